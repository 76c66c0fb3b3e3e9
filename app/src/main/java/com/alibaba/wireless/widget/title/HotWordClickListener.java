/*
 * Handles a tap on a marquee hot word by opening the word's linkUrl through NavRouter. If the
 * current page's spm-cnt value has a second dot-separated segment, SpmHelper writes that segment
 * into the link first. After navigation it calls overrideAnimation with the same link and notifies
 * the marquee's search click listener with the tapped word.
 */
package com.alibaba.wireless.widget.title;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import app.nav2.NavRouter;

public final class HotWordClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final HotWordMarquee.ViewHolder2 holder;

    public HotWordClickListener(HotWordMarquee.ViewHolder2 viewHolder2) {
        this.holder = viewHolder2;
    }

    @Override
    public void onClick(View view) {
        // When the surgeon hook supports id "1", the click is handed to it and none of the
        // navigation below runs.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        String spmCnt = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt");
        String linkUrl = this.holder.currentWord.getString("linkUrl");
        if (TextUtils.isEmpty(spmCnt)) {
            NavRouter.create(null).navigate(Uri.parse(linkUrl));
        } else {
            // The dot is regex-escaped. For example, "a.b.c" gives three segments and "b" is
            // passed to SpmHelper, while a value with no dot gives one segment and the raw linkUrl
            // is opened.
            String[] segments = spmCnt.split("\\.");
            if (segments.length >= 2) {
                NavRouter.create(null).navigate(Uri.parse(SpmHelper.setSpmSecondSegment(linkUrl, segments[1])));
            } else {
                NavRouter.create(null).navigate(Uri.parse(linkUrl));
            }
        }
        HotWordMarquee.ViewHolder2.overrideAnimation(this.holder, linkUrl);
        SearchNavigatorMarquee.OnSearchClickListener searchClickListener = this.holder.getMarquee().searchClickListener;
        // The marquee may have no listener, in which case only the navigation happens.
        if (searchClickListener != null) {
            searchClickListener.onSearchClick(this.holder.currentWord);
        }
    }
}
