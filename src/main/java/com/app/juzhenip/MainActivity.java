/*
 * Main VPN screen: it restores the last chosen node from shared preferences, then at start checks
 * the stored credentials, caches the node list and checks for an app update. The user picks a node
 * in NodeActivity, and onActivityResult saves the host and name to preferences and to
 * MyApplication. clickConnect builds a config from Common.OVPN_CONFIG and that host, adds the
 * user's credentials, and connects or stops depending on mVpnStatus. VPN state names arrive in
 * onStatus and pass through mHandler, which sets mVpnStatus, the status text and the button
 * background. A rejected credential check or a logout clears the stored password and token and
 * returns to login.
 */
package com.app.juzhenip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.juzhenip.bean.LoginBean;
import com.app.juzhenip.bean.NodeBean;
import com.app.juzhenip.bean.VersionBean;
import com.app.juzhenip.utils.Common;
import com.app.juzhenip.utils.JsonUtil;
import com.app.juzhenip.utils.MD5Util;
import com.app.juzhenip.utils.SPUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.RawResponseHandler;

import de.blinkt.openvpn.BindStatus;
import de.blinkt.openvpn.BindUtils;
import de.blinkt.openvpn.base.StatusInfo;
import de.blinkt.openvpn.base.VPNActivity;

import java.io.File;

public class MainActivity extends VPNActivity
{
    private TextView mTextStatus;//VPN状态信息
    private TextView mTextNodename;//节点名称
    private TextView mTextEmail;//账户
    private TextView mTextVersion;//版本号
    private ImageButton mBtnConnect;// 连接按钮
    private DrawerLayout drawerLayout;

    private String TAG = this.getClass().getName();
    private MyOkHttp mMyOkhttp;
    private SPUtil mSPUtil;
    /**
     * Connection state that drives the button: -1 not started, 0 disconnected or failed, 1
     * connected, 2 in progress; it stays -1 until the first status arrives.
     */
    private int mVpnStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Binds this activity to the VPN library's status dispatch so onStatus receives updates;
        // paired with unBind in onDestroy.
        BindUtils.bind(this);
        mMyOkhttp = MyApplication.getInstance().getMyOkHttp();
        mSPUtil = new SPUtil(this, Common.SP_FILE_NAME);

        mTextStatus = findViewById(R.id.textStatus);
        mTextNodename = findViewById(R.id.text_nodename);
        mTextEmail = findViewById(R.id.textEmail);
        mTextVersion = findViewById(R.id.textVersion);
        drawerLayout = findViewById(R.id.drawerLayout);
        mBtnConnect = findViewById(R.id.btn_connect);

        mTextVersion.setText("版本:" + Common.APP_VERSION);

        String nodehost = mSPUtil.get(Common.SP_KEY_NODEHOST, "").toString().trim();
        String nodename = mSPUtil.get(Common.SP_KEY_NODENAME, "").toString().trim();
        // A node is restored only if both saved strings are longer than one character; otherwise
        // the label asks the user to choose a node, the host in MyApplication stays empty, and
        // clickConnect refuses to connect.
        if(nodename.length()>1 && nodehost.length()>1){
            mTextNodename.setText(nodename);
            MyApplication.getInstance().setVpnname(nodename);
            MyApplication.getInstance().setVpnhost(nodehost);
            mTextNodename.setText(MyApplication.getInstance().getVpnname());
        }else {
            mTextNodename.setText("选择节点");
        }

