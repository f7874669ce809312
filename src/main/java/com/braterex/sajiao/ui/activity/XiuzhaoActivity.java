package com.braterex.sajiao.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.bmob.v3.BmobQuery;

import com.braterex.sajiao.bean.SajiaoUser;
import com.braterex.sajiao.bean.tuku;

/**
 * 我的萌照: the tuku rows as StarVoiceActivity lists them; with the "isPerson" extra only the
 * signed-in user's rows, and a back button.
 */
public class XiuzhaoActivity extends StarVoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("我的萌照");
        if (isPerson()) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private boolean isPerson() {
        return getIntent().getBooleanExtra("isPerson", false);
    }

    @Override
    void addWhere(BmobQuery<tuku> query) {
        if (isPerson()) {
            query.addWhereEqualTo("user", SajiaoUser.getCurrentUser(SajiaoUser.class));
        }
    }
}
