package com.braterex.sajiao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.tapadoo.alerter.Alerter;

/**
 * Base of most screens: sets the layout from getContentViewRes and binds its views before
 * onCreate returns, and offers a loading dialog, a toast and a top banner.
 */
public abstract class BaseActivity extends Activity {

    private SweetAlertDialog pDialog;

    public abstract int getContentViewRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRes());
        ButterKnife.bind(this);
    }

    /**
     * Each call makes a new dialog and replaces the reference, so hideLoading dismisses only the
     * latest one.
     */
    public void showLoading(String title) {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
        pDialog.setTitleText(title);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void hideLoading() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void topToast(String title, String text) {
        topToast(title, text, false);
    }

    /**
     * A banner at the top of the window; warn picks the warning colour instead of colorPrimary.
     */
    public void topToast(String title, String text, boolean warn) {
        Alerter.create(this)
                .setTitle(title)
                .setText(text)
                .setBackgroundColor(warn ? R.color.show_image_nine : R.color.colorPrimary)
                .show();
    }

    /**
     * While DBZManager.inspect() is true, back key-down is consumed and key-up defers to
     * DBZManager.onBackPress().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
