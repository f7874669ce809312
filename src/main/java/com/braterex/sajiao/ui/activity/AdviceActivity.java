/*
 * Lets the user type a suggestion and upload it as an AdviceInfo record through Bmob. Tapping the
 * right button checks the text, shows a loading dialog and saves the record. The save callback
 * hides the dialog and then either finishes the screen or shows a failure toast. Back-key handling
 * is handed to DBZManager while its inspect check returns true.
 */
package com.braterex.sajiao.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.AdviceInfo;

public class AdviceActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.editText_username)
    EditText editTextUsername;
    @Bind(R.id.relativeLayout_username)
    TextInputLayout relativeLayoutUsername;
    @Bind(R.id.back)
    ImageButton mBack;
    @Bind(R.id.right_btn)
    ImageButton mRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so the layout from getContentViewRes
        // must already be set and bound by the time it returns.
        super.onCreate(savedInstanceState);

        mTitle.setText("给个建议");
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBtn.setImageResource(R.mipmap.publish);
    }

    @OnClick(R.id.right_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // Empty text shows an error on the input layout and a top toast instead of
                // uploading; text made only of spaces is not empty and is sent.
                if (!TextUtils.isEmpty(editTextUsername.getText().toString())) {
                    final AdviceInfo info = new AdviceInfo();
                    showLoading("正在上传...");
                    info.setTitle(editTextUsername.getText().toString());
                    // save runs asynchronously, and done gets a null exception on success; the
                    // loading dialog is hidden on both outcomes.
                    info.save(new SaveListener<String>(){

                        @Override
                        public void done(String s, BmobException e) {
                            hideLoading();
                            if (e == null) {
                                toast("反馈成功~~");
                                finish();
                            } else {
                                topToast("失败了", "反馈失败了~");
                            }
                        }

                    });
                } else {
                    relativeLayoutUsername.setError("请给点建议~~");
                    topToast("提示：","请给点建议~");
                }
                break;
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_advice;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While inspect() is true, the back key-down is consumed so that the matching key-up can
        // hand the press to DBZManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            // The result of the key-up comes from DBZManager.onBackPress, so the normal back
            // handling in super runs only when inspect is false.
            return DBZManager.onBackPress();
        }
        return super.onKeyUp(keyCode, event);
    }
}
