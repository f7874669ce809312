/*
 * Collects a username and password, checks them in that order, and stops at the first empty one
 * with a field error and a top banner. Once both are filled, it builds a SajiaoUser and calls
 * signUp. The result arrives later in a SaveListener. On success it shows a toast and closes the
 * screen. On failure it shows the exception message in a banner and leaves the form open for
 * another try.
 */
package com.braterex.sajiao.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.SajiaoUser;

/**
 * Sign-up form: empty fields are flagged as on the login screen, then the user is signed up
 * through Bmob, which also signs them in.
 */
public class RegisterActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;
    @Bind(R.id.editText_username)
    EditText editTextUsername;
    @Bind(R.id.relativeLayout_username)
    TextInputLayout relativeLayoutUsername;
    @Bind(R.id.editText_password)
    EditText editTextPassword;
    @Bind(R.id.relativeLayout_password)
    TextInputLayout relativeLayoutPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen heading reads 注册 ("sign up").
        title.setText("注册");
        rightBtn.setVisibility(View.GONE);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.back, R.id.button_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.button_register:
                // Only one field is flagged per tap. With both fields empty, only the username
                // gets the error until it is filled.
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
                    // signUp is asynchronous, so the result is handled only in done, not after
                    // this call returns.
                    user.signUp(new SaveListener<SajiaoUser>() {
                        @Override
                        public void done(SajiaoUser sajiaoUser, BmobException e) {
                            // A null exception means the sign-up succeeded; finish returns to the
                            // screen that opened this one.
                            if (e == null) {
                                toast("注册成功~");
                                finish();
                            } else {
                                // The library's error message is shown as it is.
                                topToast("失败了", e.getMessage());
                            }
                        }
                    });
                }
                break;
        }
    }
}
