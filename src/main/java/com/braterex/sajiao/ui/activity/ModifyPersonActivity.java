/*
 * Lets the signed-in user change their nickname and avatar and saves both through Bmob. initView
 * fills the form from the current SajiaoUser. Tapping the avatar row opens a gallery pick with a
 * square crop through TakePhoto, and takeSuccess stores the chosen image path in avatarPath and
 * shows a preview. The publish button then either uploads that file as a BmobFile and updates the
 * user with the file and nickname, or, when no file exists at avatarPath, updates only the
 * nickname. A non-cancelable progress dialog covers each save and is dismissed in every callback
 * before the result is shown.
 */
package com.braterex.sajiao.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.SajiaoUser;
import com.braterex.sajiao.utils.AppUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tapadoo.alerter.Alerter;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class ModifyPersonActivity extends TakePhotoActivity {


    /**
     * ButterKnife fills these views in onCreate through ButterKnife.bind(this), right after
     * setContentView. They are null before that call.
     */
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.modify_avatar)
    RelativeLayout modifyAvatar;
    @Bind(R.id.modify_nickname)
    EditText modifyNickname;
    /**
     * Loaded in initView and changed in place by the save paths before update is sent.
     */
    private SajiaoUser user;
    private String username;
    private String password;
    private SweetAlertDialog pDialog;
    /**
     * Keeps its initial value until takeSuccess assigns a picked image's path. The publish branch
     * reads it to decide whether to upload an avatar.
     */
    private String avatarPath ="";
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_person);
        ButterKnife.bind(this);

        title.setText("信息修改");
        rightBtn.setImageResource(R.mipmap.sajiaopk_publish);

        // This call replaces the image set on the line above, so the button ends up showing
        // R.mipmap.publish.
        rightBtn.setImageResource(R.mipmap.publish);

        initView();
    }

    public void initView(){
        user = SajiaoUser.getCurrentUser(SajiaoUser.class);
        // The avatar is loaded only when the user has a file reference with a non-empty URL.
        // Otherwise the layout's default image stays.
        if(user.getAvatarPath()!=null&&!TextUtils.isEmpty(user.getAvatarPath().getUrl())){
            ImageLoader.getInstance().displayImage(user.getAvatarPath().getUrl(),new ImageViewAware(avatar,false), AppUtils.getOptionsWithRound(0));
        }

        // Falls back to the username when there is no nickname. setSelection with the text length
        // puts the cursor at the end of the field.
        if(!TextUtils.isEmpty(user.getNickName())){
            modifyNickname.setText(user.getNickName());
            modifyNickname.setSelection(user.getNickName().length());
        }else{
            modifyNickname.setText(user.getUsername());
            modifyNickname.setSelection(user.getUsername().length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.back, R.id.right_btn,R.id.modify_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:

                final String nickName = modifyNickname.getText().toString();
                // TextUtils.isEmpty catches only zero-length text, so a nickname made only of
                // spaces is still saved.
                if(TextUtils.isEmpty(nickName)){
                    toast("提示", "昵称不能为空~~");
                }else{
                    // The dialog is shown before any network call. Every completion path below
                    // must call hideDialogLoading, or the non-cancelable dialog blocks the screen.
                    showDialogLoading("正在修改");
                    File file = new File(avatarPath);
                    // When no file exists at avatarPath, only the nickname is sent and the stored
                    // avatar is kept.
                    if(file!=null&&file.exists()){
                        final BmobFile bmobFile = new BmobFile(file);

                        // The file is uploaded first. Only after the upload succeeds are the file
                        // and nickname set on user and the update sent, so a failed upload leaves
                        // user unchanged.
                        bmobFile.upload(new UploadFileListener() {
                            @Override
                            public void done(BmobException e) {
                                if(e==null){

                                    user.setAvatarPath(bmobFile);
                                    user.setNickName(nickName);
                                    user.update(new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            hideDialogLoading();
                                            if(e==null){
                                                // finish() only schedules the activity's end, so the
                                                // success toast can still use this activity as its
                                                // context.
                                                finish();
                                                Toasty.success(ModifyPersonActivity.this, "修改成功").show();

                                            }else{
                                                toast("失败了","修改失败喽~");
                                            }
                                        }
                                    });

                                }else{
                                    hideDialogLoading();
                                    toast("失败了","修改失败喽~");
                                }
                            }
                        });
                    }else{
                        user.setNickName(nickName);
                        user.update(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                hideDialogLoading();
                                if(e==null){
                                    finish();

                                    Toasty.success(ModifyPersonActivity.this, "修改成功").show();

                                }else{
                                    toast("失败了","修改失败喽~");
                                }
                            }
                        });
                    }

                }


                break;
            case R.id.modify_avatar:
                // getUri supplies a fresh output file and getCropOptions sets a 1:1 crop. The
                // result comes back through takeSuccess, takeFail or takeCancel.
                getTakePhoto().onPickFromGalleryWithCrop(getUri(),getCropOptions());
                break;
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Only sets avatarPath and the preview. Nothing is uploaded until the publish button is
     * tapped, so leaving the screen discards the picked image.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        isSuccess = true;
        TImage image = result.getImage();

        avatarPath = image.getOriginalPath();
        ImageLoader.getInstance().displayImage("file://"+avatarPath,avatar,AppUtils.getOptionsWithRound(0));


    }

    /**
     * Builds a path of the form <external storage>/temp/<current millis>.jpg and creates the temp
     * directory if it is missing. The timestamp gives each call a new file name.
     */
    public Uri getUri(){
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis()
                + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        return Uri.fromFile(file);
    }

    public CropOptions getCropOptions(){
        // Aspect values of 1 and 1 force a square crop. setWithOwnCrop(true) selects TakePhoto's
        // built-in crop screen.
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
    }


    /**
     * Shows a drop-down Alerter banner with the given title and message, used here for validation
     * and failure messages.
     */
    private void toast(String title,String content){
        Alerter.create(this)
                .setTitle(title)
                .setBackgroundColor(R.color.colorPrimary)
                .setText(content)
                .show();
    }


    /**
     * Creates a new dialog on each call and overwrites pDialog. setCancelable(false) stops the
     * back key from dismissing it while a save is running.
     */
    public void showDialogLoading(String title){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText(title+"...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * The null check lets this run safely before any dialog has been shown.
     */
    public void hideDialogLoading(){
        if(pDialog!=null){
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back-key rule as MainTabActivity: while DBZManager.inspect() is true, the key-down
        // is consumed and onKeyUp returns DBZManager.onBackPress().
        if (keyCode == KeyEvent.KEYCODE_BACK
                && DBZManager.inspect()) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 退出的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK
                && DBZManager.inspect()) {

            return DBZManager.onBackPress();
        }
        return super.onKeyUp(keyCode, event);
    }
}
