/*
 * Login screen: it prefills the username and password from the application object, and a tap on
 * the login layout sends a GET to the login API with the MD5 digest of the password. Before the
 * request goes out, the username and the AES-encrypted password are written to shared preferences.
 * On a reply whose errcode is "0", the credentials and token are kept in MyApplication, the token
 * is also stored, and MainActivity replaces this screen. The mIsLoginRequesting flag and the
 * button label are reset in both response callbacks, so only one request runs at a time.
 */
package com.app.juzhenip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.juzhenip.bean.LoginBean;
import com.app.juzhenip.utils.AESUtil;
import com.app.juzhenip.utils.Common;
import com.app.juzhenip.utils.JsonUtil;
import com.app.juzhenip.utils.MD5Util;
import com.app.juzhenip.utils.SPUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.RawResponseHandler;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    private EditText mEditEmail;
    private EditText mEditPassword;
    private LinearLayout mBtnLogin;
    private TextView mTextLogin;
    private String TAG = this.getClass().getName();
    private MyOkHttp mMyOkhttp;
    /**
     * Drops repeated taps while a login request is in flight; set in userLogin and cleared in both
     * callbacks.
     */
    private boolean mIsLoginRequesting  = false;
    private SPUtil mSPUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEditEmail = findViewById(R.id.edit_email);
        mEditPassword = findViewById(R.id.edit_passwd);
        mTextLogin = findViewById(R.id.login_text);
        mBtnLogin = findViewById(R.id.login_layout);
        mSPUtil = new SPUtil(this, Common.SP_FILE_NAME);
        mMyOkhttp = MyApplication.getInstance().getMyOkHttp();

        mBtnLogin.setOnClickListener(this);
        // Prefill comes from MyApplication's in-memory fields, which start as empty strings; after
        // a logout, jumpToLogin clears the password but keeps the username.
        mEditEmail.setText(MyApplication.getInstance().getUsername());
        mEditPassword.setText(MyApplication.getInstance().getPassword());

    }

    @Override
    protected void onDestroy()
    {
        // Requests are enqueued with tag(this), so this cancels the ones still pending for this
        // activity before it goes away.
        mMyOkhttp.cancel(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_layout :
                userLogin();
                break;
        }
    }

    /**
     * Starts LoginActivity from any context; param1 is put in the intent but is not read by this
     * class.
     */
    public static void actionStart(Context context, String param1)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("param1", param1);
        context.startActivity(intent);
    }

    private void userLogin()
    {
        if(mIsLoginRequesting) return;
        mIsLoginRequesting = true;
        setLoginText(true);

        final String strEmail = mEditEmail.getText().toString();
        final String strPassword = mEditPassword.getText().toString();

        // Credentials are saved before the server answers, so they persist even if the login
        // fails; the password is stored AES-encrypted with the per-install key from
        // MyApplication.getAesKey.
        mSPUtil.put(Common.SP_KEY_USERNAME, strEmail);
        mSPUtil.put(Common.SP_KEY_PASSWORD, AESUtil.encrypt(MyApplication.getInstance().getAesKey(), strPassword));

        // Asynchronous GET to the login API: the server gets the MD5 digest of the password along
        // with platform and app version, and tag(this) ties the request to the cancel in
        // onDestroy.
        mMyOkhttp.get()
                .url(Common.API_LOGIN)
                .addParam("username", strEmail)
                .addParam("password", MD5Util.digest(strPassword))
                .addParam("platform", Common.PLATFORM)
                .addParam("version", Common.APP_VERSION)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        LoginBean bean = JsonUtil.fromJson(response, LoginBean.class);
                        // An errcode of "0" means success; a null bean from unparseable JSON, or
                        // any other code, falls through to the error toast.
                        if(bean != null && "0".equals(bean.getErrcode())){
                            MyApplication.getInstance().setUsername(strEmail);
                            // The plain password is kept in memory so MainActivity can send it in
                            // userpwCheck and use it for the VPN login.
                            MyApplication.getInstance().setPassword(strPassword);
                            MyApplication.getInstance().setToken(bean.getData().getToken());
                            mSPUtil.put(Common.SP_KEY_TOKEN, bean.getData().getToken());
                            // Navigation runs on the UI thread, and finish removes the login
                            // screen from the back stack.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.actionStart(LoginActivity.this, "");
                                    LoginActivity.this.finish();
                                }
                            });
                        }else {
                            // Shows the server's message when there is one, otherwise a generic
                            // login-failed text.
                            Toast.makeText(LoginActivity.this, bean != null && bean.getMsg() != null ? bean.getMsg() : "登录失败", Toast.LENGTH_LONG).show();
                        }
                        // Reset after either branch so the next tap can start a new request.
                        mIsLoginRequesting = false;
                        setLoginText(false);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(LoginActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                        mIsLoginRequesting = false;
                        setLoginText(false);
                    }
                });
    }

    /**
     * Switches the label between the busy and idle texts; posted through runOnUiThread so it also
     * works when called from network callbacks.
     */
    private void setLoginText(final boolean isLogining){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextLogin.setText(isLogining?"登录中...":"登录");
            }
        });
    }
}
