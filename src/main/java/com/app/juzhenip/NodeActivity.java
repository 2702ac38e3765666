/*
 * Node picker: it reads the node-list JSON that MainActivity cached in shared preferences and
 * hands it to NodeAdapter for the expandable list. No network call is made here, so the adapter
 * gets the last successful fetch, or an empty string if no fetch has succeeded yet.
 */
package com.app.juzhenip;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;

import com.app.juzhenip.adapter.NodeAdapter;
import com.app.juzhenip.utils.Common;
import com.app.juzhenip.utils.SPUtil;

//节点选择
public class NodeActivity extends AppCompatActivity {

    private ExpandableListView mExpandableListView;
    private SPUtil mSPUtil;
    private String TAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node);

        mExpandableListView = findViewById(R.id.expand_lv);
        mSPUtil = new SPUtil(this, Common.SP_FILE_NAME);
        initData();
    }

    private void initData() {
        final String strJson = mSPUtil.get(Common.SP_KEY_NODEJSON, "").toString().trim();//从本地获取节点列表
        // onCreate already runs on the UI thread, so this runnable executes immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NodeAdapter nodeAdapter = new NodeAdapter(NodeActivity.this, strJson);
                mExpandableListView.setAdapter(nodeAdapter);
            }
        });
    }

}
