/*
 * Login screen: it checks that a username and a password were entered, then logs in a SajiaoUser
 * through the Bmob SDK and closes on success; the register button switches to RegisterActivity
 * instead.
 */
package com.braterex.sajiao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.SajiaoUser;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.relativeLayout_logo)
    ImageView relativeLayoutLogo;
    @Bind(R.id.editText_username)
    EditText editTextUsername;
    @Bind(R.id.relativeLayout_username)
    TextInputLayout relativeLayoutUsername;
    @Bind(R.id.editText_password)
    EditText editTextPassword;
    @Bind(R.id.relativeLayout_password)
    TextInputLayout relativeLayoutPassword;
    @Bind(R.id.button_login)
    Button buttonLogin;
    @Bind(R.id.button_register)
    Button buttonRegister;
    @Bind(R.id.right_btn)
    ImageButton rightBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rightBt.setVisibility(View.GONE);
    }

    @OnClick({R.id.back, R.id.button_login, R.id.button_register })
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.button_login:
                // Fields are checked in order, so with both empty only the username error and
                // toast appear, and the password is checked only once a username is given.
                if (TextUtils.isEmpty(editTextUsername.getText().toString())) {
                    relativeLayoutUsername.setError("请输入用户名");
                    topToast("提示：", "请输入用户名~");

                } else if (TextUtils.isEmpty(editTextPassword.getText().toString())) {
                    relativeLayoutPassword.setError("请输入密码");
                    topToast("提示：", "请输入密码~");


                } else {
                    SajiaoUser user = new SajiaoUser();
                    user.setUsername(editTextUsername.getText().toString());
                    user.setPassword(editTextPassword.getText().toString());
                    // login reports asynchronously through done: a null exception means success
                    // and closes the screen, while any exception, whatever its cause, is shown as
                    // the same wrong-credentials message.
                    user.login(new SaveListener<SajiaoUser>() {
                        @Override
                        public void done(SajiaoUser bmobUser, BmobException e) {
                            if (e == null) {
                                toast("登录成功~");
                                finish();
                            } else {
                                topToast("失败了", "用户名或密码错误了~");

                            }
                        }
                    });
                }
                break;

            case R.id.button_register:
                // The login screen finishes right after starting registration, so pressing back in
                // RegisterActivity does not return here.
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_login;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When DBZManager.inspect() is true, back key-down is consumed, and key-up returns
        // DBZManager.onBackPress instead of running the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return DBZManager.onBackPress();
        }
        return super.onKeyUp(keyCode, event);
    }
}
