/*
 * Shows game levels as a grid of square cells and marks each one as passed, current or locked by
 * comparing its position with the saved progress index. The constructor sizes every cell once as a
 * third of the screen width less 24dp. getView reads the progress index from SharePreUtil on every
 * call, so progress saved elsewhere shows on the next redraw without being passed in. Each branch
 * of getView resets every property the other branches change, because recycled cells keep whatever
 * state they were last given. update raises a NvShengSajiao like count locally and on the Bmob
 * backend, then redraws.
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
import com.braterex.sajiao.utils.SharePreUtil;
import com.lid.lib.LabelTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class ChuangguanAdapter extends BaseAdapter implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private List<CarBiao> infos;
    private LayoutInflater inflater;
    private boolean footerViewEnable = false;
    private Activity context;
    private DisplayImageOptions options;
    private ImageButton currentButton;
    /**
     * Overwritten from shared preferences at the start of each getView call, so any value set
     * elsewhere lasts only until the next row is drawn.
     */
    private int currentPosition = 0;
    private AbsListView.LayoutParams params;

    public ChuangguanAdapter(Activity context, List<CarBiao> infos) {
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

        // Example: screen 1080px at density 3 gives spacing 72px and width (1080 - 72) / 3 =
        // 336px.
        int screenWidth = getScreenWidth(context);
        int spacing = dip2px(context, 24);
        int width = (int) ((screenWidth - spacing) / 3f);

        params = new AbsListView.LayoutParams(width, width);

    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and getItemId returns 0, so item data must be read from
        // infos.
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
        currentPosition = SharePreUtil.getCurrentPosition(context);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the XML root's layout params, so the size is
            // applied separately.
            convertView = inflater.inflate(R.layout.adapter_chuangguan_guanka_list, null);
            viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.adapter_recommend);
            viewHolder.label = (LabelTextView) convertView.findViewById(R.id.labeltext);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.zanNumber = (TextView) convertView.findViewById(R.id.love);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind, for recycled cells as well as new ones, so every cell keeps the
        // square size.
        viewHolder.ll.setLayoutParams(params);

        ImageAware aware = new ImageViewAware(viewHolder.imageView, false);
        // Example: a saved index of 2 marks positions 0 and 1 passed, position 2 current and
        // positions 3 and up locked.
        if (currentPosition > position) {
            viewHolder.label.setLabelText("已过关");
            viewHolder.label.setLabelBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.ll.setBackgroundResource(android.R.color.white);
            // Must be set to VISIBLE here because the locked branch hides this text and a recycled
            // locked cell would otherwise stay hidden.
            viewHolder.zanNumber.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getImageUrl(), aware, AppUtils.getOptions(position));
            // Numbers levels from 1: position 0 with title X shows "1、X".
            viewHolder.zanNumber.setText((position + 1)+"、"+info.getTitle());

        } else if (currentPosition == position) {
            viewHolder.label.setLabelText("未过关");
            viewHolder.label.setLabelBackgroundColor(context.getResources().getColor(R.color.show_image_nine));
            // The current level alone gets the colored background; the other branches reset it to
            // white for recycled cells.
            viewHolder.ll.setBackgroundResource(R.color.colorPrimary);
            viewHolder.zanNumber.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.guanka_current, aware, AppUtils.getOptions(position));
            viewHolder.zanNumber.setText("点击继续闯关");
        } else {
            viewHolder.label.setLabelText("未过关");
            viewHolder.label.setLabelBackgroundColor(context.getResources().getColor(R.color.show_image_nine));
            viewHolder.ll.setBackgroundResource(android.R.color.white);
            ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.guanka_lock, aware, AppUtils.getOptions(position));
            // Locked cells show no text, so only the label and the lock image tell them apart.
            viewHolder.zanNumber.setVisibility(View.GONE);
        }

        return convertView;
    }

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
     * Same flow as the other adapters: the local count is raised before the save and stays raised
     * if done receives an error, and the play flag ends true before the redraw.
     */
    void update(final NvShengSajiao info) {
        info.setZanNumber(info.getZanNumber() + 1);
        info.increment("zanNumber", 1);
        info.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        info.setPlay(false);
        info.setPlay(true);
        notifyDataSetChanged();

    }

    /**
     * Cached in each view's tag; getView fills ll, label, imageView and zanNumber.
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView zanNumber;
        public TextView commentNumber;
        public TextView date;
        public TextView title;
        public TextView content;
        public TextView nickname;
        public RelativeLayout ll;
        public LabelTextView label;

    }


}
