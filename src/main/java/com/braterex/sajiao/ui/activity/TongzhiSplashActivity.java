/*
 * Lists every app with a launcher entry in a grid and marks the ones whose packages are in the
 * saved set. A tap flips that tile, adds or removes its package in SharePreUtil and redraws the
 * grid. On each resume the screen checks whether NotificationMonitorService has notification
 * access and shows a link to the system setting while it does not. The saved set is read when the
 * screen opens and again on every tap, so each write starts from what is stored.
 */
package com.braterex.sajiao.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.AppInfo;
import com.braterex.sajiao.service.NotificationMonitorService;
import com.braterex.sajiao.ui.adapter.TongzhiSplashAdapter;
import com.braterex.sajiao.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.Set;

/**
 * Notification flash tab: the launchable apps in a grid, where a tap picks or drops the app whose
 * notifications flash. The picked packages are kept in SharePreUtil.
 */
public class TongzhiSplashActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;
    @Bind(R.id.notify_access)
    TextView notifyAccess;
    @Bind(R.id.gv)
    GridView gv;

    /**
     * Parallel to the grid: a position from onItemClick indexes this list directly.
     */
    private ArrayList<AppInfo> infos;
    private TongzhiSplashAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        back.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
        title.setText("通知闪光");

        infos = new ArrayList<>();
        // Read once here to seed the check marks; later taps reread the set instead of keeping
        // this one.
        Set<String> packages = SharePreUtil.getPackages(this);
        PackageManager pm = getPackageManager();
        // MAIN plus LAUNCHER matches activities shown in the launcher. An app with two launcher
        // activities gives two tiles that share one package.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            infos.add(new AppInfo(info.loadIcon(pm), info.loadLabel(pm).toString(), packageName,
                    packages.contains(packageName)));
        }
        adapter = new TongzhiSplashAdapter(this, infos);
        gv.setAdapter(adapter);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_tongzhi_splash;
    }

    /**
     * NotificationMonitorService only runs once the user grants notification access, so the line
     * that leads there shows until then; checked on each resume to update on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This secure setting lists the flattened component names of the enabled notification
        // listeners, so a substring test for this app's service is enough.
        String listeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        String service = new ComponentName(this, NotificationMonitorService.class).flattenToString();
        // The setting is null when no listener has ever been enabled, which counts as not granted.
        boolean granted = listeners != null && listeners.contains(service);
        notifyAccess.setVisibility(granted ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.notify_access)
    public void onClick(View view) {
        // Opens the system screen where notification access is granted; onResume hides the link
        // once the user comes back with access on.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @OnItemClick(R.id.gv)
    public void onItemClick(int position) {
        AppInfo info = infos.get(position);
        info.setCheck(!info.isCheck());
        // getPackages returns a copy, so it can be changed here and written back whole.
        Set<String> packages = SharePreUtil.getPackages(this);
        if (info.isCheck()) {
            packages.add(info.getPackageName());
        } else {
            packages.remove(info.getPackageName());
        }
        SharePreUtil.setPackages(packages, this);
        // The adapter reads check from the same AppInfo objects, so redrawing shows the flipped
        // tile.
        adapter.notifyDataSetChanged();
    }
}
