/*
 * Turns system outgoing-call and phone-state broadcasts into internal action strings (DIALING,
 * RINGING, WAITING, ANSWER, HANGUP) and passes each to toShow, which starts or stops a blinking
 * camera flash. Static fields keep call state and the current and waiting numbers between
 * broadcasts, so a ring, an off-hook and an idle can be read as one call. A RINGING with the
 * incoming-call flash preference set builds a FlashCountTimer from the stored interval and count;
 * each tick toggles the flash through the NoobCameraManager singleton. ANSWER or HANGUP cancels
 * the static timer through stopFlash.
 */
package com.braterex.sajiao.receiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.braterex.sajiao.managers.NoobCameraManager;
import com.braterex.sajiao.utils.SharePreUtil;
import com.braterex.sajiao.utils.SplashLightUtil;

public class PhoneReceiver extends BroadcastReceiver {

    private static final String TAG = "PhoneReceiver";
    /**
     * Number of the current call: the dialed number, the ringing number, or the waiting number
     * once that call is answered; HANGUP reports it.
     */
    static String s_phoneNumber;
    /**
     * Number of a second call that rang while one was answered, kept apart so the current number
     * is not overwritten until the next off-hook.
     */
    static String s_waitingNumber;
    /**
     * Set by a ring and cleared by an outgoing call or by idle; it decides whether an off-hook
     * means answering or dialing.
     */
    static volatile boolean isIncomingCall = false;
    /**
     * True once an incoming call is off hook; a ring while it is true is treated as call waiting.
     */
    static volatile boolean isAnswer = false;
    static boolean isWaiting = false;
    /**
     * A message with what 1 marks the call answered; any other value is ignored.
     */
    static Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isAnswer = true;
                    break;
                default:
                    break;
            }
        }
    };
    static int internetConnectedFlag = -1;
    static boolean internetConnected = false;
    private Context context;
    /**
     * Cleared by WAITING and set again by HANGUP.
     */
    private boolean isSuccessedFinishPhone = true;
    /**
     * Static so a later broadcast, answering or hanging up, can stop the flash of the ring.
     */
    static FlashCountTimer fct;
    KeyguardManager keyguardManager = null;
    KeyguardManager.KeyguardLock keyguardLock = null;
    /**
     * Posts a DIALING on the thread that created this handler, not on the worker thread that sends
     * the message; the message sent below has no obj, so that DIALING carries a null number.
     */
    Handler phoneHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent it = new Intent("com.xiaoxiaoniao.telephony.monitor.action.DIALING");
            it.putExtra("phone_number", (String) msg.obj);
            sendToPhoneStateBroadcaster(context, it);
        }
    };
    /**
     * Per instance, not static: the timer's callbacks read and write the flag of the receiver that
     * started it, while stopFlash switches off through whichever instance handles the later
     * broadcast.
     */
    public boolean isLightOn = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept so phoneHandler can still reach a context after onReceive returns.
        this.context = context;
        String action = intent.getAction();
        Log.d(TAG, "onReceiver Internal  action:" + action);
        // An outgoing call resets every incoming flag, so the off-hook that follows is read as
        // dialing, not answering.
        if (action.equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL")) {
            isIncomingCall = false;
            isAnswer = false;
            isWaiting = false;
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            Log.d(TAG, "NEW_OUTGOING_CALL");
            s_phoneNumber = phoneNumber;

            Intent it = new Intent("com.xiaoxiaoniao.telephony.monitor.action.DIALING");
            it.putExtra("phone_number", s_phoneNumber);
            sendToPhoneStateBroadcaster(context, it);
        } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            Log.v(TAG, "state:" + state);

            // If a call is already answered, the new ring is call waiting; its number goes to
            // s_waitingNumber and a WAITING is sent instead of RINGING.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                isIncomingCall = true;
                if (isAnswer) {
                    isWaiting = true;
                    s_waitingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Intent it = new Intent("com.xiaoxiaoniao.telephony.monitor.action.WAITING");
                    it.putExtra("phone_number", s_waitingNumber);
                    sendToPhoneStateBroadcaster(context, it);
                } else {
                    s_phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Intent it = new Intent("com.xiaoxiaoniao.telephony.monitor.action.RINGING");
                    it.putExtra("phone_number", s_phoneNumber);
                    sendToPhoneStateBroadcaster(context, it);
                }

            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                // Example: A is answered (isAnswer true), B rings and is stored as waiting; the
                // next off-hook makes B the current number and sends ANSWER with B.
                if (isIncomingCall) {
                    isAnswer = true;
                    if (isWaiting) {
                        s_phoneNumber = s_waitingNumber;
                        isWaiting = false;
                    }
                    Intent it = new Intent("com.xiaoxiaoniao.telephony.monitor.action.ANSWER");
                    it.putExtra("phone_number", s_phoneNumber);
                    sendToPhoneStateBroadcaster(context, it);
                } else {
                    // Off-hook with no ring is an outgoing call; with a number already known from
                    // NEW_OUTGOING_CALL nothing more is sent, otherwise on SDK 15 or lower a
                    // DIALING is posted through phoneHandler.
                    isAnswer = false;
                    isWaiting = false;
                    if (s_phoneNumber != null && !s_phoneNumber.equals("")) {

                    } else if (Build.VERSION.SDK_INT <= 15) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Message msg = phoneHandler.obtainMessage();
                                phoneHandler.sendMessage(msg);
                            }
                        }).start();
                    }

                }

            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // Every call has ended, so the next ring is a new call and not call waiting.
                isIncomingCall = false;
                isAnswer = false;
                isWaiting = false;

                // Sent after the flags are cleared, carrying the last current number.
                Intent it = new Intent("com.xiaoxiaoniao.telephony.monitor.action.HANGUP");
                it.putExtra("phone_number", s_phoneNumber);
                sendToPhoneStateBroadcaster(context, it);


            }

        } else if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.getActiveNetworkInfo();

        }

    }

    /**
     * Unpacks the action and number and calls toShow directly; the intent itself is never
     * broadcast.
     */
    private void sendToPhoneStateBroadcaster(Context context, Intent intent) {
        toShow(context, intent.getAction(), intent.getStringExtra("phone_number"));
    }

    /**
     * Only RINGING starts the flash, and only when the incoming-call flash preference is set;
     * ANSWER and HANGUP stop it.
     */
    @SuppressLint("NewApi")
    private void toShow(final Context context, final String action, final String number) {
        if (action.equals("com.xiaoxiaoniao.telephony.monitor.action.HANGUP")) {
            Log.d(TAG, "挂断");
            stopFlash();

            isSuccessedFinishPhone = true;
        } else if (action.equals("com.xiaoxiaoniao.telephony.monitor.action.ANSWER")) {
            Log.d(TAG, "来电接通");
            stopFlash();
        } else if (action.equals("com.xiaoxiaoniao.telephony.monitor.action.ANSWERED")) {
            Log.d(TAG, " 去电接通");

        } else if (action.equals("com.xiaoxiaoniao.telephony.monitor.action.RINGING")) {
            Log.d(TAG, "来电响铃");
            Log.d("CUI", "PhoneIntent.MONITOR_ACTION_RINGING");
            //如果设置闪光灯：
            if (SharePreUtil.isLaidianSG(context)) {
                // The camera manager gets the context before the timer starts, so the first tick's
                // flash switch has it.
                NoobCameraManager.getInstance().init(context);
                initFlash(context);
            }
        } else if (action.equals("com.xiaoxiaoniao.telephony.monitor.action.DIALING")) {
            Log.d(TAG, "去电事件");

        } else if (action.equals("com.xiaoxiaoniao.telephony.monitor.action.WAITING")) {

            Log.d(TAG, "呼叫等待");
            // A second call is ringing while one is answered.
            isSuccessedFinishPhone = false;
        }
    }


    /**
     * Example: an interval stored as 0.5秒/次 gives lv 500 ms, and a count of 3次 gives cishu 6, one
     * on and one off per flash, so the timer runs 3000 ms and ticks every 500 ms. A value that
     * does not parse after the suffix is removed throws NumberFormatException.
     */
    public void initFlash(Context context) {
        if (SplashLightUtil.isHasCamera(context) && SplashLightUtil.isHasFlashLight(context)) {
            int lv = (int) (Float.parseFloat(SharePreUtil.getPinLv(context).replace("秒/次", "")) * 1000);
            int cishu = Integer.parseInt(SharePreUtil.getSGCount(context).replace("次", "")) * 2;
            fct = new FlashCountTimer(lv * cishu, lv);
            fct.start();
        }
    }

    /**
     * Ends the ring's flash early, leaving the light off.
     */
    void stopFlash() {
        // Only a running timer is cancelled and switched off; nulling it makes a later ANSWER or
        // HANGUP do nothing.
        if (fct != null) {
            fct.cancel();
            fct = null;
            turnFlashOff();
        }
    }

    /**
     * Inner, non-static class, so its ticks use the enclosing receiver's isLightOn and flash
     * methods.
     */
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
            // A failed switch leaves isLightOn unchanged, so the next tick tries the same
            // direction again.
            if (isLightOn) {
                turnFlashOff();
            } else {
                turnFlashOn();
            }
        }

        @Override
        public void onFinish() {
            // The flag is cleared even if switching off then fails, so a later timer starts by
            // switching on.
            isLightOn = false;
            turnFlashOff();
        }
    }

    /**
     * Flash errors are swallowed. isLightOn changes only after a successful switch, so it follows
     * the last switch that worked.
     */
    void turnFlashOff() {
        try {
            NoobCameraManager.getInstance().turnOffFlash();
            isLightOn = false;
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Counterpart of turnFlashOff, with the same rule: errors swallowed, flag set only after
     * success.
     */
    void turnFlashOn() {
        try {
            NoobCameraManager.getInstance().turnOnFlash();
            isLightOn = true;
        } catch (RuntimeException ex) {
        }
    }
}
