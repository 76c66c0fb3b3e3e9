/*
 * Hosts the music selection screen: it builds a MusicSelectPresenter from TaopaiParams read from
 * the intent, plays custom enter and exit animations, and hands back presses and sub-screen
 * results to the presenter.
 */
package com.taobao.taopai.business.music.main;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicThemeHelper;

public class MusicSelectActivity extends BasePresenterActivity<MusicSelectPresenter> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate; the matching exit animation is applied
        // in finish.
        overridePendingTransition(R.anim.tp_window_in, 0);
        super.onCreate(savedInstanceState);
        MusicThemeHelper.setNavigationBarColor(this);
    }

    @Override
    protected MusicSelectPresenter createPresenter() {
        // The presenter gets the raw intent as well as the parsed params, and passes it on to the
        // list tab presenter.
        return new MusicSelectPresenter(this, getTaopaiParams(), getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, so neither the result nor the like flag changes.
        if (data == null) {
            return;
        }
        // For request code 5, RESULT_OK forwards the sub-screen's data as this screen's result and
        // closes it. Any other result code only merges its "like_change" flag, which is false when
        // the extra is absent.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                mPresenter.setLikeChanged(data.getBooleanExtra("like_change", false));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the presenter sets the result and finishes the activity itself.
        mPresenter.onCloseBtnClick();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the exit animation replaces the default closing transition
        // on every path that finishes.
        overridePendingTransition(0, R.anim.tp_window_out);
    }

    private TaopaiParams getTaopaiParams() {
        // The serialized extra takes priority; the intent's data URI is parsed only when the extra
        // is absent.
        TaopaiParams taopaiParams = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        if (taopaiParams == null) {
            taopaiParams = TaopaiParams.from(getIntent().getData());
        }

        return taopaiParams;
    }
}
