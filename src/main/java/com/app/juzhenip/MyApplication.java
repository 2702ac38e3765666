package com.app.juzhenip;

import android.app.Application;
import android.content.Context;

import com.tsy.sdk.myokhttp.MyOkHttp;

public class MyApplication extends Application
{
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

    public MyOkHttp getMyOkHttp(){
        return mMyOkHttp;
    }

    public static Context getContext(){
        return context;
    }
}
