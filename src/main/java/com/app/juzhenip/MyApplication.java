/*
 * Process-wide holder for the signed-in user's name, password and token, the chosen VPN host and
 * name, and one shared HTTP client. The instance and the application context are captured in
 * onCreate, so getInstance returns null before that runs. getAesKey creates and keeps a random key
 * that is used to encrypt the saved password.
 */
package com.app.juzhenip;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.app.juzhenip.utils.Common;
import com.app.juzhenip.utils.SPUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.security.SecureRandom;

public class MyApplication extends Application
{
    /**
     * In memory only, and empty again whenever the process starts; LoginActivity and MainActivity
     * fill them.
     */
    private String username = "";
    private String password = "";
    private String token = "";
    private String vpnhost = "";
    private String vpnname = "";

    private static Context context;
    private MyOkHttp mMyOkHttp;

    private static MyApplication myApp;
    public static MyApplication getInstance(){
        return myApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        myApp = this;

        // One client shared by all screens, so each activity can cancel its own requests by tag.
        mMyOkHttp = new MyOkHttp();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVpnhost() {
        return vpnhost;
    }

    public void setVpnhost(String vpnhost) {
        this.vpnhost = vpnhost;
    }

    public String getVpnname() {
        return vpnname;
    }

    public void setVpnname(String vpnname) {
        this.vpnname = vpnname;
    }

    // 保存密码用的AES密钥：安装后首次使用时随机生成，只存在本机的应用私有数据里
    public String getAesKey() {
        SPUtil spUtil = new SPUtil(this, Common.SP_FILE_NAME);
        String key = spUtil.get("aeskey", "").toString();
        // An empty stored value means no key exists yet: 32 random bytes are Base64-encoded
        // without line breaks (44 characters) and saved, so later calls return the same key.
        if(key.length() == 0) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            spUtil.put("aeskey", key);
        }
        return key;
    }

    public MyOkHttp getMyOkHttp(){
        return mMyOkHttp;
    }

    public static Context getContext(){
        return context;
    }
}
