/*
 * Robolectric tests of the account and profile screens against the Bmob back end: profile entries
 * signed in or out, login and register checks, feedback sending, nickname and avatar edits, the
 * maker-dependent authorisation steps and the list of the user's own photos. Every test starts
 * signed out and Fx.signUp signs a user in, so current() returns the user signed up or logged in
 * last. Input errors are read from the TextInputLayout around each field.
 */
package com.braterex.sajiao;

import static com.braterex.sajiao.Fx.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.braterex.sajiao.bean.AdviceInfo;
import com.braterex.sajiao.bean.SajiaoUser;
import com.braterex.sajiao.bean.tuku;
import com.braterex.sajiao.ui.activity.AdviceActivity;
import com.braterex.sajiao.ui.activity.LoginActivity;
import com.braterex.sajiao.ui.activity.ModifyPersonActivity;
import com.braterex.sajiao.ui.activity.PersonActivity;
import com.braterex.sajiao.ui.activity.PhoneSettingActivity;
import com.braterex.sajiao.ui.activity.RegisterActivity;
import com.braterex.sajiao.ui.activity.XiuzhaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void signOut() {
        // Fx.signUp leaves a user signed in; logging out first keeps each test from seeing
        // another's user.
        BmobUser.logOut();
    }

    private static SajiaoUser current() {
        return BmobUser.getCurrentUser(SajiaoUser.class);
    }

    private static CharSequence error(Activity a, int id) {
        // The error shown on the TextInputLayout, or null if none.
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    @Test
    public void signedOutProfileSendsGatedEntriesToLogin() {
        PersonActivity a = Fx.start(PersonActivity.class, null);
        assertEquals("点击去登录", Fx.text(a, R.id.nickname));
        // Each of these three entries must open login while signed out.
        for (int id : new int[]{R.id.first, R.id.my_sajiao, R.id.my_mengzhao}) {
            Fx.click(a, id);
            assertEquals(LoginActivity.class.getName(), Fx.next(a));
        }
    }

    @Test
    public void signedInProfileShowsNicknameAndOpensAuthorisation() {
        Fx.signUp(Fx.uid(), "小明");
        PersonActivity a = Fx.start(PersonActivity.class, null);
        assertEquals("小明", Fx.text(a, R.id.nickname));
        // Signed in, this entry leads to the authorisation screen instead.
        Fx.click(a, R.id.my_jifeng);
        assertEquals(PhoneSettingActivity.class.getName(), Fx.next(a));
    }

    @Test
    public void loginFlagsEmptyFieldsRefusesWrongPasswordAndSignsIn() {
        String name = Fx.uid();
        // signUp signs in, so the log-out below is needed for the login screen to sign in anew.
        Fx.signUp(name, null);
        BmobUser.logOut();
        LoginActivity a = Fx.start(LoginActivity.class, null);
        // With both fields empty only the user name error is checked; the password error follows
        // once the name is filled.
        Fx.click(a, R.id.button_login);
        assertEquals("请输入用户名", error(a, R.id.relativeLayout_username));
        Fx.type(a, R.id.editText_username, name);
        Fx.click(a, R.id.button_login);
        assertEquals("请输入密码", error(a, R.id.relativeLayout_password));
        Fx.type(a, R.id.editText_password, "wrong");
        // Wrong password: still no user, and the screen stays open.
        Fx.click(a, R.id.button_login);
        assertNull(current());
        assertFalse(a.isFinishing());
        Fx.type(a, R.id.editText_password, "pw");
        Fx.click(a, R.id.button_login);
        assertEquals(name, current().getUsername());
        // The right password signs in as that user and closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerSignsUpANewUserAndRefusesATakenName() {
        LoginActivity login = Fx.start(LoginActivity.class, null);
        Fx.click(login, R.id.button_register);
        // The register button starts the register screen and closes login; the same intent is
        // reused for both attempts below.
        Intent i = shadowOf(login).getNextStartedActivity();
        assertTrue(login.isFinishing());
        String name = Fx.uid();
        RegisterActivity a = register(i, name);
        assertTrue(a.isFinishing());
        assertEquals(name, current().getUsername());
        BmobUser.logOut();
        // The same name again after logging out: sign-up is refused, the screen stays and no one
        // is signed in.
        a = register(i, name);
        assertFalse(a.isFinishing());
        assertNull(current());
    }

    private static RegisterActivity register(Intent i, String name) {
        RegisterActivity a = Fx.start(RegisterActivity.class, i);
        Fx.type(a, R.id.editText_username, name);
        Fx.type(a, R.id.editText_password, "pw");
        Fx.click(a, R.id.button_register);
        return a;
    }

    @Test
    public void adviceFlagsEmptyTextKeepsItOfflineAndSavesARow() {
        AdviceActivity a = Fx.start(AdviceActivity.class, null);
        Fx.click(a, R.id.right_btn);
        // Sending empty text flags the field.
        assertEquals("请给点建议~~", error(a, R.id.relativeLayout_username));
        String text = Fx.uid();
        Fx.type(a, R.id.editText_username, text);
        Fx.network(false);
        Fx.click(a, R.id.right_btn);
        // Offline, the screen stays open.
        assertFalse(a.isFinishing());
        Fx.network(true);
        Fx.click(a, R.id.right_btn);
        assertTrue(a.isFinishing());
        BmobQuery<AdviceInfo> q = new BmobQuery<>();
        // Searches by the unique text; exactly one row shows the offline try saved nothing and the
        // later one saved once.
        q.addWhereEqualTo("title", text);
        List<AdviceInfo> rows = new ArrayList<>();
        q.findObjects(new FindListener<AdviceInfo>() {
            @Override
            public void done(List<AdviceInfo> list, BmobException e) {
                rows.addAll(list);
            }
        });
        assertEquals(1, rows.size());
    }

    @Test
    public void modifyProfileSavesTheNickname() {
        String name = Fx.uid();
        Fx.signUp(name, null);
        ModifyPersonActivity a = Fx.start(ModifyPersonActivity.class, null);
        // signUp passed a null nickname, and the field starts with the user name.
        assertEquals(name, Fx.text(a, R.id.modify_nickname));
        Fx.type(a, R.id.modify_nickname, "新昵称");
        Fx.click(a, R.id.right_btn);
        assertTrue(a.isFinishing());
        assertEquals("新昵称", current().getNickName());
    }

    /**
     * NATIVE graphics gives real pixel encoding and decoding, so the sizes read back are those of
     * the image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void modifyProfileCropsUploadsAndSetsThePickedAvatar() throws Exception {
        Fx.signUp(Fx.uid(), "小红");
        ModifyPersonActivity a = Fx.start(ModifyPersonActivity.class, null);
        Fx.click(a, R.id.modify_avatar);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 60 by 40 PNG is served for the picked content URI.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Hands the pick result back as if the picker had returned that URI.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Fx.click(a, R.id.right_btn);
        assertTrue(a.isFinishing());
        // The uploaded file's URL points at a local path here, which is read back and decoded.
        byte[] jpeg = Files.readAllBytes(Paths.get(Uri.parse(current().getAvatarPath().getUrl()).getPath()));
        Bitmap avatar = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 60 by 40 image comes back 40 by 40, a square the size of its shorter side.
        assertEquals(40, avatar.getWidth());
        assertEquals(40, avatar.getHeight());
        // Saving the avatar leaves the nickname unchanged.
        assertEquals("小红", current().getNickName());
    }

    @Test
    public void authorisationStepsFollowTheMaker() {
        PhoneSettingActivity a = Fx.start(PhoneSettingActivity.class, null);
        assertEquals("授权设置", Fx.text(a, R.id.title));
        // With the default maker no steps are shown.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.step_view)).getChildCount());
        ShadowBuild.setManufacturer("Xiaomi");
        a = Fx.start(PhoneSettingActivity.class, null);
        assertEquals("小米手机授权设置", Fx.text(a, R.id.title));
        // Xiaomi gets its own title and seven steps.
        assertEquals(7, ((ViewGroup) a.findViewById(R.id.step_view)).getChildCount());
    }

    @Test
    public void myPhotosListOnlyTheSignedInUsersRows() throws Exception {
        String k = Fx.uid();
        Fx.save(new tuku(), "isOnline", true, "dis", k + "other", "thumb", Fx.file(), "user", Fx.signUp(Fx.uid(), null));
        // This row's user is signed up last and so stays signed in; it is the only row the list
        // should show.
        Fx.save(new tuku(), "isOnline", true, "dis", k + "mine", "thumb", Fx.file(), "user", Fx.signUp(Fx.uid(), null));
        PersonActivity p = Fx.start(PersonActivity.class, null);
        Fx.click(p, R.id.my_mengzhao);
        // The intent the profile entry started is fed into the photos screen.
        XiuzhaoActivity a = Fx.start(XiuzhaoActivity.class, shadowOf(p).getNextStartedActivity());
        assertEquals("我的萌照", Fx.text(a, R.id.title));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(k + "mine", Fx.text(Fx.row(rv, 0), R.id.adapter_jingxuantuku_dis));
    }
}
