/*
 * Supplies square grid cells for a list of AppInfo, each showing the app's icon, its name and a
 * checked or unchecked box image. Cell size is computed once in the constructor from the screen
 * width and reused for every cell. A separate like routine raises a NvShengSajiao count locally,
 * sends an atomic increment to Bmob and takes the local change back if the save fails.
 */
package com.braterex.sajiao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.AppInfo;
import com.braterex.sajiao.bean.NvShengSajiao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class TongzhiSplashAdapter extends BaseAdapter implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

    private ImageButton currentButton;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> infos;
    private DisplayImageOptions options;
    private Activity context;
    private boolean footerViewEnable = false;
    private int persionPostion = 0;
    private AbsListView.LayoutParams params;

    public TongzhiSplashAdapter(Activity context, ArrayList<AppInfo> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.color.colorPrimary)
                .showImageOnLoading(R.color.colorPrimary)
                .showImageOnFail(R.color.colorPrimary)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Two columns with 10 dp between them: on a 1080 px screen at density 3, spacing is 30 px
        // and each cell is (1080 - 30) / 2 = 525 px square.
        int screenWidth = getScreenWidth(context);
        int spacing = dip2px(context, 10);
        int width = (int) ((screenWidth - spacing) / 2.0f);
        params = new AbsListView.LayoutParams(width, width);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public boolean isFooterViewEnable() {
        return footerViewEnable;
    }

    public void setFooterViewEnable(boolean enable) {
        this.footerViewEnable = enable;
    }

    /**
     * Returns the default display's width in pixels through the deprecated Display.getWidth, hence
     * the suppressed warning.
     */
    @SuppressWarnings("deprecation")
    private int getDisplayWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final AppInfo info = infos.get(position);
        ViewHolder viewHolder;

        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in the tag, and the square params set here stay with the view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_carbiao_country_list, null);
            RelativeLayout ll = (RelativeLayout) convertView.findViewById(R.id.adapter_recommend);
            ll.setLayoutParams(params);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.zanNumber = (TextView) convertView.findViewById(R.id.love);
            viewHolder.checkBoxStatus = (ImageView) convertView.findViewById(R.id.checkbox_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageView.setImageDrawable(info.getAppIcon());
        // The app name goes into the zanNumber view.
        viewHolder.zanNumber.setText(info.getAppName());
        // The check image is set in both branches because a recycled view may still show the
        // previous row's state.
        if (info.isCheck()) {
            viewHolder.checkBoxStatus.setImageResource(R.mipmap.check_box_select);
        } else {
            viewHolder.checkBoxStatus.setImageResource(R.mipmap.check_box_nomalpng);
        }
        return convertView;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    @Override
    public void onClick(View v) {

    }

    void play(int position) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * 点赞
     */
    void update(NvShengSajiao info) {

        // The local count is raised before the request, so the refresh below shows the new number
        // at once; increment makes the save add 1 on the server instead of writing the local
        // total.
        info.setZanNumber(info.getZanNumber()+1);
        info.increment("zanNumber",1);
        info.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // The server kept its count, so the raised local count is taken back.
                if (e != null) {
                    info.setZanNumber(info.getZanNumber() - 1);
                    notifyDataSetChanged();
                }
            }
        });
        // Setting false then true leaves the item marked as playing.
        info.setPlay(false);
        info.setPlay(true);
        // Refreshes the list right away with the raised count; a failed save triggers a second
        // refresh from the callback.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView zanNumber;
        public TextView commentNumber;
        public TextView date;
        public ImageView imageView;
        public ImageView checkBoxStatus;
        public TextView nickname;
    }

}