        // Three independent requests whose callbacks can arrive in any order.
        userpwCheck();
        getNodeList();
        versionCheck();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches clickSelectNode; a missing host or name key yields an empty
        // string.
        if (data != null && requestCode == 1 ) {
            String nodehost = data.getExtras().getString("host", "");
            String nodename = data.getExtras().getString("name", "");
            mSPUtil.put(Common.SP_KEY_NODEHOST, nodehost);
            mSPUtil.put(Common.SP_KEY_NODENAME, nodename);
            MyApplication.getInstance().setVpnhost(nodehost);
            MyApplication.getInstance().setVpnname(nodename);
            mTextNodename.setText(nodename);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of finishing, so onDestroy, which stops the VPN, is
        // not triggered by Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Intent getJumpIntent() {//VPN服务在后台时需要跳回
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), MainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels tagged requests, unbinds status updates, drops pending handler messages
        // and stops the VPN, so leaving this screen ends the connection.
        mMyOkhttp.cancel(this);
        BindUtils.unBind(this);
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        stopVpn();
    }

    @BindStatus//VPN状态回调，在网络连接各个阶段，返回过程信息。
    public void onStatus(StatusInfo statusInfo) {
        // Status is forwarded through mHandler so views are updated on the handler's thread; what
        // 1 marks a status message and obj carries the state.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = statusInfo.getState();
        mHandler.sendMessage(msg);
    }

    /**
     * Created with the looper of the thread that builds the activity, which is the main thread; it
     * maps each state name to mVpnStatus and a display text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // String.valueOf gives the text matched below; a null obj becomes "null" and
                    // falls to the default case.
                    String state = String.valueOf(msg.obj);
                    switch (state){
                        case "DISCONNECTED"://已断开
                            mVpnStatus = 0;
                            setVpnStatusText("已断开");
                            break;
                        case "GET_CONFIG"://获取配置信息
                            mVpnStatus = 2;
                            setVpnStatusText("获取配置信息");
                            break;
                        case "WAIT"://等待服务器回应
                            mVpnStatus = 2;
                            setVpnStatusText("等待服务器回应");
                            break;
                        case "AUTH"://验证中...
                            mVpnStatus = 2;
                            setVpnStatusText("验证中...");
                            break;
                        case "RESOLVE"://解释服务器域名
                            mVpnStatus = 2;
                            setVpnStatusText("解释服务器域名");
                            break;
                        case "CONNECTING"://连接中...
                            mVpnStatus = 2;
                            setVpnStatusText("连接中...");
                            break;
                        case "AUTH_FAILED"://授权验证失败
                            mVpnStatus = 0;
                            setVpnStatusText("授权验证失败");
                            break;
                        case "CONNECTED"://连接成功
                            mVpnStatus = 1;
                            setVpnStatusText("连接成功");
                            break;
                        case "EXITING"://退出中
                            // EXITING leaves mVpnStatus unchanged, so the button keeps its current
                            // look until the next state arrives.
                            setVpnStatusText("退出中");
                            break;
                        case "NOPROCESS"://未连接
                            mVpnStatus = -1;
                            setVpnStatusText("未连接");
                            break;
                        case "TCP_CONNECT"://TCP模式连接中...
                            mVpnStatus = 2;
                            setVpnStatusText("TCP模式连接中");
                            break;
                        case "RECONNECTING"://重连中...
                            mVpnStatus = 2;
                            setVpnStatusText("重连中...");
                            break;
                        default:
                            // Unknown states are shown as they are and keep the previous
                            // mVpnStatus.
                            setVpnStatusText(state);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reads mVpnStatus, so callers set it first; for example CONNECTED sets 1 and this picks
     * btn_cricle_2.
     */
    private void setVpnStatusText(String s){
        mTextStatus.setText("状态:"+s);
        if(2 == mVpnStatus){//连接中
            mBtnConnect.setBackground(getResources().getDrawable(R.drawable.btn_cricle_3));
        }
        if(1 == mVpnStatus){//连接成功
            mBtnConnect.setBackground(getResources().getDrawable(R.drawable.btn_cricle_2));
        }
        if(-1 == mVpnStatus || 0 == mVpnStatus){//未连接或失败
            mBtnConnect.setBackground(getResources().getDrawable(R.drawable.btn_circle));
        }
    }

    /**
     * Caches the raw node-list JSON only when errcode is "0"; NodeActivity reads it from
     * preferences, and a failed request leaves the previous cache in place.
     */
    private void getNodeList(){
        mMyOkhttp.get()
                .url(Common.API_GET_NODELIST)
                .addParam("format", "json")
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        NodeBean bean = JsonUtil.fromJson(response, NodeBean.class);
                        if(bean != null && "0".equals(bean.getErrcode())) {
                            mSPUtil.put(Common.SP_KEY_NODEJSON, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    /**
     * Sends the stored username, MD5 password and token to the server; only a non-null errcode
     * other than "0" forces a return to login, so an unparseable reply or a network failure keeps
     * the user on this screen.
     */
    private void userpwCheck(){
        final String username = MyApplication.getInstance().getUsername();
        final String password = MyApplication.getInstance().getPassword();
        String token = MyApplication.getInstance().getToken();
        mTextEmail.setText("用户名:" + username);

        mMyOkhttp.get()
                .url(Common.API_USERPW_CHECK)
                .addParam("username", username)
                .addParam("password", MD5Util.digest(password))
                .addParam("token", token)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        LoginBean bean = JsonUtil.fromJson(response, LoginBean.class);
                        if(bean != null && bean.getErrcode() != null && !bean.getErrcode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    jumpToLogin();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(MainActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * param1 is put in the intent but is not read by this class.
     */
    public static void actionStart(Context context, String param1) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("param1", param1);
        context.startActivity(intent);
    }

    public void clickSelectNode(View view) {
        Intent nodeIntent = new Intent(this, NodeActivity.class);
        // The result comes back in onActivityResult with request code 1.
        startActivityForResult(nodeIntent, 1);
    }

    public void clickConnect(View view) {
        // An empty host means no node has been chosen or restored yet.
        String ip = MyApplication.getInstance().getVpnhost();
        if(ip.length() < 1) {
            Toast.makeText(this, "请选择一个节点连接" , Toast.LENGTH_SHORT).show();
            return;
        }
        // 加载配置文件,
        String ovpn = String.format(Common.OVPN_CONFIG, ip);
        // The host fills the placeholder in the config template, and the profile is reloaded on
        // every tap.
        loadVpnProfile(ovpn);
        getVpnProfile().mName = "vpn";
        // 添加账号密码,
        setAccountAndPassword(
                MyApplication.getInstance().getUsername(),
                MyApplication.getInstance().getPassword());
        // 连接或断开,
        if(-1 == mVpnStatus || 0 == mVpnStatus) {
            // States -1 and 0 connect and states 1 and 2 stop, so the profile and credentials are
            // loaded even when the tap only stops the VPN.
            connectVpn();
        }
        if(1 == mVpnStatus || 2 == mVpnStatus) {
            stopVpn();
        }
    }

    private void versionCheck(){
        mMyOkhttp.get()
            .url(Common.API_VERSION)
            .addParam("platform", Common.PLATFORM)
            .addParam("version", Common.APP_VERSION)
            .tag(this)
            .enqueue(new RawResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    VersionBean bean = JsonUtil.fromJson(response, VersionBean.class);
                    // An update is offered only when errcode is "0" and data.result is "1"; the
                    // server's text is shown and the download starts right away.
                    if(bean != null && "0".equals(bean.getErrcode()) && bean.getData().getResult().equals("1")) {
                        Toast.makeText(MainActivity.this, bean.getData().getContent(), Toast.LENGTH_LONG).show();
                        downloadApkFile(bean.getData().getUrl());
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
            });
    }
    private void downloadApkFile(final String url){
        // Downloads to one fixed file name in the app cache directory, so each update overwrites
        // the last one; progress is ignored.
        mMyOkhttp.download()
                .url(url)
                .filePath(new File(getCacheDir(), "juzhenip.apk").getPath())
                .tag(this)
                .enqueue(new DownloadResponseHandler() {
                    @Override
                    public void onFinish(File downloadFile) {
                        installAPK(downloadFile);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {

                    }

                    @Override
                    public void onFailure(String error_msg) {
                        Toast.makeText(MainActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void installAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本如果高于7.0
            // From Android 7.0, file URIs cannot be shared with other apps, so a FileProvider
            // content URI is used with read permission granted; the authority must match a
            // provider declared in the manifest.
            data = FileProvider.getUriForFile(this, "com.thinker.member.bull.android_bull_member.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
        // Finishing here runs onDestroy, which also stops the VPN.
        finish();
    }

    public void clickMenu(View view) {
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public void clickLogout(View view) {
        jumpToLogin();
    }

    private void jumpToLogin(){
        // Clears only the password and token, in preferences and in memory; the username stays, so
        // the login form is prefilled with it.
        mSPUtil.put(Common.SP_KEY_PASSWORD, "");
        mSPUtil.put(Common.SP_KEY_TOKEN, "");
        MyApplication.getInstance().setPassword("");
        MyApplication.getInstance().setToken("");
        LoginActivity.actionStart(this, "");
        finish();
    }
}
