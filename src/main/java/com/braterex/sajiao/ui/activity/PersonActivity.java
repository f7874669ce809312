/*
 * Shows the signed-in user's profile header and a list of rows that open other screens, the login
 * screen, a store page or a share chooser. onCreate binds the views. onResume refreshes the header
 * and the current points text from the user returned by SajiaoUser.getCurrentUser and keeps that
 * user in a field. onClick consults that field through isLogin to decide whether a row may proceed
 * or must send the user to LoginActivity. The back key is handed to DBZManager whenever its
 * inspect call returns true.
 */
package com.braterex.sajiao.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.SajiaoUser;
import com.braterex.sajiao.utils.AppUtils;
import com.braterex.sajiao.utils.SharePreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import es.dmoral.toasty.Toasty;

public class PersonActivity extends BaseActivity {

    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.level)
    TextView level;
    @Bind(R.id.first)
    RelativeLayout first;
    @Bind(R.id.my_sajiao)
    RelativeLayout mySajiao;
    @Bind(R.id.my_mengzhao)
    RelativeLayout myMengzhao;
    @Bind(R.id.my_advice)
    RelativeLayout myAdvice;
    @Bind(R.id.my_comment)
    RelativeLayout myComment;
    @Bind(R.id.my_jifeng)
    RelativeLayout myJifeng;
    @Bind(R.id.fenxiang)
    RelativeLayout fenxiang;
    @Bind(R.id.current_jifeng)
    TextView currentJifeng;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;
    /**
     * Set on each onResume, where null means signed out. isLogin reads this field rather than
     * querying again, so clicks see the state from the last resume.
     */
    private SajiaoUser user;

    /**
     * Only calls super. Binding lives in the one-argument onCreate, which is the overload Android
     * calls for ordinary launches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so coming back from LoginActivity or
        // ModifyPersonActivity shows the new user data without restarting the screen.
        super.onResume();
        back.setVisibility(View.GONE);
        title.setText("个人中心");
        rightBtn.setVisibility(View.GONE);

        currentJifeng.setText("当前积分：" + SharePreUtil.getCurrentJifeng(this));

        user = SajiaoUser.getCurrentUser(SajiaoUser.class);
        if (user == null) {
            initNoLogin();
        } else {
            // The avatar is loaded only when a non-empty URL exists; otherwise the view keeps
            // whatever it showed before. The nickname falls back to the username when the nickname
            // is empty.
            if (user.getAvatarPath() != null && !TextUtils.isEmpty(user.getAvatarPath().getUrl())) {
                ImageLoader.getInstance().displayImage(user.getAvatarPath().getUrl(), new ImageViewAware(avatar,false),
                        AppUtils.getOptionsWithRound(0));
            }
            if (!TextUtils.isEmpty(user.getNickName())) {
                nickname.setText(user.getNickName());
            } else {
                nickname.setText(user.getUsername());
            }
            level.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Signed-out state: the avatar goes back to its placeholder, the nickname view becomes a login
     * prompt and the level is hidden.
     */
    private void initNoLogin() {
        ImageLoader.getInstance().displayImage(null, new ImageViewAware(avatar, false),
                AppUtils.getOptionsWithRound(0));
        nickname.setText("点击去登录");
        level.setVisibility(View.GONE);

    }

    @OnClick({R.id.first, R.id.my_sajiao, R.id.my_mengzhao, R.id.my_advice,
            R.id.my_comment, R.id.my_jifeng, R.id.fenxiang, R.id.avatar})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Profile editing and the own-list row proceed only with a user. Otherwise isLogin
            // shows the login prompt and opens LoginActivity instead.
            case R.id.first:
                if (isLogin()) {
                    intent = new Intent(this, ModifyPersonActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_sajiao:
                // only prompts for login when there is no user
                isLogin();
                break;
            case R.id.my_mengzhao:
                if (isLogin()) {
                    intent = new Intent(this, XiuzhaoActivity.class);
                    intent.putExtra("isPerson", true);
                    startActivity(intent);
                }
                break;
            // The advice and points rows open without any login check.
            case R.id.my_advice:
                intent = new Intent(this, AdviceActivity.class);
                startActivity(intent);
                break;
            case R.id.my_comment:
                try {
                    // The market: URI is resolved by whatever store app is installed. When none
                    // handles it, startActivity throws ActivityNotFoundException, and the catch
                    // turns that into a notice instead of a crash.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW,
                            uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                    topToast("提示", "软件可能还没在相应应用商店上线，上线后再好评吧");
                }

                break;
            case R.id.my_jifeng:
                intent = new Intent(this, PhoneSettingActivity.class);
                startActivity(intent);

                break;
            case R.id.fenxiang:
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "来电闪光");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用来电闪光，很好玩，一起来玩吧");
                    // Wrapping the intent in createChooser makes Android show the app picker each
                    // time. Any failure to start it is swallowed, so the tap simply does nothing.
                    shareIntent = Intent.createChooser(shareIntent, "分享至");
                    startActivity(shareIntent);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Returns true when a user was found at the last onResume. Otherwise it shows a toast and
     * starts LoginActivity, so callers only need to act on true.
     */
    private boolean isLogin() {

        if (user == null) {
            Toasty.info(this, "请登录~").show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        } else return true;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the fields before onResume, which Android calls after onCreate and which writes to
        // title, back and the other bound views.
        ButterKnife.bind(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When DBZManager.inspect() returns true, the back key-down is consumed, so the platform's
        // default back tracking never starts and only onKeyUp decides.
        if (KeyEvent.KEYCODE_BACK == keyCode && DBZManager.inspect()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && DBZManager.inspect()) {
            // The result of DBZManager.onBackPress() becomes the key-up result. When inspect() is
            // false, both key methods fall through to the default back behaviour.
            return DBZManager.onBackPress();
        }
        return super.onKeyUp(keyCode, event);
    }
}
