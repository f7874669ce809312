/*
 * Binds a list of StarVoice items to RecyclerView rows that show a description, a 1-based number,
 * a play or pause button and a progress SeekBar. Play state lives in each item's isPlay and
 * progress fields, so every bind redraws the views from the model. A button click clears all
 * items, then either starts the clicked item's URL through Player.getInstance() or pauses it. It
 * also registers completion and progress listeners that write back into the items and rebind rows.
 * At most one item is marked playing after a click.
 */
package com.braterex.sajiao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.StarVoice;
import com.braterex.sajiao.imp.OnCompleteListener;
import com.braterex.sajiao.imp.OnProgressListener;
import com.braterex.sajiao.utils.AppUtils;
import com.braterex.sajiao.utils.Player;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class StarVoiceDetailAdapter extends RecyclerView.Adapter<StarVoiceDetailAdapter.ViewHolder> {
    private ArrayList<StarVoice> infos;
    private Context context;
    private String appUrl;
    DisplayImageOptions options;
    /**
     * Keyed by position and overwritten on each bind, so after recycling an entry may point at a
     * bar that now shows another row.
     */
    private HashMap<Integer, SeekBar> seekbars = new HashMap<>();
    /**
     * Set by the completion handler and cleared on each click, so late progress callbacks don't
     * bring back a progress that completion zeroed.
     */
    private boolean isComplete = false;
    /**
     * Click counter shared by all rows; it is never reset.
     */
    int count = 0;

    public StarVoiceDetailAdapter(ArrayList<StarVoice> infos, Context context) {
        this.infos = infos;
        this.context = context;
        initOptions();
    }

    /**
     * One color placeholder for loading, empty URI and failure, memory and disk caching,
     * power-of-two downsampling and a 200 ms fade-in.
     */
    void initOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.show_bg_one)
                .showImageForEmptyUri(R.color.show_bg_one)
                .showImageOnFail(R.color.show_bg_one)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout_* attributes on the row's XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_xingzhisheng_detail, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final StarVoice info = infos.get(position);
            viewHolder.dis.setText(info.getDis());
            viewHolder.number.setText(String.valueOf(position + 1));
            //防止错乱
            if (!info.isPlay) {
                viewHolder.playBt.setImageResource(R.mipmap.ic_color_play);
                viewHolder.progress.setProgress(0);
            } else {
                viewHolder.playBt.setImageResource(R.mipmap.ic_color_puase);
                viewHolder.progress.setProgress(info.progress);
            }
            seekbars.put(position, viewHolder.progress);
            Log.d("StarVoiceDetailAdapter", position + ",info.progress:" + info.progress + ",play:" + info.isPlay);
            Log.d("StarVoiceDetailAdapter", "viewHolder.progress:" + viewHolder.progress);
            // The tag carries the position into the click handler and is reassigned on each bind
            // because holders are reused.
            viewHolder.playBt.setTag(position);
            viewHolder.playBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //记录点击前的播放状态
                    final boolean wasPlaying = infos.get((int) view.getTag()).isPlay;
                    //全部先停止
                    for (StarVoice tempinfo : infos) {
                        // wasPlaying is read before this reset; otherwise every item would read as
                        // stopped and a click on the playing row could never pause it.
                        tempinfo.isPlay = false;
                        tempinfo.progress = 0;
                    }
                    // Counts 2, 4, 6 and so on call AppUtils.ads, so every second click anywhere
                    // in the list triggers it.
                    count++;
                    if (count % 2 == 0) {
                        AppUtils.ads(context);
                    }

                    final int clickPosition = (int) view.getTag();
                    Log.d("StarVoiceDetailAdapter", "clickPosition:" + clickPosition);
                    final StarVoice clickInfo = infos.get(clickPosition);
                    final SeekBar clickBar = seekbars.get(clickPosition);
                    Player player = Player.getInstance();
                    // Was stopped: stream this item's URL and mark only it playing. Was playing:
                    // pause and leave all items stopped, so the row redraws with the play icon and
                    // an empty bar.
                    if (!wasPlaying) {
                        player.playUrl(info.getVoicePath().getUrl());
                        for (StarVoice tempinfo : infos) {
                            tempinfo.isPlay = false;
                        }
                        clickInfo.isPlay = true;
                    } else {
                        player.pause();
                        for (StarVoice tempinfo : infos) {
                            tempinfo.isPlay = false;
                        }
                    }
                    // Cleared before the new listeners are set, so an earlier finish does not mute
                    // this click's progress.
                    isComplete = false;
                    player.setOnComplete(new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            for (StarVoice tempinfo : infos) {
                                tempinfo.isPlay = false;
                                tempinfo.progress = 0;
                            }
                            isComplete = true;
                            notifyDataSetChanged();
                        }
                    });
                    // Writes into the clicked item and rebinds only that row; since isPlay is true
                    // there, onBindViewHolder copies the value into its bar.
                    player.setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            if (!isComplete) {
                                Log.d("StarVoiceDetailAdapter", "clickBar:" + clickBar);
                                clickInfo.progress = progress;
                                notifyItemChanged(clickPosition);

                            }
                        }
                    });
                    // Rebinds every row at once so icons and bars match the reset model.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.number)
        TextView number;
        @Bind(R.id.play_bt)
        ImageView playBt;
        @Bind(R.id.dis)
        TextView dis;
        @Bind(R.id.dur)
        TextView dur;
        @Bind(R.id.progress)
        SeekBar progress;
        @Bind(R.id.viewAll)
        RelativeLayout viewAll;

        public ViewHolder(View itemView) {
            super(itemView);
            /**View注解*/
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the content type, ordinal 1, so there is one view type and
        // onCreateViewHolder ignores viewType.
        return ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CONTENT
    }
}
