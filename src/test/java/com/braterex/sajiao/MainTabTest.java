/*
 * Robolectric tests of the tabbed main screen: what the launcher starts and asks for, how the
 * radio buttons switch the hosted tab activities, how a call trial hides the tab bar, the one-time
 * dialog on Xiaomi devices, and the app picker of the notification tab. Tabs are hosted through
 * the LocalActivityManager, so the checks read its current activity.
 */
package com.braterex.sajiao;

import static com.braterex.sajiao.Fx.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;

import com.braterex.sajiao.ui.activity.DuanXinSplashLightActivity;
import com.braterex.sajiao.ui.activity.MainTabActivity;
import com.braterex.sajiao.ui.activity.PersonActivity;
import com.braterex.sajiao.ui.activity.PhoneSettingActivity;
import com.braterex.sajiao.ui.activity.SplashLightActivity;
import com.braterex.sajiao.ui.activity.TongzhiSplashActivity;
import com.braterex.sajiao.utils.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    private static MainTabActivity launch() {
        // Uses the manifest's launcher intent, so every launch also checks that MainTabActivity is
        // the entry point.
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainTabActivity.class.getName(), i.getComponent().getClassName());
        return Fx.start(MainTabActivity.class, i);
    }

    @Test
    public void launchShowsCallFlashTabAndRadioButtonsSwitchTabs() {
        MainTabActivity a = launch();
        // The three permissions must be requested together and in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECEIVE_SMS), Arrays.asList(shadowOf((Activity) a).getLastRequestedPermission().requestedPermissions));
        assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof SplashLightActivity);
        assertEquals("来电闪光", Fx.text(a.getLocalActivityManager().getCurrentActivity(), R.id.title));
        // Buttons and expected tabs pair by index; the last button returns to the call tab shown
        // at launch.
        int[] buttons = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button_meinvshiping};
        Class<?>[] tabs = {TongzhiSplashActivity.class, DuanXinSplashLightActivity.class, PersonActivity.class,
                SplashLightActivity.class};
        for (int k = 0; k < buttons.length; k++) {
            a.findViewById(buttons[k]).performClick();
            assertEquals(tabs[k], a.getLocalActivityManager().getCurrentActivity().getClass());
        }
    }

    @Test
    public void callTrialHidesTheTabBarUntilItEnds() {
        Fx.camera(true);
        SharePreUtil.setLaidianSG(true, app());
        MainTabActivity a = launch();
        a.getLocalActivityManager().getCurrentActivity().findViewById(R.id.try_bt).performClick();
        // idle(0) runs what the trial posted, so the host has already hidden the bar.
        Fx.idle(0);
        assertEquals(View.GONE, a.findViewById(R.id.main_radio).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.line).getVisibility());
        // Once the run with default settings ends, both bar views show again.
        Fx.idle(6000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_radio).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.line).getVisibility());
    }

    @Test
    public void xiaomiDialogLeadsToAuthorisationOnlyOnce() {
        // Robolectric resets ShadowBuild between tests, so only this test sees the Xiaomi maker.
        ShadowBuild.setManufacturer("Xiaomi");
        MainTabActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SweetAlertDialog);
        d.findViewById(R.id.confirm_button).performClick();
        assertEquals(PhoneSettingActivity.class.getName(), Fx.next(a));
        // A second launch must show no new dialog: the latest dialog is still the first one.
        launch();
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationTabTapTogglesTheAppInTheSavedSet() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.chat";
        ri.activityInfo.name = "com.chat.Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.chat";
        ri.nonLocalizedLabel = "聊天";
        // Registers one launcher entry so the tab's grid gets a cell labelled 聊天.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        TongzhiSplashActivity a = Fx.start(TongzhiSplashActivity.class, null);
        GridView gv = a.findViewById(R.id.gv);
        int p = 0;
        // Searches the grid for that label, since the test does not fix its position.
        while (!"聊天".equals(Fx.text(gv.getAdapter().getView(p, null, gv), R.id.love))) {
            p++;
        }
        gv.performItemClick(null, p, 0);
        // The first tap adds the package to the saved set and checks its box; the second tap
        // removes it again.
        assertEquals(Collections.singleton("com.chat"), SharePreUtil.getPackages(app()));
        assertEquals(R.mipmap.check_box_select, Fx.res(gv.getAdapter().getView(p, null, gv).findViewById(R.id.checkbox_status)));
        gv.performItemClick(null, p, 0);
        assertTrue(SharePreUtil.getPackages(app()).isEmpty());
        // The access button opens the system notification listener settings.
        Fx.click(a, R.id.notify_access);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(a).getNextStartedActivity().getAction());
    }
}
