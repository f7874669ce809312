/*
 * Lists online tuku rows from Bmob, newest first and six per page, and loads the next page when
 * the list is scrolled down to its end. onCreate creates the shared infos list, builds the
 * RecyclerView around it, shows a loading indicator and asks for the first page. Each successful
 * reply is appended to infos and the adapter is refreshed. isLoadingMore lets only one request be
 * in flight at a time, and it stays false once a page returns fewer than six rows. Back-key
 * handling defers to DBZManager while its inspect() is true.
 */
package com.braterex.sajiao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.braterex.sajiao.bean.tuku;
import com.braterex.sajiao.ui.adapter.JingxuanTukuAdapter;
import com.braterex.sajiao.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StarVoiceActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;

    private View mainView;
    private RecyclerView recyclerView;
    private JingxuanTukuAdapter adapter;
    private ArrayList<tuku> infos;
    private Activity context;
    private boolean isLoadingMore = true;


    @Override
    public int getContentViewRes() {
        return R.layout.activity_design_tuku;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // infos must exist before initView, because the adapter is built around this same list and
        // later pages are appended to it.
        infos = new ArrayList<>();
        context = this;
        initView();
        showLoading("加载中...");
        initData(0);
        title.setText("星之声");
        rightBtn.setVisibility(View.GONE);
        back.setVisibility(View.INVISIBLE);
    }

    void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.item_margin)));
        adapter = new JingxuanTukuAdapter(infos, context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 6 rows loaded, a last visible position of 5 meets 6 - 1, and a
                // downward scroll (dy > 0) asks for the page at skip 6.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    // Clearing the flag before the request stops further scroll events from
                    // sending duplicate requests until done sets it again.
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        Log.d("RingIngActivity", "loading more....");
                        initData(totalItemCount);
                    }
                }
            }
        });
    }

    void initData(int skip) {
        BmobQuery<tuku> query = new BmobQuery<>();
        query.addWhereEqualTo("isOnline", true);
        addWhere(query);
        // The limit and the size check in done must match: a page of exactly 6 means more rows may
        // follow, and fewer means the end.
        query.setLimit(6);
        query.setSkip(skip);
        query.order("-createdAt");
        query.findObjects(new FindListener<tuku>() {
            @Override
            public void done(List<tuku> list, BmobException e) {
                // Called on success and failure alike; on error nothing is appended, and the next
                // scroll to the end asks again.
                hideLoading();
                if (e == null) {
                    // Example: a second page of 4 rows sets the flag false, so no further request
                    // goes out from this screen.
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
     * Lets a subclass narrow the query; this screen lists every online row.
     */
    void addWhere(BmobQuery<tuku> query) {
    }

    /**
     * While DBZManager.inspect() is true, the back key-down is swallowed here, and key-up returns
     * DBZManager.onBackPress() instead.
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
