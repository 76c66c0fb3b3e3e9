/*
 * Pop-menu handler for the feedback entry. It records the press with PopManager using the entry's
 * id, label and the feedback address, then opens that same address through NavRouter. Keeping the
 * address in one constant means the tracked target and the opened target cannot differ.
 */
package com.alibaba.wireless.favorite.widget;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;

import app.nav2.NavRouter;

public final class FeedbackPopClickListener implements PopItem.PopClickListener {

    private static transient ISurgeon $surgeonFlag;

    private static final String FEEDBACK_URL = "https://feedback.market.example/app/feedback/html/index.html";

    @Override
    public void onClick(View v, int id) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1",new Object[]{this,v,Integer.valueOf(id)});
            return;
        }
        PopManager.trackButtonClick(id, "反馈/举报", FEEDBACK_URL);
        NavRouter.create(null).navigate(Uri.parse(FEEDBACK_URL));
    }

}
