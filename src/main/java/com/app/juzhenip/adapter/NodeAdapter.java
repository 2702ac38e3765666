/*
 * Feeds an ExpandableListView with node groups and their lines, parsed once from a JSON string in
 * the constructor. Group names and line lists are kept in two parallel lists with the same index,
 * so group position i takes its title from one and its children from the other. Tapping a child
 * line when the adapter's context is a NodeActivity returns that line's host and name as an OK
 * result and closes the activity.
 */
package com.app.juzhenip.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.juzhenip.NodeActivity;
import com.app.juzhenip.R;
import com.app.juzhenip.bean.NodeBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 结点列表适配器
 **/
public class NodeAdapter extends BaseExpandableListAdapter {
    /**
     * Group titles, index-aligned with mItemList.
     */
    private ArrayList<String> mGroup;
    /**
     * Child lines per group; entry i belongs to the title at the same index of mGroup.
     */
    private ArrayList<List<NodeBean.DataBean.LineBean>> mItemList;
    private final LayoutInflater mInflater;
    private Context mContext;

    public NodeAdapter(Context context, String groupJson){
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mGroup = new ArrayList<>();
        this.mItemList = new ArrayList<>();
        // The JSON must parse to a NodeBean whose data list is non-null, since the loop calls size
        // on it; a group without a nodes entry is stored here as null, which getChildrenCount then
        // dereferences.
        NodeBean nodeBean = new Gson().fromJson(groupJson, NodeBean.class);
        List<NodeBean.DataBean> data = nodeBean.getData();
        for(int i=0; i<data.size(); i++){
            this.mGroup.add(data.get(i).getName());
            this.mItemList.add(data.get(i).getLine());
        }
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mItemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids restart at 0 in every group, so they identify a line only together with its group;
     * hasStableIds returning false matches that.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.partent_item, parent, false);
        }
        String group = this.mGroup.get(groupPosition);
        TextView tvGroup = convertView.findViewById(R.id.tv_group);
        tvGroup.setText(group);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The line is looked up before the view is bound so the click listener below captures this
        // row's own line.
        final NodeBean.DataBean.LineBean child = mItemList.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.child_item, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(child.getName()+" "+child.getName2());

        // The listener is set on every bind because a recycled view still carries the listener of
        // the row it showed before, which would return that row's host.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other hosting context gets no action on click.
                if(NodeActivity.class.isInstance(mContext)) {
                    NodeActivity nodeActivity = (NodeActivity) mContext;
                    Intent intent = new Intent();
                    // The result carries the keys host and name; name2 appears in the label but is
                    // not returned.
                    intent.putExtra("host", child.getHost());
                    intent.putExtra("name", child.getName());
                    nodeActivity.setResult(Activity.RESULT_OK, intent);
                    nodeActivity.finish();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
