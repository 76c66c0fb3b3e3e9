/*
 * Hosts the music selection screen, whose logic lives in a MusicSelectPresenter built from the
 * enter parameters and the launching intent.
 */
package com.taobao.taopai.business.music2;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicThemeHelper;
import com.taobao.taopai.business.music.main.MusicSelectPresenter;

public class TPSelectMusicActivity extends BasePresenterActivity<MusicSelectPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicThemeHelper.setNavigationBarColor(this);
    }

    @Override
    protected MusicSelectPresenter createPresenter() {
        return new MusicSelectPresenter(this, getEnterParams(), getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data count. A result for request code 5 is passed on
        // unchanged as this activity's own result, and the activity closes.
        if (data != null && RESULT_OK == resultCode) {
            if (5 == requestCode) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter's close handling instead of the default finish.
        mPresenter.onCloseBtnClick();
    }

    private TaopaiParams getEnterParams() {
        TaopaiParams params = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        // If the serialized extra is missing, the parameters are parsed from the intent's data URI
        // instead.
        if (params == null) {
            params = TaopaiParams.from(getIntent().getData());
        }
        return params;
    }
}
