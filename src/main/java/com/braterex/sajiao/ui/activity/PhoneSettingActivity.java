/*
 * Shows a manufacturer-specific list of steps for granting the app background and autostart
 * permissions, drawn in a vertical step view. onCreate sets a default title, then showStepView
 * asks tosetList to fill the step texts from Build.MANUFACTURER, which may also replace the title.
 * showStepView then configures the step view from the resulting list. The back button finishes the
 * activity, and the back key is routed to DBZManager when its inspect call returns true.
 */
package com.braterex.sajiao.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.baoyachi.stepview.VerticalStepView;
import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneSettingActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;
    @Bind(R.id.step_view)
    VerticalStepView stepView;

    private int position = 0;

    /**
     * The bound views are used right after super.onCreate, so they must already be bound when it
     * returns. The generic title is set first so that tosetList can overwrite it for specific
     * manufacturers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("授权设置");
        rightBtn.setVisibility(View.INVISIBLE);
        // The position extra defaults to 0 when the caller supplies none.
        position = getIntent().getIntExtra("position", 0);
        Log.d("PhoneSettingActivity","position:"+position);
        showStepView();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneSettingActivity.this.finish();
            }
        });
    }

    private void showStepView() {
        List<String> list = new ArrayList<>();
        tosetList(list);
        // The completing position is two before the end: the Xiaomi list has 7 steps, giving 5,
        // and the Huawei list has 9, giving 7. For a manufacturer with no branch the list is empty
        // and the position passed is -2. The same attention drawable serves as completed, default
        // and attention icon, so step states differ only by line and text colour.
        stepView.setStepsViewIndicatorComplectingPosition(list.size() - 2)
                .reverseDraw(false)
                .setStepViewTexts(list)
                .setLinePaddingProportion(0.85f)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.other_title))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.first_title))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.other_title))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.attention))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.attention))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.attention));
    }

    /**
     * Comparisons ignore case, so a MANUFACTURER of HUAWEI or Huawei matches the huawei branch.
     * Xiaomi, vivo and Huawei also get their own title, while OPPO keeps the generic one. OPPO and
     * vivo each add 8 steps, and any other manufacturer adds nothing and leaves the list empty.
     */
    private void tosetList(List<String> list) {
        String phoneName = Build.MANUFACTURER;
        Log.d("DeviceInfo", "changshang：" + phoneName);
        if ("Xiaomi".equalsIgnoreCase(phoneName)) {
            title.setText("小米手机授权设置");
            list.add("打开 【安全中心】 ");
            list.add("点击 【授权管理】");
            list.add("先点击 【自启动管理】");
            list.add("将 【来电闪光】 开启");
            list.add("返回 【授权管理】 ，点击【应用权限管理】-【来电闪光】");
            list.add("将相应权限开启");
            list.add("最后一步：按Menu键,然后锁定来电闪光");
        } else if ("OPPO".equalsIgnoreCase(phoneName)) {
            list.add("点击桌面的 【设置】");
            list.add("先点击【 电池】");
            list.add("点击 【后台高耗电】");
            list.add("开启 【来电闪光】");
            list.add("返回系统的 【设置】，点击【更多设置】-【权限管理】");
            list.add("点击 【来电闪光】");
            list.add("开启 【自启动】 ，并勾选相关权限");
            list.add("最后一步：按Menu键,然后锁定来电闪光");
        } else if ("vivo".equalsIgnoreCase(phoneName)) {
            title.setText("Vivo手机授权设置");
            list.add("点击桌面的 【设置】");
            list.add("先点击 【电池】");
            list.add("点击 【后台高耗电】");
            list.add("开启 【来电闪光】");
            list.add("返回系统的 【设置】，点击 【更多设置】- 【权限管理】");
            list.add("点击 【来电闪光】");
            list.add("开启 【自启动】，并勾选相关权限");
            list.add("最后一步：按Menu键,然后锁定来电闪光");
        } else if ("huawei".equalsIgnoreCase(phoneName)) {
            title.setText("华为手机授权设置");
            list.add("打开桌面的 【手机管家】");
            list.add("点击 【清理加速】");
            list.add("点击右上角图标");
            list.add("点击 【内存加速白名单】");
            list.add("开启 【来电闪光】");
            list.add("返回手机管家首页，点击 【权限管理】，再点击 【来电闪光】");
            list.add("点击 【设置单项权限】");
            list.add("开启 【信任此应用】 和 【应用自动启动】");
            list.add("最后一步：按Menu键,然后锁定来电闪光");
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_phone_setting;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down is swallowed while DBZManager.inspect() is true, which leaves the back decision
        // to onKeyUp, where DBZManager.onBackPress() supplies the result.
        if (KeyEvent.KEYCODE_BACK == keyCode && DBZManager.inspect()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && DBZManager.inspect()) {
            return DBZManager.onBackPress();
        }
        return super.onKeyUp(keyCode, event);
    }
}
