/*
 * Hot-word panel that reuses every loading, display and tracking step of V6SearchHotWordView. It
 * overrides only two things: the brand flag sent with the hot-word request, and the preferences
 * key the fetched words are cached under.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchBrandHotWordView extends V6SearchHotWordView {

    static {
        ReportUtil.addClassCallTime(-1059090506);
    }

    public V6SearchBrandHotWordView(Activity activity) {
        super(activity);
    }

    public V6SearchBrandHotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isBrand() {
        return true;
    }


    public String getSaveKey() {
        return "KEY_STR_SHARE_SEARCH_HOT_WORD_BRAND";
    }
}
