/*
 * Runs the call-flash settings screen: it shows and saves a flash frequency, a flash count, a
 * night switch and an on/off switch through SharePreUtil, and runs a trial that blinks the camera
 * flash. A trial starts when the call-flash switch is on and SplashLightUtil reports both a camera
 * and a flash. It parses the stored frequency and count, shows the allStatus overlay and starts a
 * FlashCountTimer whose ticks alternate turnFlashOn and turnFlashOff. A run ends when the timer
 * finishes, the overlay is tapped, the trial button is pressed again, back is pressed, or the
 * activity pauses, and every one of these paths turns the flash off. A broadcast with isClose true
 * goes out when a run starts, and one with isClose false goes out from closeShanguang or an
 * overlay tap.
 */
package com.braterex.sajiao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.managers.NoobCameraManager;
import com.braterex.sajiao.utils.SharePreUtil;
import com.braterex.sajiao.utils.SplashLightUtil;

/**
 * Clicks routed here come from the views registered in initEvents, and an id not listed in the
 * switch falls through with no effect.
 */
public class SplashLightActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;
    @Bind(R.id.center)
    LinearLayout center;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.pinlv)
    LinearLayout pinlv;
    @Bind(R.id.pinlvTv)
    TextView pinlvTv;
    @Bind(R.id.count)
    LinearLayout count;
    @Bind(R.id.countTv)
    TextView countTv;
    @Bind(R.id.night)
    TextView night;
    @Bind(R.id.open_status)
    ImageView statusBt;
    @Bind(R.id.night_open)
    ImageView nightOpen;
    @Bind(R.id.try_bt)
    Button tryBt;
    @Bind(R.id.all_status)
    RelativeLayout allStatus;
    @Bind(R.id.shouquan_setting)
    RelativeLayout shouquanSetting;


    /**
     * isLightOn is set when the flash turns on and cleared on pause or when a run closes. isTry is
     * true while the trial button offers to start and false while a run is going.
     */
    private boolean isLightOn = false;

    private boolean isTry = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initEvents and initViewData, because both read the bound fields
        // and would otherwise hit null views.
        ButterKnife.bind(this);
        initEvents();
        initViewData();
        back.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
        title.setText("来电闪光");

        // The camera singleton is initialized here, before any trial can call turnOnFlash or
        // turnOffFlash on it.
        NoobCameraManager.getInstance().init(this);

        shouquanSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashLightActivity.this, PhoneSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_splash_light;
    }

    /**
     * Shows the no-flash dialog when SplashLightUtil reports no camera or no flash, and otherwise
     * does nothing.
     */
    private void initCamera(){

        if(SplashLightUtil.isHasCamera(this)&&SplashLightUtil.isHasFlashLight(this)){

        }else {
            showNoCameraDialog();
        }
    }

    private void initViewData() {
        // The stored labels are shown exactly as saved, unit suffixes included, because the trial
        // later parses these same strings.
        pinlvTv.setText(SharePreUtil.getPinLv(this));
        countTv.setText(SharePreUtil.getSGCount(this));
        if (SharePreUtil.isNightOpen(this)) {
            nightOpen.setImageResource(R.mipmap.set_open);
        } else {
            nightOpen.setImageResource(R.mipmap.set_close);
        }

        // Each switch shows set_open or set_close from its stored flag, and onClick flips the flag
        // and the image together so they stay matched.
        if (SharePreUtil.isLaidianSG(this)) {
            statusBt.setImageResource(R.mipmap.set_open);
        } else {
            statusBt.setImageResource(R.mipmap.set_close);
        }
    }

    /**
     * center, night and imageView get no listener, and shouquanSetting is handled by its own
     * listener in onCreate.
     */
    private void initEvents() {
        pinlv.setOnClickListener(this);
        count.setOnClickListener(this);
        tryBt.setOnClickListener(this);
        nightOpen.setOnClickListener(this);
        statusBt.setOnClickListener(this);
        allStatus.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinlv:
                showPinlvDialog();
                break;
            case R.id.count:
                showCountDialog();
                break;
            case R.id.night_open:
                // The stored flag, not the image, decides the new state, and the image and flag
                // are then updated together.
                if (SharePreUtil.isNightOpen(this)) {
                    nightOpen.setImageResource(R.mipmap.set_close);
                    SharePreUtil.setNightOpen(false, this);
                } else {
                    nightOpen.setImageResource(R.mipmap.set_open);
                    SharePreUtil.setNightOpen(true, this);
                }
                break;
            case R.id.open_status:
                if (SharePreUtil.isLaidianSG(this)) {
                    statusBt.setImageResource(R.mipmap.set_close);
                    SharePreUtil.setLaidianSG(false, this);
                    // Turning this switch off does not stop a trial that is already running; only
                    // the overlay, the timer, the back key or onPause ends it.
                    topToast("提示","来电闪光关闭",true);
                } else {
                    statusBt.setImageResource(R.mipmap.set_open);
                    SharePreUtil.setLaidianSG(true, this);
                    topToast("提示","来电闪光开启",false);
                }


                break;
            case R.id.try_bt:
                // The empty branch means the check passed. A device without camera or flash sees
                // the dialog, and the method returns before any broadcast is sent.
                if(SplashLightUtil.isHasCamera(this)&&SplashLightUtil.isHasFlashLight(this)){

                }else {
                    showNoCameraDialog();
                    return;
                }

                // isClose=true is sent only when call flashing is enabled and a run starts. The
                // matching isClose=false is sent when the overlay closes.
                Intent intent = new Intent("com.hengrui.controlClose");
                intent.putExtra("isClose", true);

                    // With call flashing off, the method returns here, so no timer starts and the
                    // button text stays. When isTry is false, this block does nothing and control
                    // falls through to the stop branch below.
                    if (SharePreUtil.isLaidianSG(SplashLightActivity.this)) {
                        if (isTry) {
                            sendBroadcast(intent);
                            openShanguang();
                            allStatus.setVisibility(View.VISIBLE);
                        }
                    } else {
                        topToast("提示", "请开启来电闪光~", true);
                        return;
                    }


                // Stored labels carry unit suffixes that are stripped before parsing. Any other
                // leftover text makes parsing throw NumberFormatException.
                float seconds = Float.parseFloat(SharePreUtil.getPinLv(SplashLightActivity.this).replace("秒/次", ""));
                // Example: a stored label of 0.5秒/次 parses to 0.5 seconds, so airTime is 500 ms
                // per tick.
                int airTime = (int) (1000 * seconds);
                // Example: a label of 5次 gives count 5, and with airTime 500 the total below is 5
                // * 2 * 500 = 5000 ms.
                int count = Integer.parseInt(SharePreUtil.getSGCount(SplashLightActivity.this).replace("次", ""));
                // each flash is one on tick plus one off tick
                int totalTime = count * 2 * airTime;

                // isTry chooses the action: true starts a fresh timer, and false cancels the
                // current one.
                if (isTry) {
                    initCamera();
                    // An older timer is cancelled before it is replaced, so two timers never
                    // toggle the flash at once.
                    if (fct == null) {
                        fct = new FlashCountTimer(totalTime, airTime);
                        fct.start();
                    } else {
                        fct.cancel();
                        fct = null;
                        fct = new FlashCountTimer(totalTime, airTime);
                        fct.start();
                    }
                    tryBt.setText("停止闪光");
                    isTry = false;
                } else {
                    // Stopping here leaves allStatus as it is and sends no isClose false
                    // broadcast; those happen only on an overlay tap or in closeShanguang.
                    if (fct != null) {
                        fct.cancel();
                    }
                    tryBt.setText("试一试");
                    releaseCamera();
                    isTry = true;
                }

                break;
            case R.id.all_status:
                // A tap on the overlay ends the run. It hides the overlay, restores the button,
                // sends isClose false, and turns the flash off through releaseCamera, which also
                // cancels the timer.
                allStatus.setVisibility(View.GONE);
                tryBt.setText("试一试");

                Intent intent1 = new Intent("com.hengrui.controlClose");
                intent1.putExtra("isClose", false);
                sendBroadcast(intent1);
                releaseCamera();
                isTry = true;
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A visible overlay marks a running trial, and only then is the full close with its false
        // broadcast done. The flash release and state reset below run on every pause.
        if (allStatus.getVisibility() == View.VISIBLE) {
            closeShanguang();
        }
        releaseCamera();
        isLightOn = false;
        isTry = true;
        tryBt.setText("试一试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any further tick from reaching the views and the camera after
        // destruction.
        if (fct != null) {
            fct.cancel();
        }
    }

    /**
     * Cancels the timer first so no later tick turns the flash back on, then switches the flash
     * off and restores the normal image. fct is not cleared here; the next start cancels it again
     * and replaces it.
     */
    void releaseCamera(){
        if (fct != null) {
            fct.cancel();
        }
        turnFlashOff();
    }


    /**
     * The selected text is shown and stored as it is, so each entry of pinlv_list must be a number
     * followed by 秒/次 for the trial to parse it.
     */
    void showPinlvDialog() {
        new MaterialDialog.Builder(this)
                .title("请选择闪光频率")
                .dividerColorRes(R.color.m_dialog_devider)
                .backgroundColorRes(R.color.wh)
                .items(R.array.pinlv_list)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        pinlvTv.setText(text);
                        SharePreUtil.setPinLv(String.valueOf(text), SplashLightActivity.this);
                    }
                })
                .show();
    }

    /**
     * The selected text is stored as it is, so each entry of count_list must be an integer
     * followed by 次 for the trial to parse it.
     */
    void showCountDialog() {
        new MaterialDialog.Builder(this)
                .title("请选择闪光次数")
                .dividerColorRes(R.color.m_dialog_devider)
                .backgroundColorRes(R.color.wh)
                .items(R.array.count_list)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        countTv.setText(text);
                        SharePreUtil.setSGCount(String.valueOf(text), SplashLightActivity.this);
                    }
                })
                .show();
    }

    /**
     * The dialog only informs the user: it has a single positive button and no callback, so the
     * screen stays as it was.
     */
    void showNoCameraDialog(){
        new MaterialDialog.Builder(this)
                .title("温馨提示：")
                .content("系统检测到您的手机没有闪光灯设备，因此无法正常使用闪光功能~")
                .positiveText("知道了")
                .show();
    }

    private FlashCountTimer fct = null;

    void openShanguang() {
    }

    /**
     * Shared end of a run, called from onFinish, onPause and the back key. It cancels the timer
     * through releaseCamera and sends isClose false to pair with the true sent at the start.
     */
    void closeShanguang() {
        isLightOn = false;
        isTry = true;
        tryBt.setText("试一试");
        releaseCamera();
        allStatus.setVisibility(View.GONE);


        Intent intent = new Intent("com.hengrui.controlClose");
        intent.putExtra("isClose", false);
        sendBroadcast(intent);
    }

    /**
     * 闪灯开的现象
     */
    void turnFlashOn() {
        Log.i("info", "torch is turn on!");
        imageView.setImageResource(R.mipmap.phone_shan);

        // A RuntimeException from the camera is swallowed. isLightOn then stays unchanged while the
        // image still shows the lit state.
        try {
            NoobCameraManager.getInstance().turnOnFlash();
            isLightOn = true;
        } catch (RuntimeException ex) {

        }

    }

    /**
     * 闪灯灭的现象
     */
    void turnFlashOff() {
        // Camera errors are ignored here too, so the image returns to normal whether or not the
        // flash actually went off.
        imageView.setImageResource(R.mipmap.phone_normal);
        try {
            NoobCameraManager.getInstance().turnOffFlash();
        } catch (RuntimeException ex) {

        }


    }

    /**
     * CountDownTimer calls onTick once at the start and then every countDownInterval. With a total
     * of 5000 and an interval of 500, that gives about ten ticks, alternating on and off, before
     * onFinish.
     */
    private class FlashCountTimer extends CountDownTimer {
        /**
         * Each timer tracks its own phase and starts with the flash counted as off, so every run
         * begins with an on tick.
         */
        private boolean isLight = false;

        public FlashCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isLight) {
                turnFlashOff();
                isLight = false;
                Log.d("FlashCountTimer", "闪光");
            } else {
                turnFlashOn();
                isLight = true;
                Log.d("FlashCountTimer", "不闪光");
            }
        }

        @Override
        public void onFinish() {
            // Finishing closes the run the same way the back key does, turning the flash off even
            // if the last tick left it on.
            closeShanguang();


        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While DBZManager.inspect() is true, the back key-down is consumed here, and the key is
        // handled on key-up instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return true;
        }
        Log.d("SplashLightActivity", "keyCode:" + keyCode);
        // While a trial runs, back closes the run and is consumed, so the activity stays open.
        if (KeyEvent.KEYCODE_BACK == keyCode && allStatus.getVisibility() == View.VISIBLE) {
            closeShanguang();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On key-up, the result comes from DBZManager.onBackPress() when inspect() is true;
        // otherwise normal handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return DBZManager.onBackPress();
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
