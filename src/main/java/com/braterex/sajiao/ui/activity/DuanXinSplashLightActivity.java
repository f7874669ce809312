/*
 * Configures and tries out a camera-flash alert. The screen shows the frequency, count, night
 * switch and on/off switch stored by SharePreUtil and lets the user change them. A trial runs a
 * FlashCountTimer that toggles the flash through NoobCameraManager. Trials are started and stopped
 * from onClick and tracked by isTry and the visibility of allStatus. They end through onFinish,
 * the back key, an overlay tap or onPause, each of which goes through closeShanguang or
 * releaseCamera. Starting a trial broadcasts isClose true, and ending it through closeShanguang or
 * the overlay tap broadcasts isClose false.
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

public class DuanXinSplashLightActivity extends BaseActivity implements View.OnClickListener {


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

    private boolean isLightOn = false;
    /**
     * True while no trial runs, so the next try_bt tap starts one; false while a trial runs, so
     * the next tap stops it.
     */
    private boolean isTry = true;
    /**
     * The current trial timer, or null before the first trial; an existing one is cancelled before
     * being replaced, so two timers never toggle the flash together.
     */
    private FlashCountTimer fct = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initEvents and initViewData, which dereference the bound
        // fields.
        ButterKnife.bind(this);

        initEvents();
        initViewData();

        back.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
        title.setText("短信闪光");

        // The camera manager is initialised here, before any timer tick can call turnOnFlash or
        // turnOffFlash on it.
        NoobCameraManager.getInstance().init(this);

        shouquanSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DuanXinSplashLightActivity.this, PhoneSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_splash_light;
    }

    private void initCamera() {
        if (!SplashLightUtil.isHasCamera(this) || !SplashLightUtil.isHasFlashLight(this)) {
            showNoCameraDialog();
        }
    }

    private void initViewData() {
        // The labels show the stored text as is, unit suffix included; the try_bt case parses
        // these same strings.
        pinlvTv.setText(SharePreUtil.getMessagePinLv(this));
        countTv.setText(SharePreUtil.getMessageSGCount(this));

        if (SharePreUtil.isMessageNightOpen(this))
            nightOpen.setImageResource(R.mipmap.set_open);
        else
            nightOpen.setImageResource(R.mipmap.set_close);


        if (SharePreUtil.isDuanxinSG(this))
            statusBt.setImageResource(R.mipmap.set_open);
        else
            statusBt.setImageResource(R.mipmap.set_close);
    }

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
                // The icon is set from the stored flag before the flag is inverted, so icon and
                // preference change together on each tap.
                if (SharePreUtil.isMessageNightOpen(this)) {
                    nightOpen.setImageResource(R.mipmap.set_close);
                    SharePreUtil.setMessageNightOpen(false, this);
                } else {
                    nightOpen.setImageResource(R.mipmap.set_open);
                    SharePreUtil.setMessageNightOpen(true, this);
                }
                break;
            case R.id.open_status:
                if (SharePreUtil.isDuanxinSG(this)) {
                    statusBt.setImageResource(R.mipmap.set_close);
                    SharePreUtil.setDuanxinSG(false, this);
                    topToast("提示", "短信闪光关闭", true);
                } else {
                    statusBt.setImageResource(R.mipmap.set_open);
                    SharePreUtil.setDuanxinSG(true, this);
                    topToast("提示", "短信闪光开启", false);
                }
                break;
            case R.id.try_bt:

                // A trial needs a camera, a flash and the stored switch turned on; otherwise only
                // a dialog or toast is shown and no trial state changes.
                if (SplashLightUtil.isHasCamera(this) && SplashLightUtil.isHasFlashLight(this)
                        ) {
                    Intent intent = new Intent("com.hengrui.controlClose");
                    intent.putExtra("isClose", true);
                    if (!SharePreUtil.isDuanxinSG(this)) {
                        topToast("提示", "请开启短信闪光~", true);
                    } else {
                        // Only the starting tap broadcasts isClose true and shows the allStatus
                        // overlay.
                        if (isTry) {
                            sendBroadcast(intent);

                            openShanguang();
                            allStatus.setVisibility(View.VISIBLE);
                        }

                        // Unit suffixes are stripped before parsing: a stored frequency of 0.5
                        // with its suffix gives countDownInterval 500 ms, and a stored count of 3
                        // gives totalTimes 6. Text that is not a number after stripping makes the
                        // parse throw NumberFormatException.
                        float countDownIntervalF = Float.parseFloat(SharePreUtil.getMessagePinLv(this).replace("秒/次", ""));
                        final int countDownInterval = (int) (countDownIntervalF * 1000);
                        // Doubled because each tick toggles the flash once, so one flash takes an
                        // on tick and an off tick; the timer length is countDownInterval *
                        // totalTimes, 500 * 6 = 3000 ms in that example.
                        int totalTimes =  Integer.parseInt(SharePreUtil.getMessageSGCount(this).replace("次", "") )* 2;


                        if( isTry ){
                            initCamera();
                            if( fct == null ){
                                fct = new FlashCountTimer(countDownInterval * totalTimes, countDownInterval);
                                fct.start();
                            }else{
                                fct.cancel();
                                fct = new FlashCountTimer(countDownInterval * totalTimes, countDownInterval);
                                fct.start();
                            }
                            tryBt.setText("停止闪光");
                            isTry = false;
                        }else{
                            if( fct != null )
                                fct.cancel();
                            tryBt.setText("试一试");
                            releaseCamera();
                            isTry = true;
                        }
                    }
                } else {
                    showNoCameraDialog();
                }

                break;

            // Tapping the overlay ends the trial: it hides the overlay, sends isClose false and
            // releases the flash, as closeShanguang does, except that isLightOn is left unchanged.
            case R.id.all_status: {
                allStatus.setVisibility(View.GONE);
                tryBt.setText("试一试");
                Intent intent = new Intent("com.hengrui.controlClose");
                intent.putExtra("isClose", false);
                sendBroadcast(intent);
                releaseCamera();
                isTry = true;
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When a trial is showing, closeShanguang hides the overlay and sends isClose false. In
        // every case the flash is released and trial state is reset, so returning to the screen
        // starts idle.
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
        // Cancelling here stops ticks from calling into views and the camera manager after the
        // activity is destroyed.
        if( fct != null )
            fct.cancel();
    }

    /**
     * Cancels the trial timer, if any, and switches the flash off; fct keeps its reference, so a
     * later start finds it non-null and cancels it first.
     */
    void releaseCamera(){
        if( fct != null )
            fct.cancel();
        turnFlashOff();
    }

    void showPinlvDialog() {
        new MaterialDialog.Builder(this).title("请选择闪光频率")
                .dividerColorRes(R.color.m_dialog_devider)
                .backgroundColorRes(R.color.wh)
                .items(R.array.pinlv_list)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The chosen item is stored as displayed text; trials read it back from
                        // preferences when they start, so a running trial keeps its old interval.
                        pinlvTv.setText(text);
                        SharePreUtil.setMessagePinLv(String.valueOf(text), DuanXinSplashLightActivity.this);
                    }
                })
                .show();
    }

    void showCountDialog() {
        new MaterialDialog.Builder(this).title("请选择闪光次数")
                .dividerColorRes(R.color.m_dialog_devider)
                .backgroundColorRes(R.color.wh)
                .items(R.array.count_list)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        countTv.setText(text);
                        SharePreUtil.setMessageSGCount(String.valueOf(text), DuanXinSplashLightActivity.this);
                    }
                })
                .show();
    }

    void showNoCameraDialog() {
        new MaterialDialog.Builder(this).title("温馨提示：")
                .content("系统检测到您的手机没有闪光灯设备，因此无法正常使用闪光功能~")
                .positiveText("知道了")
                .show();
    }

    /**
     * The icon changes even if the flash call throws. isLightOn is set only when turnOnFlash
     * returns normally.
     */
    void turnFlashOn() {
        Log.i("info", "torch is turn on!");
        imageView.setImageResource(R.mipmap.phone_shan);
        try {
            NoobCameraManager.getInstance().turnOnFlash();
            isLightOn = true;
        } catch (RuntimeException e) {
        }
    }

    void turnFlashOff() {
        // The icon switches before the manager call, and a RuntimeException from that call is
        // caught, so the icon shows off even when the flash did not switch.
        imageView.setImageResource(R.mipmap.phone_normal);
        try {
            NoobCameraManager.getInstance().turnOffFlash();
        } catch (RuntimeException e) {
        }
    }

    void openShanguang() {
    }

    /**
     * Ends a trial by resetting state and button text, releasing the flash, hiding the overlay and
     * sending isClose false. onFinish, back while the overlay is visible and onPause all call it.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When DBZManager.inspect() is true, back key-down is consumed here and handled in onKeyUp
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return true;
        }
        Log.d("SplashLightActivity", "keyCode:" + keyCode);
        // While the trial overlay is visible, back ends the trial instead of leaving the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode && allStatus.getVisibility() == View.VISIBLE ) {
            closeShanguang();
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

    private class FlashCountTimer extends CountDownTimer{

        /**
         * Phase of this timer only; it starts false, so the first tick turns the flash on and
         * later ticks alternate off and on.
         */
        private boolean isLight = false;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public FlashCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if( isLight ){
                turnFlashOff();
                isLight = false;
                Log.d("FlashCountTimer", "闪光");
            }else{
                turnFlashOn();
                isLight = true;
                Log.d("FlashCountTimer", "不闪光");
            }

        }

        @Override
        public void onFinish() {
            // When the total time runs out, the trial ends the same way as a back press during a
            // trial, leaving the flash off and the overlay hidden.
            closeShanguang();
        }
    }
}
