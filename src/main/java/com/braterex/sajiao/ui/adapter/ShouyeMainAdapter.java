/*
 * Supplies ViewPager pages, one for each CountryCarBiaoInfo, and inflates a new page view each
 * time instantiateItem runs. That view is added to the container and returned as the page key,
 * which is why isViewFromObject compares identity and destroyItem removes the key from the
 * container. Each page shows the country image, its brand list and a title, has a share button
 * that opens a text share chooser, and has a DragLayout whose detail gesture opens
 * CarBiaoCountryListActivity for that country. The context must be an Activity, since the detail
 * handler casts it.
 */
package com.braterex.sajiao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.CountryCarBiaoInfo;
import com.braterex.sajiao.bean.NvShengSajiao;
import com.braterex.sajiao.ui.activity.CarBiaoCountryListActivity;
import com.braterex.sajiao.ui.view.DragLayout;
import com.braterex.sajiao.utils.AppUtils;
import com.braterex.sajiao.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class ShouyeMainAdapter extends PagerAdapter {

    private ArrayList<CountryCarBiaoInfo> infos;
    private LayoutInflater inflater;
    private Context context;
    int count = 0;
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    public ShouyeMainAdapter(ArrayList<CountryCarBiaoInfo> infos, Context context) {
        this.infos = infos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not reused; a page scrolled back into range is inflated again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.fragment_common, null, false);
        final CountryCarBiaoInfo info = infos.get(position);
        // The page must be in the container before it is returned, because the pager matches its
        // children against the returned key.
        container.addView(view);

        ImageView topImage = (ImageView) view.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage("drawable://" + infos.get(position).getCountryImage(), new ImageViewAware(topImage, false), AppUtils.getOptions(position));
        ImageView playButton = (ImageView) view.findViewById(R.id.play_bt);
        ImageView shareBT = (ImageView) view.findViewById(R.id.share_bt);

        TextView contentTV = (TextView) view.findViewById(R.id.comment_content_tv);
        TextView commentTV = (TextView) view.findViewById(R.id.comment_tv);
        TextView sajiaoTitle = (TextView) view.findViewById(R.id.sajiaoTitle);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating);
        // These two values are only written to the log; the page's text comes from info.
        String content = Utils.getCommentContentValue();
        float rating = Utils.getRatingBarValue();
        Log.d("ShouyeMainAdapter", content + "," + rating);
        contentTV.setText(info.getCarbiaoList());
        sajiaoTitle.setText(info.getCountryName() + "品牌");
        // The rating bar is hidden on every page.
        ratingBar.setVisibility(View.GONE);
        shareBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用美女语吟，来一起玩吧");
                shareIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(shareIntent, "分享到"));
            }
        });

        DragLayout dragLayout = (DragLayout) view.findViewById(R.id.drag_layout);
        dragLayout.setGotoDetailListener(new DragLayout.GotoDetailListener() {
            @Override
            public void gotoDetail() {
                // Throws ClassCastException if the adapter was built with a non-Activity context.
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, CarBiaoCountryListActivity.class);
                intent.putExtra("country", info.getCountryName());
                activity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Unlike update in the grid adapters, this sends no server-side increment; the play flag stays
     * false until done runs, and done sets it true whether or not e reports an error.
     */
    private void addZanNumber(final NvShengSajiao info) {
        info.setZanNumber(info.getZanNumber() + 1);
        info.setPlay(false);
        info.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                info.setPlay(true);
            }
        });

    }


}
