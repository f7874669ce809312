/*
 * Blinks the camera flash whenever this receiver gets a broadcast and the message-flash preference
 * is set. initFlash sizes a FlashCountTimer from the stored message interval and count, each tick
 * toggles the flash through the NoobCameraManager singleton, and onFinish calls releaseCamera to
 * cancel, clear the timer and switch off. The timer is an instance field, so it belongs to the
 * receiver instance that started it.
 */
package com.braterex.sajiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.braterex.sajiao.managers.NoobCameraManager;
import com.braterex.sajiao.utils.SharePreUtil;
import com.braterex.sajiao.utils.SplashLightUtil;

public class SmsReciver extends BroadcastReceiver {

    /**
     * Running blink timer, cleared by releaseCamera.
     */
    FlashCountTimer fct;
    public boolean isLightOn = false;


    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent's action is not checked; any broadcast delivered here can start the flash.
        if (SharePreUtil.isDuanxinSG(context)) {
            NoobCameraManager.getInstance().init(context);
            initFlash(context);
        }

    }

    public void initFlash(Context context) {
        if (SplashLightUtil.isHasCamera(context) && SplashLightUtil.isHasFlashLight(context)) {

            initCamera(context);
            // Example: 1秒/次 gives lv 1000 ms and 2次 gives cishu 4, so the timer runs 4000 ms with
            // a tick every 1000 ms.
            int lv = (int) (Float.parseFloat(SharePreUtil.getMessagePinLv(context).replace("秒/次", "")) * 1000);
            int cishu = Integer.parseInt(SharePreUtil.getMessageSGCount(context).replace("次", "")) * 2;
            fct = new FlashCountTimer(lv * cishu, lv);
            fct.start();
        }
    }

    private class FlashCountTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public FlashCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("FlashCountTimer", "onTick");
            // A failed switch keeps isLightOn, so the next tick retries the same direction.
            if (isLightOn) {
                turnFlashOff();
            } else {
                turnFlashOn();
            }
        }

        @Override
        public void onFinish() {
            isLightOn = false;
            // At the end of the countdown releaseCamera's cancel has nothing left to stop; it
            // still nulls fct and switches the flash off.
            releaseCamera();
        }
    }


    /**
     * With no timer running it still switches the flash off.
     */
    public void releaseCamera(){


        if (fct != null) {
            fct.cancel();
            fct = null;
        }

        turnFlashOff();
    }

    /**
     * Errors from the camera manager are swallowed; isLightOn changes only after a switch
     * succeeds.
     */
    void turnFlashOn() {
        try {

            Log.i("info", "torch is turn on!");
            NoobCameraManager.getInstance().turnOnFlash();
            isLightOn = true;
        } catch (RuntimeException ex) {
        }
    }
    void turnFlashOff() {
        try {
            Log.i("info", "torch is turn on!");
            NoobCameraManager.getInstance().turnOffFlash();
            isLightOn = false;
        } catch (RuntimeException ex) {
        }
    }
    private void initCamera(Context context) {
        if (SplashLightUtil.isHasCamera(context) && !SplashLightUtil.isHasFlashLight(context)) {

        }

    }
}
