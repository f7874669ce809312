/*
 * Robolectric tests of the flash features: the trial buttons of the call and SMS screens, and the
 * flashes set off by a ringing call, an SMS broadcast and a notification posted by a chosen app.
 * Each test prepares the camera through Fx.camera and the settings through SharePreUtil, then
 * reads the torch switches Fx records and the close broadcasts sent. Per the expected strings, a
 * run with count n and rate r ms switches on and off n times and ends with one more off at 2·n·r
 * ms.
 */
package com.braterex.sajiao;

import static com.braterex.sajiao.Fx.app;
import static com.braterex.sajiao.Fx.torch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braterex.sajiao.service.NotificationMonitorService;
import com.braterex.sajiao.ui.activity.DuanXinSplashLightActivity;
import com.braterex.sajiao.ui.activity.SplashLightActivity;
import com.braterex.sajiao.utils.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    /** Presses 试一试 and checks the overlay and torch over a whole run, then the close. */
    private void trial(Activity a, long ms, String expected) {
        // Fx.mark comes right after the click, so torch times count from the trial's start.
        a.findViewById(R.id.try_bt).performClick();
        Fx.mark();
        assertEquals(View.VISIBLE, a.findViewById(R.id.all_status).getVisibility());
        // A running trial sends the close broadcast with isClose true; after the run the last one
        // carries false.
        assertEquals(true, Fx.closeSent());
        Fx.idle(ms);
        assertEquals(expected, torch.toString());
        assertEquals(View.GONE, a.findViewById(R.id.all_status).getVisibility());
        assertEquals(false, Fx.closeSent());
    }

    @Test
    public void callTrialIsRefusedWhileOffThenFlashesCountTimesAtRate() {
        Fx.camera(true);
        SharePreUtil.setPinLv("0.5秒/次", app());
        SharePreUtil.setSGCount("3次", app());
        SplashLightActivity a = Fx.start(SplashLightActivity.class, null);
        a.findViewById(R.id.try_bt).performClick();
        // With call flash off, the trial sends no close broadcast at all and never touches the
        // torch.
        Fx.idle(3000);
        assertNull(Fx.closeSent());
        assertTrue(torch.isEmpty());
        a.findViewById(R.id.open_status).performClick();
        assertTrue(SharePreUtil.isLaidianSG(app()));
        // 0.5 s and 3 times: on/off pairs starting at 0, 1000 and 2000 ms, then a final off at
        // 3000.
        trial(a, 3000, "[on@0, off@500, on@1000, off@1500, on@2000, off@2500, off@3000]");
    }

    @Test
    public void backStopsTheCallTrial() {
        Fx.camera(true);
        SharePreUtil.setLaidianSG(true, app());
        SplashLightActivity a = Fx.start(SplashLightActivity.class, null);
        a.findViewById(R.id.try_bt).performClick();
        Fx.mark();
        Fx.idle(100);
        // Back pressed 100 ms into the trial turns the torch off at once; six more seconds bring
        // no further switch, the overlay is gone and the last close broadcast is false.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Fx.idle(6000);
        assertEquals("[on@0, off@100]", torch.toString());
        assertEquals(View.GONE, a.findViewById(R.id.all_status).getVisibility());
        assertEquals(false, Fx.closeSent());
    }

    @Test
    public void callTrialWithoutFlashShowsTheDialog() {
        // No camera is set up, so the trial shows the dialog instead and sends no close broadcast.
        Fx.camera(false);
        SharePreUtil.setLaidianSG(true, app());
        SplashLightActivity a = Fx.start(SplashLightActivity.class, null);
        a.findViewById(R.id.try_bt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Fx.closeSent());
    }

    @Test
    public void smsTrialFlashesAtTheMessageSettings() {
        Fx.camera(true);
        SharePreUtil.setDuanxinSG(true, app());
        SharePreUtil.setMessagePinLv("0.2秒/次", app());
        SharePreUtil.setMessageSGCount("2次", app());
        // The SMS screen uses the message rate and count, not the call ones: 0.2 s, 2 times,
        // ending at 800 ms.
        trial(Fx.start(DuanXinSplashLightActivity.class, null), 800,
                "[on@0, off@200, on@400, off@600, off@800]");
    }

    /** The broadcast leaves the torch dark while switched off, then flashes once switched on. */
    private void flashesOnlyWhenOn(Intent broadcast, Runnable switchOn, long ms, String expected) {
        // Fx.camera also clears torch, so the first check sees only what the first broadcast did.
        Fx.camera(true);
        app().sendBroadcast(broadcast);
        Fx.idle(ms);
        assertTrue(torch.isEmpty());
        switchOn.run();
        app().sendBroadcast(broadcast);
        // Marked after the second broadcast, so times count from it.
        Fx.mark();
        Fx.idle(ms);
        assertEquals(expected, torch.toString());
    }

    @Test
    public void ringingCallFlashesOnlyWhileCallFlashIsOnAgainAfterAnAnsweredCall() {
        SharePreUtil.setPinLv("0.5秒/次", app());
        SharePreUtil.setSGCount("1次", app());
        Intent ringing = call(TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086");
        // One flash at 0.5 s: on at 0, off at 500 and the final off at 1000.
        flashesOnlyWhenOn(ringing, () -> SharePreUtil.setLaidianSG(true, app()), 1000, "[on@0, off@500, off@1000]");
        // Off-hook then idle stands for an answered and ended call; the next ringing must flash
        // the same pattern again.
        app().sendBroadcast(call(TelephonyManager.EXTRA_STATE_OFFHOOK));
        app().sendBroadcast(call(TelephonyManager.EXTRA_STATE_IDLE));
        // Delivers the two state broadcasts before the next ringing.
        Fx.idle(0);
        app().sendBroadcast(ringing);
        Fx.mark();
        Fx.idle(1000);
        assertEquals("[on@0, off@500, off@1000]", torch.toString());
    }

    private static Intent call(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void smsFlashesOnlyWhileSmsFlashIsOn() {
        SharePreUtil.setMessagePinLv("0.2秒/次", app());
        SharePreUtil.setMessageSGCount("2次", app());
        flashesOnlyWhenOn(new Intent("android.provider.Telephony.SMS_RECEIVED"),
                () -> SharePreUtil.setDuanxinSG(true, app()), 800,
                "[on@0, off@200, on@400, off@600, off@800]");
    }

    @Test
    public void notificationOfAChosenAppFlashesAtTheMessageSettings() {
        Fx.camera(true);
        SharePreUtil.setMessagePinLv("0.3秒/次", app());
        SharePreUtil.setMessageSGCount("2次", app());
        SharePreUtil.setPackages(Collections.singleton("com.chat"), app());
        NotificationMonitorService s = Robolectric.buildService(NotificationMonitorService.class).create().get();
        // com.other is not in the saved set; 6 s later the torch is still untouched.
        s.onNotificationPosted(posted("com.other"));
        Fx.idle(6000);
        assertTrue(torch.isEmpty());
        s.onNotificationPosted(posted("com.chat"));
        Fx.mark();
        Fx.idle(1200);
        // 0.3 s, 2 times: pairs starting at 0 and 600 ms, closed by the off at 1200.
        assertEquals("[on@0, off@300, on@600, off@900, off@1200]", torch.toString());
    }

    private static StatusBarNotification posted(String pkg) {
        // Only the package name varies; id 1 and an empty Notification fill the other arguments.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0);
    }
}
