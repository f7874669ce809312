/*
 * Hosts four child activities as tabs in a TabHost and switches between them from a bottom
 * RadioGroup, starting on the tab tagged "Meinvshiping". At creation it asks for three runtime
 * permissions through HiPermission and registers a receiver for the "com.hengrui.controlClose"
 * broadcast, which hides or shows the radio bar and its divider line. It may also show a settings
 * prompt that leads to PhoneSettingActivity, until the user confirms it. The tab host and first
 * radio button are held in public static fields, and back-key handling defers to DBZManager
 * whenever its inspect() returns true.
 */
package com.braterex.sajiao.ui.activity;

import android.Manifest;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    /**
     * Static, so every run of onCreate reassigns it and it keeps pointing at the tab host of the
     * most recently created instance.
     */
    public static TabHost mHost;
    public static RadioButton firstCheck;

    public static int WhichJingru =1;
    private RelativeLayout adContent;
    private TextView title;
    private Button search;
    private CloseBR closeBR;
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView: Android throws an AndroidRuntimeException if window
        // features are requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tab);
        mHost=this.getTabHost();

        // The tag strings given here must match the ones used in onCheckedChanged and in the
        // setCurrentTabByTag call below, or a radio button will not reach its tab.
        mHost.addTab(mHost.newTabSpec("Meinvshiping").setIndicator("Meinvshiping")
                .setContent(new Intent(this,SplashLightActivity.class)));
        mHost.addTab(mHost.newTabSpec("ONE").setIndicator("ONE").setContent(
                new Intent(this,TongzhiSplashActivity.class)));
        mHost.addTab(mHost.newTabSpec("TWO").setIndicator("TWO")
                .setContent(new Intent(this,DuanXinSplashLightActivity.class)));
        mHost.addTab(mHost.newTabSpec("THREE").setIndicator("THREE").setContent(
                new Intent(this,PersonActivity.class)));



        // The listener is attached before firstCheck is checked. If that button is not already
        // checked in the layout, checking it also runs onCheckedChanged, which selects this same
        // tab again.
        mHost.setCurrentTabByTag("Meinvshiping");
        radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(this);

        line = findViewById(R.id.line);

        //设置默认的FrameLayout内容
        firstCheck =  (RadioButton)findViewById(R.id.radio_button_meinvshiping);
        firstCheck.setChecked(true);

        adContent = (RelativeLayout) findViewById(R.id.adcontent);

        showPermission();
        // Registered here for the whole life of the activity and unregistered in onDestroy, so the
        // bar can be hidden or shown from elsewhere while any tab is in front.
        closeBR = new CloseBR();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hengrui.controlClose");
        registerReceiver(closeBR,filter);
        // The prompt, when shown, opens on top of whatever the permission request shows.
        showSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when onCreate stopped before the receiver was created,
        // because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if(closeBR!=null){
            unregisterReceiver(closeBR);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.radio_button_meinvshiping:
                mHost.setCurrentTabByTag("Meinvshiping");
                break;
            case R.id.radio_button0:
                mHost.setCurrentTabByTag("ONE");
                break;
            case R.id.radio_button1:
                mHost.setCurrentTabByTag("TWO");
                break;
            case R.id.radio_button2:
                mHost.setCurrentTabByTag("THREE");
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Builds the phone-state, camera and SMS-receive permission items, each with a label and an
     * icon, and lets HiPermission check them together. The callbacks only log, so the activity
     * behaves the same whether each permission is granted or denied.
     */
    private void showPermission(){

        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "电话权限", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "照相机权限", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.RECEIVE_SMS, "短信权限", R.drawable.permission_ic_sms));

        HiPermission.create(this)
                .permissions(permissionItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.d("MainTabActivity", "onClose");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Log.d("MainTabActivity", "onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Log.d("MainTabActivity", "onGuarantee");
                    }
                });
    }

    /**
     * Runs only while SharePreUtil reports that the prompt has not been accepted.
     * Build.MANUFACTURER is compared without regard to case against four names, and each match
     * picks a string-array id and a display name. For any other maker srcID stays 0 and no dialog
     * appears. Only whether srcID is nonzero is used here.
     */
    private void showSetting(){

        if(!SharePreUtil.isShowShouquan(this)){
            String systeminfo = Build.MANUFACTURER;
            int srcID = 0;
            Log.d("DeviceInfo", "changshang：" + systeminfo);
            String type ="";
            if ("Xiaomi".equalsIgnoreCase(systeminfo)) {
                srcID = R.array.xiaomi_permission;
                type = "小米";
            } else if("OPPO".equalsIgnoreCase(systeminfo)){
                srcID = R.array.vivo_permission;
                type = "Oppo";
            }else if("vivo".equalsIgnoreCase(systeminfo)){
                srcID = R.array.vivo_permission;
                type = "vivo";
            }
            else if("huawei".equalsIgnoreCase(systeminfo)){
                srcID = R.array.huawei_permission;
                type = "华为";
            }
            if(srcID!=0){
                final String error = "系统检测到您的手机是"+type+"手机,请进行授权设置之后，才可以进行正常闪光";
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText(error)
                        .setConfirmButton("去授权", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The flag is saved only on confirm. If the dialog is closed any
                                // other way, the flag stays unset and the prompt appears again the
                                // next time onCreate runs.
                                SharePreUtil.setShowShouquan(true,MainTabActivity.this);
                                sweetAlertDialog.dismiss();
                                startActivity(new Intent( MainTabActivity.this, PhoneSettingActivity.class));
                            }
                        })
                        .show();

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While DBZManager.inspect() is true, the back key-down is consumed so the default back
        // handling does not start. The outcome is decided in onKeyUp instead.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && DBZManager.inspect()) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 退出的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK
                && DBZManager.inspect()) {

            // DBZManager.onBackPress() decides whether the key-up counts as handled. When it
            // returns false, the event is not passed on to the superclass.
            return DBZManager.onBackPress();
        }
        return super.onKeyUp(keyCode, event);
    }



    /**
     * Reads the "isClose" extra with a default of false, so a broadcast without it shows the bar.
     * radioGroup and line are assigned in onCreate before the receiver is registered, so they are
     * set by the time this runs.
     */
    private class CloseBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isClose = intent.getBooleanExtra("isClose",false);
           if(isClose){
               radioGroup.setVisibility(View.GONE);
               line.setVisibility(View.GONE);
           }else{
               radioGroup.setVisibility(View.VISIBLE);
               line.setVisibility(View.VISIBLE);
           }
        }
    }

}
