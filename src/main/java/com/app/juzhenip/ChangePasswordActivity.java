/*
 * Screen that only inflates the change-password layout; no views are wired and no request is sent
 * from this class.
 */
package com.app.juzhenip;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//修改密码
public class ChangePasswordActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }
}
