/*
 * Shows StarVoice rows whose keyword equals the keyWord extra of the starting intent, newest first
 * and six per page. The keyword is the title, and a back button finishes the screen. infos backs
 * the adapter, and a downward scroll to the last row asks for the next page at a skip equal to the
 * current item count. isLoadingMore blocks further requests until the reply arrives and stays
 * false after a short page. Change animations are turned off on the list, and back-key handling
 * defers to DBZManager while its inspect() is true.
 */
package com.braterex.sajiao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.StarVoice;
import com.braterex.sajiao.ui.adapter.StarVoiceDetailAdapter;
import com.braterex.sajiao.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StarVoiceDetailActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;

    private View mainView;
    private RecyclerView recyclerView;
    private StarVoiceDetailAdapter adapter;
    private ArrayList<StarVoice> infos;
    private Activity context;
    private boolean isLoadingMore = true;
    private String keyWord = "";


    @Override
    public int getContentViewRes() {
        return R.layout.activity_design_tuku;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword both filters the query and titles the screen, so it is read before initData
        // runs.
        keyWord = getIntent().getStringExtra("keyWord");
        Log.d("StarVoiceDetailActivity", "keyword:" + keyWord);
        infos = new ArrayList<>();
        context = this;
        initView();
        initData(0);
        // The + "" makes a String for setText; when the extra is absent, Java turns the null into
        // the text null.
        title.setText(keyWord + "");
        rightBtn.setVisibility(View.GONE);

        // Here the back button stays visible and simply finishes this activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.item_margin)));
        adapter = new StarVoiceDetailAdapter(infos, context);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Example: with 12 rows loaded, reaching position 11 while scrolling down asks for
                // skip 12.
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    if (isLoadingMore) {
                        // The flag drops before the request, so repeated scroll events in the same
                        // gesture send no duplicate queries.
                        isLoadingMore = false;
                        Log.d("RingIngActivity", "loading more....");
                        initData(totalItemCount);
                    }
                }
            }
        });
    }

    void initData(int skip) {
        BmobQuery<StarVoice> query = new BmobQuery<>();
        // The match on keyword is exact, so rows with any other keyword never appear.
        query.addWhereEqualTo("keyword", keyWord);
        query.setLimit(6);
        query.setSkip(skip);
        query.order("-createdAt");
        query.findObjects(new FindListener<StarVoice>() {
            @Override
            public void done(List<StarVoice> list, BmobException e) {
                // No loading indicator is shown or hidden on this screen; on error nothing is
                // appended, and the next scroll to the end asks again.
                if (e == null) {
                    // A full page of 6 keeps paging open, while fewer, say 2, ends paging for this
                    // screen.
                    if (list.size() >= 6) {
                        isLoadingMore = true;
                    } else {
                        isLoadingMore = false;
                    }
                    Log.d("JingxuanTukuActivity", "list.size():" + list.size());
                    infos.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    isLoadingMore = true;
                    toast("加载失败了~");
                }
            }
        });
    }


    /**
     * While DBZManager.inspect() is true, the back key-down is consumed and key-up returns
     * DBZManager.onBackPress(); otherwise the activity handles the key as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return DBZManager.onBackPress();
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
