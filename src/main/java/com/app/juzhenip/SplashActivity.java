/*
 * Startup screen that restores saved credentials and routes on to the next screen with no user
 * input. It reads the username, encrypted password and token from the app's preferences and
 * decrypts the password with the application-wide AES key. It then publishes all three on the
 * MyApplication singleton. MainActivity opens when both username and password are non-empty,
 * LoginActivity otherwise, and the splash finishes either way.
 */
package com.app.juzhenip;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;

import com.app.juzhenip.utils.AESUtil;
import com.app.juzhenip.utils.Common;
import com.app.juzhenip.utils.SPUtil;

public class SplashActivity extends BaseActivity {

    private SPUtil mSPUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }

        mSPUtil = new SPUtil(this, Common.SP_FILE_NAME);
        String username = mSPUtil.get(Common.SP_KEY_USERNAME, "").toString().trim();
        String password = mSPUtil.get(Common.SP_KEY_PASSWORD, "").toString().trim();
        // Only a non-empty stored password is decrypted, so a first launch with nothing saved
        // skips AESUtil and keeps the empty string.
        if(password.length() > 0) {
            password = AESUtil.decrypt(MyApplication.getInstance().getAesKey(), password);
        }
        String token = mSPUtil.get(Common.SP_KEY_TOKEN, "").toString().trim();
        MyApplication.getInstance().setUsername(username);
        MyApplication.getInstance().setPassword(password);
        MyApplication.getInstance().setToken(token);

        // Example: a saved username with an empty password goes to LoginActivity; the token plays
        // no part in this choice.
        if(username.length() > 0 && password.length() > 0) {
            MainActivity.actionStart(this, "");
        } else {
            LoginActivity.actionStart(this, "");
        }
        // Finishing removes the splash from the back stack, so backing out of the next screen does
        // not return here.
        SplashActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled without calling super, so the activity's default back
        // handling does not run while the splash is shown.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }else {
           return super.onKeyDown(keyCode, event);
        }
    }
}
