/*
 * Shows the car badges (CarBiao) of one country, given in the "country" intent extra, in a grid.
 * Tapping a badge opens its detail page in HtmlDetailActivity. onCreate shows a loading dialog,
 * wires the adapter to the infos list and issues one Bmob query. The query callback appends the
 * results to infos and refreshes the grid, or toasts the error message.
 */
package com.braterex.sajiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dbzxv.db.DBZManager;
import com.braterex.sajiao.R;
import com.braterex.sajiao.bean.CarBiao;
import com.braterex.sajiao.ui.adapter.CarBiaoCountryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarBiaoCountryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CarBiaoCountryListAdapter adapter;
    private GridView gv;
    private ArrayList<CarBiao> infos;
    RelativeLayout l;
    private Activity context;
    private View mainView;
    private boolean isFinished = false;// 是否加载完成标记
    private boolean isDownloading = false; //判定是否正在下载
    boolean isdownload = false;
    private int count = 10;
    private boolean isLoadFinished;
    private String country = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog opened here is closed in the query callback, on success and on
        // failure alike.
        showLoading("正在加载...");
        // If the extra is absent, country is null and string concatenation makes the title read
        // "null品牌".
        country = getIntent().getStringExtra("country");
        infos = new ArrayList<CarBiao>();
        context = this;
        gv = (GridView) findViewById(R.id.gv);
        gv.setOnItemClickListener(this);

        adapter = new CarBiaoCountryListAdapter(this, infos);
        gv.setAdapter(adapter);

        ((TextView) findViewById(R.id.title)).setText(country
                + "品牌");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //更新数据
        getCarBiao(adapter.getCount());
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_carbiao_country_list;
    }

    /**
     * Fetches at most 100 badges whose country column equals the current country and appends them
     * to infos; a repeat call appends them again rather than replacing the list.
     */
    void getCarBiao(int skip) {
        BmobQuery<CarBiao> bmobQuery = new BmobQuery<CarBiao>();
        bmobQuery.addWhereEqualTo("country", country);
        bmobQuery.setLimit(100);
        bmobQuery.findObjects(new FindListener<CarBiao>() {
            @Override
            public void done(List<CarBiao> tempinfos, BmobException e) {
                hideLoading();
                if(e==null){
                    // notifyDataSetChanged makes the grid redraw after the new records are added
                    // to infos.
                    infos.addAll(tempinfos);
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(context, HtmlDetailActivity.class);
        // The grid position is used directly as an index into infos, so the adapter must show
        // infos in the same order.
        CarBiao info = infos.get(position);
        intent.putExtra("title", info.getTitle());
        // HtmlDetailActivity receives the badge's title and detail URL as the "title" and "url"
        // extras.
        intent.putExtra("url", info.getDetaliUrl());
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same DBZManager back-key hand-off as in the other activities: key-down is consumed
        // here, and key-up returns DBZManager.onBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && DBZManager.inspect()) {
            return DBZManager.onBackPress();
        }
        return super.onKeyUp(keyCode, event);
    }
}
