/*
 * Binds tuku items to RecyclerView rows, each showing like and comment counts, a description and a
 * thumbnail loaded through Universal Image Loader. Every row is the single content view type, and
 * its views are looked up by ButterKnife when the holder is built. Tapping a row's viewAll view
 * reads the row's position back from the view's tag and opens StarVoiceDetailActivity with that
 * item's keyword. toList collects the item's image URLs into one list.
 */
package com.braterex.sajiao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.tuku;
import com.braterex.sajiao.ui.activity.StarVoiceDetailActivity;
import com.braterex.sajiao.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class JingxuanTukuAdapter extends RecyclerView.Adapter<JingxuanTukuAdapter.ViewHolder> {

    /**
     * Held by reference, so changes made by the caller appear only after a notify call on this
     * adapter.
     */
    private ArrayList<tuku> infos;
    private Context context;
    private String appUrl;
    DisplayImageOptions options;

    public JingxuanTukuAdapter(ArrayList<tuku> infos, Context context) {

        this.infos = infos;
        this.context = context;

        initOptions();
    }

    /**
     * getItemViewType only ever returns ITEM_TYPE_CONTENT, whose ordinal is 1, so
     * onCreateViewHolder builds the same holder for every row.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CONTENT
    }

    void initOptions() {
        // Uses a placeholder color while loading, for an empty URI and on failure, downsamples by
        // powers of two, and fades each image in over 200 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.show_bg_one) // resource or drawable
                .showImageForEmptyUri(R.color.show_bg_one) // resource or
                // drawable
                .showImageOnFail(R.color.show_bg_one) // resource or drawable
                .resetViewBeforeLoading(false) // default
                .delayBeforeLoading(0).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
    }

    @Override
    public JingxuanTukuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout params on the XML root, so the
        // RecyclerView's layout manager supplies default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_jingxuantuku, null);
        return new ViewHolder(view);
    }

    /**
     * context must be an Activity, because starting an activity from a non-Activity context
     * without FLAG_ACTIVITY_NEW_TASK fails; the keyword is passed under the "keyWord" extra.
     */
    void initIntent(int position) {
        Intent intent = new Intent(context, StarVoiceDetailActivity.class);
        intent.putExtra("keyWord", infos.get(position).getKeyword());
        context.startActivity(intent);
    }

    /**
     * Adds the URL of each non-null image slot in order from 01 to 10, skipping empty slots, so
     * with only image01 and image03 set the list is [url01, url03] and indexes do not match slot
     * numbers; it returns an empty list when every slot is null.
     */
    private ArrayList<String> toList(int position) {
        ArrayList<String> list = new ArrayList<String>();
        //全部图
        tuku info = infos.get(position);
        if (info.getImage01() != null) {
            list.add(info.getImage01().getUrl());
        }
        if (info.getImage02() != null) {
            list.add(info.getImage02().getUrl());
        }
        if (info.getImage03() != null) {
            list.add(info.getImage03().getUrl());
        }
        if (info.getImage04() != null) {
            list.add(info.getImage04().getUrl());
        }
        if (info.getImage05() != null) {
            list.add(info.getImage05().getUrl());
        }
        if (info.getImage06() != null) {
            list.add(info.getImage06().getUrl());
        }
        if (info.getImage07() != null) {
            list.add(info.getImage07().getUrl());
        }
        if (info.getImage08() != null) {
            list.add(info.getImage08().getUrl());
        }
        if (info.getImage09() != null) {
            list.add(info.getImage09().getUrl());
        }
        if (info.getImage10() != null) {
            list.add(info.getImage10().getUrl());
        }
        return list;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        if (viewHolder instanceof ViewHolder) {
            tuku info = infos.get(position);
            viewHolder.zanTV.setText(String.valueOf(info.getZanNumber()));
            viewHolder.commentTV.setText(String.valueOf(info.getCommentNumber()));

            viewHolder.disTV.setText(info.getDis());

            ImageViewAware aware = new ImageViewAware(viewHolder.thumbIM, false);
            // getThumb() must not return null for any item, or binding the row throws.
            ImageLoader.getInstance().displayImage(info.getThumb().getUrl(), aware, AppUtils.getOptions(position));

            // The position stored in the tag is read back in the click handler; binding again
            // replaces both the tag and the listener.
            viewHolder.viewall.setTag(position);
            viewHolder.viewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast unboxes the Integer stored by setTag.
                    int position = (int) v.getTag();
                    initIntent(position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.adapter_jingxuantuku_dis)
        TextView disTV;

        @Bind(R.id.adapter_jingxuantuku_image)
        ImageView thumbIM;

        @Bind(R.id.adapter_jingxuantuku_comment)
        TextView commentTV;

        @Bind(R.id.adapter_jingxuantuku_zan)
        TextView zanTV;

        @Bind(R.id.viewAll)
        View viewall;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView, so the fields are null until this call
            // returns.
            ButterKnife.bind(this,itemView);
        }

    }

}
