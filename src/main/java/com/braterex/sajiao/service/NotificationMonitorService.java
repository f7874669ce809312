/*
 * Listens to posted status-bar notifications and blinks the camera flash when the posting package
 * is in the saved package list. initFlash reads the saved interval and blink count, stops any
 * running timer, and starts a FlashCountTimer. Each tick of that timer toggles the torch through
 * NoobCameraManager, with isLightOn tracking the current state. When the timer ends, releaseCamera
 * cancels it, clears fct and switches the torch off; removed notifications are only logged.
 */
package com.braterex.sajiao.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.braterex.sajiao.managers.NoobCameraManager;
import com.braterex.sajiao.utils.SharePreUtil;
import com.braterex.sajiao.utils.SplashLightUtil;

/**
 * 监控通知栏，检测到信息时闪光
 */
@SuppressLint("NewApi")
public class NotificationMonitorService extends NotificationListenerService {

    /**
     * Holds the running flash timer; releaseCamera cancels it and sets it back to null.
     */
    FlashCountTimer fct;
    /**
     * Last torch state; only turnFlashOn and turnFlashOff change it, and onTick reads it to choose
     * which of the two to call next.
     */
    boolean isLightOn = false;

    public NotificationMonitorService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("NotificationMonitorServ","onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("NotificationMonitorServ","onBind");
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        String notificationPkg = sbn.getPackageName(); //包名
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);//标题
        String notificationText = extras.getString(Notification.EXTRA_TEXT);//内容

        Log.d("NotificationMonitorService", "Notificationposted " +notificationTitle+" & " + notificationText);

        // The camera manager is initialised on every posted notification, before the package
        // check, so it is ready whenever initFlash runs.
        NoobCameraManager.getInstance().init(this);

        // Only notifications from packages in the saved list start a flash; all others are just
        // logged.
        if(SharePreUtil.getPackages(this).contains(notificationPkg)){
            initFlash(this);
        }
    }

    /**
     * 通知被移除时回调
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);//标题
        String notificationText = extras.getString(Notification.EXTRA_TEXT);//内容

        Log.i("XSL_Test", "Notification removed " +notificationTitle+" & " + notificationText);
    }

    public void initFlash(Context context) {
        if(SplashLightUtil.isHasCamera(context)) {
            if(SplashLightUtil.isHasFlashLight(context)) {   //判断是否有闪光灯
                initCamera(context);

                // The saved interval has its 秒/次 unit stripped and is parsed as seconds, e.g.
                // "0.5秒/次" gives 0.5 and so pinLv is 500 ms; text that is still not a number after
                // stripping makes parseFloat throw NumberFormatException.
                float splash_count_time = Float.parseFloat(SharePreUtil.getMessagePinLv(context).replace("秒/次", ""));

                //频率
                int pinLv = (int) (1000*splash_count_time);
                int splash_run_count_time = Integer.parseInt(SharePreUtil.getMessageSGCount(context).replace("次", ""));
                // A saved count of "3次" parses to 3 and doubles to 6 toggles, because switching on
                // and switching off each use one tick.
                int splash_off_on_count_time = 2 * splash_run_count_time;   //打开与关闭各算一次

                //闪烁的时间，闪烁的间隔
                // A flash still running is stopped first, so only one timer drives the torch.
                if (null != fct) {
                    releaseCamera();
                }
                // The total duration is the interval times the toggles, with one tick per
                // interval; with 500 ms and 6 toggles the timer runs for 3000 ms.
                fct = new FlashCountTimer(pinLv * splash_off_on_count_time, pinLv);
                fct.start();
            }
        }
    }

    public void releaseCamera() {
        if(null != fct) {
            fct.cancel();
            fct = null;
        }
        // The torch is switched off even when no timer was running.
        turnFlashOff();
    }

    void turnFlashOn() {
        try {
            Log.i("info", "torch is turn on!");

            NoobCameraManager.getInstance().turnOnFlash();
            // isLightOn changes only if turnOnFlash returns normally, because a RuntimeException
            // skips this line and is swallowed.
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

        if (SplashLightUtil.isHasCamera(context)) {  //判断是否有摄像头
            if (SplashLightUtil.isHasFlashLight(context)) {
            } else {
            }
        } else {

        }
    }

    /**
     * Counts down the whole flash period, and each tick flips the torch, so the blink rate follows
     * the saved interval.
     */
    private class FlashCountTimer extends CountDownTimer {

        public FlashCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("FlashCountTimer","onTick");
            if(isLightOn) {
                turnFlashOff();
            } else {
                turnFlashOn();
            }
        }

        @Override
        public void onFinish() {
            // releaseCamera also switches the torch off and sets fct to null.
            isLightOn = false;
            releaseCamera();
        }
    }
}
