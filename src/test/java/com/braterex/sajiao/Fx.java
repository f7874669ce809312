/*
 * Helpers shared by the Robolectric tests. camera sets up a flash camera, or none, and records
 * each torch change in torch with a time relative to the last mark; idle then advances the main
 * looper so timed flashes run. Rows, files and users are written through Bmob with their results
 * dropped, and uid gives keys that keep one test's rows apart. The view helpers read text,
 * drawables and RecyclerView rows straight from views and adapters.
 */
package com.braterex.sajiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterex.sajiao.bean.SajiaoUser;
import com.braterex.sajiao.managers.NoobCameraManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

/** Shared set-up: a watched torch, back-end rows and a few view shortcuts. */
public class Fx {
    /** Torch switches as "on@ms" / "off@ms" from mark(), to 100 ms: a redraw steps the clock 15 ms. */
    public static final List<String> torch = new ArrayList<>();
    /**
     * Clock origin for torch entries, reset by mark.
     */
    private static long t0;
    /**
     * Counter that keeps uid distinct within a run even if two calls share a nanoTime.
     */
    private static int n;
    /**
     * Saved by network(false) for the next network(true); while it is null, network(true) leaves
     * no active network.
     */
    private static NetworkInfo network;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh NoobCameraManager; with flash, a camera "0" that has one and the system features. */
    public static void camera(boolean flash) {
        // Cleared before the flash check, so the no-flash case also drops any manager kept from
        // earlier.
        ReflectionHelpers.setStaticField(NoobCameraManager.class, "instance", null);
        // mark also empties torch, so each set-up starts with no recorded switches.
        mark();
        if (!flash) {
            return;
        }
        CameraManager cm = app().getSystemService(CameraManager.class);
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", c);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // With a null handler the callback runs on the calling thread's looper, the main one here,
        // so it fires while idle runs tasks.
        cm.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean on) {
                // Rounds to the nearest 100 ms: a switch 515 ms after mark gives 5.15, rounded to
                // 5, so off@500.
                torch.add((on ? "on@" : "off@") + Math.round((SystemClock.uptimeMillis() - t0) / 100.0) * 100);
            }
        }, null);
    }

    public static void mark() {
        torch.clear();
        t0 = SystemClock.uptimeMillis();
    }

    public static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** isClose of the last com.hengrui.controlClose broadcast, null if none was sent. */
    public static Boolean closeSent() {
        Boolean last = null;
        // Scans every broadcast sent so far in the test; the last matching one wins, and a missing
        // extra reads as false.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("com.hengrui.controlClose".equals(i.getAction())) {
                last = i.getBooleanExtra("isClose", false);
            }
        }
        return last;
    }

    /** Drops the device's network, or brings back the one dropped. */
    public static void network(boolean on) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        if (!on) {
            // The current network is saved before it is cleared, so calls must go off first, then
            // on.
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    public static String uid() {
        // Example: the third call gives t3_ followed by the current nanoTime.
        return "t" + (++n) + "_" + System.nanoTime();
    }

    public static <T> T bean(T bean, Object... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            // Fields and values come in pairs; an odd count throws on the missing last value.
            ReflectionHelpers.setField(bean, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return bean;
    }

    public static <T extends BmobObject> T save(T row, Object... fieldsAndValues) {
        // Errors passed to done are dropped, so a failed save shows up only in later assertions.
        bean(row, fieldsAndValues).save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        return row;
    }

    public static BmobFile file() throws Exception {
        // An empty temporary PNG file, uploaded with its result ignored.
        BmobFile f = new BmobFile(File.createTempFile("upload", ".png"));
        f.upload(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        return f;
    }

    /** Signs up, and so signs in, a user with password "pw". */
    public static SajiaoUser signUp(String name, String nickName) {
        SajiaoUser u = new SajiaoUser();
        u.setUsername(name);
        u.setPassword("pw");
        u.setNickName(nickName);
        u.signUp(new SaveListener<SajiaoUser>() {
            @Override
            public void done(SajiaoUser user, BmobException e) {
            }
        });
        return u;
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Clicks, then idles: ButterKnife ignores clicks until its re-enable post has run. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    public static int res(View image) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons compare
        // as R ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Row pos of a RecyclerView, bound by its adapter into a new holder. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter ad = rv.getAdapter();
        // A new holder on each call, bound at pos, so rows beyond the laid-out ones can be read
        // and each read sees the adapter's current data.
        RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(pos));
        ad.bindViewHolder(vh, pos);
        return vh.itemView;
    }
}
