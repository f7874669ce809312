/*
 * Shows CarBiao items as square grid cells, each with an image loaded through Universal Image
 * Loader and the item's title as text. The constructor sizes every cell once from the screen
 * width. getView inflates a cell only when no recycled view is passed, applies that size, and
 * keeps the looked-up views in a ViewHolder stored as the view's tag. getItem and getItemId return
 * fixed values, so callers read item data from the list they passed in. update raises a
 * NvShengSajiao like count both locally and on the Bmob backend, then redraws the list.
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
import com.braterex.sajiao.bean.CarBiao;
import com.braterex.sajiao.bean.NvShengSajiao;
import com.braterex.sajiao.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class CarBiaoCountryListAdapter extends BaseAdapter implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Held by reference and not copied, so getCount and getView see the caller's changes; after
     * changing it, call notifyDataSetChanged.
     */
    private ArrayList<CarBiao> infos;
    private LayoutInflater inflater;
    private boolean footerViewEnable = false;
    private Activity context;
    private DisplayImageOptions options;
    private ImageButton currentButton;
    private int persionPostion = 0;
    /**
     * Shared by every cell and computed only once, so a later change in screen width is not
     * reflected until a new adapter is built.
     */
    private AbsListView.LayoutParams params;

    public CarBiaoCountryListAdapter(Activity context, ArrayList<CarBiao> infos) {
        this.context = context;
        this.infos = infos;
        this.inflater = LayoutInflater.from(context);
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.color.colorPrimary)
                .showImageOnLoading(R.color.colorPrimary)
                .showImageOnFail(R.color.colorPrimary)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Example: screen 1080px at density 3 gives spacing 30px and width (1080 - 30) / 2 =
        // 525px, so each cell is 525 by 525.
        int screenWidth = getScreenWidth(context);
        int spacing = dip2px(context, 10);
        int width = (int) ((screenWidth - spacing) / 2f);

        params = new AbsListView.LayoutParams(width, width);

    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so item data must come from
        // infos directly.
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

    private int getDisplayWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBiao info = infos.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the layout params declared on the XML root, which
            // is why the size is set explicitly on the next lines.
            convertView = inflater.inflate(R.layout.adapter_carbiao_country_list, null);
            RelativeLayout ll = (RelativeLayout) convertView.findViewById(R.id.adapter_recommend);
            // Only newly inflated cells get the params here; recycled cells already carry them
            // from their first inflation.
            ll.setLayoutParams(params);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.zanNumber = (TextView) convertView.findViewById(R.id.love);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The false flag tells the loader not to measure the view's actual size, and wrapping the
        // view lets the loader tie the request to this view when it is recycled.
        ImageAware aware = new ImageViewAware(viewHolder.imageView, false);
        ImageLoader.getInstance().displayImage(info.getImageUrl(), aware, AppUtils.getOptions(position));
        // String.valueOf turns a null title into the text "null" instead of throwing.
        viewHolder.zanNumber.setText(String.valueOf(info.getTitle()));

        return convertView;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28px.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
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
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * The local count is raised before the save and is not changed back if done receives an error;
     * increment queues a server-side add of 1 to "zanNumber" that the update call sends.
     */
    void update(final NvShengSajiao info) {
        info.setZanNumber(info.getZanNumber() + 1);
        info.increment("zanNumber", 1);
        info.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        // The two calls leave the play flag true; notifyDataSetChanged then makes getView redraw
        // every visible cell.
        info.setPlay(false);
        info.setPlay(true);
        notifyDataSetChanged();

    }

    /**
     * Cached in each view's tag. getView fills only imageView and zanNumber.
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView zanNumber;
        public TextView commentNumber;
        public TextView date;
        public TextView title;
        public TextView content;
        public TextView nickname;
    }


}
