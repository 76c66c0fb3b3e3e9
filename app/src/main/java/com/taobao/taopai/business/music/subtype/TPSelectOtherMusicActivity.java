/*
 * Same flow as MusicSubTypeActivity: the category from tp_music_category and the params from
 * taopai_enter_param, or else from the data URI, are handed to MusicSubTypePresenter. The
 * presenter closes this activity when the category or the params are missing.
 */
package com.taobao.taopai.business.music.subtype;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicThemeHelper;
import com.taobao.taopai.material.bean.MusicCategoryBean;

public class TPSelectOtherMusicActivity extends BasePresenterActivity<MusicSubTypePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicThemeHelper.setNavigationBarColor(this);
    }

    @Override
    protected MusicSubTypePresenter createPresenter() {
        return new MusicSubTypePresenter(this, getCategoryBean(), getTaopaiParams(getIntent()));
    }

    private MusicCategoryBean getCategoryBean() {
        return (MusicCategoryBean) getIntent().getSerializableExtra("tp_music_category");
    }

    private TaopaiParams getTaopaiParams(Intent intent) {
        TaopaiParams taopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        // Used when the intent carries no serialized params; TaopaiParams.from builds them from
        // the intent's data URI.
        if (taopaiParams == null) {
            taopaiParams = TaopaiParams.from(intent.getData());
        }
        return taopaiParams;
    }
}
