/*
 * Header bar of the search result page: it shows the current keyword, a back button and a toggle
 * that switches results between "list" and "staggered" layouts. Every constructor runs init, which
 * inflates the header layout, fills in the keyword from the intent and asks LayoutStatusManager
 * for the saved layout type asynchronously. Tapping the toggle saves the new type, updates the
 * icon, posts a SwitchLayoutEvent on EventBus and logs the click. Tapping the keyword opens the
 * search input page with the current key, tags and verticalProductFlag, then closes the current
 * activity.
 */
package com.alibaba.wireless.search.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SearchNavBar extends FrameLayout implements View.OnClickListener {

    private TextView mKeyTv;
    private ImageView mTypeIv;
    /**
     * Null until the async load reports a type; a toggle before that counts as "not list" and
     * switches to "list".
     */
    private String mLayoutType;
    private LayoutStatusManager statusManager;

    static {
        ReportUtil.addClassCallTime(-1053498405);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchNavBar(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTitle(String title) {
        if (mKeyTv != null) {
            mKeyTv.setText(title);
        }
    }

    private void init() {
        statusManager = LayoutStatusManager.getInstance();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.v8_search_header_component, this, false);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View backIv = rootView.findViewById(R.id.v8_search_bar_back_iv);
        mKeyTv = rootView.findViewById(R.id.v8_search_bar_keyword);
        mTypeIv = rootView.findViewById(R.id.v8_search_bar_layout_iv);
        mKeyTv.setText(SearchIntentUtil.getKey(getContext()));
        // The icon is set only once the saved type arrives, so it may stay at its layout default
        // briefly.
        statusManager.getLayoutStatusAsync(new LayoutStatusManager.OnLoadLayoutTypeListener() {
            @Override
            public void onLoaded(String type) {
                mLayoutType = type;
                mTypeIv.setImageResource(getLayoutTypeRes(type));
            }
        });
        backIv.setOnClickListener(this);
        mKeyTv.setOnClickListener(this);
        mTypeIv.setOnClickListener(this);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden toggle takes no space in the bar.
     */
    public void setSwitchEnable(boolean enable) {
        mTypeIv.setVisibility(enable ? VISIBLE : GONE);
    }

    private int getLayoutTypeRes(String type) {
        // Any value other than "list", including null, shows the staggered icon.
        return "list".equals(type) ? R.drawable.search_topbar_icon_liebiao : R.drawable.search_topbar_icon_datu;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v8_search_bar_back_iv) {
            finish();
        } else if (id == R.id.v8_search_bar_keyword) {
            navToInput();
        } else if (id == R.id.v8_search_bar_layout_iv) {
            // Flips between the two types, for example "list" becomes "staggered" and "staggered"
            // or null becomes "list".
            if ("list".equals(mLayoutType)) {
                mLayoutType = "staggered";
            } else {
                mLayoutType = "list";
            }
            // The new type is saved before the event is posted, so any listener that reads the
            // status manager already sees the new value.
            statusManager.updateLayoutStatus(mLayoutType);
            mTypeIv.setImageResource(getLayoutTypeRes(mLayoutType));
            EventBus.getDefault().post(new SwitchLayoutEvent(mLayoutType));
            // The "colunm" value is 1 for list layout and 2 for staggered.
            UTLog.pageButtonClickExt("search_display_mode_click", new HashMap<String, String>(){{put("colunm", String.valueOf("list".equals(mLayoutType) ? 1 : 2));}});
        }
    }

    private void navToInput() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", SearchIntentUtil.getKey(getContext()));
        params.put("tags", SearchIntentUtil.getValueByIntent(getContext(), "tags"));
        params.put("verticalProductFlag", SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag"));
        Intent intent = new Intent();
        // NEW_TASK is set because the navigation is started without an Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Nav.from(null).to(Tools.buildUri("http://search.m.market.example/input/index.htm", params), intent);
        // The result page closes after the input page is launched, so going back from input does
        // not return to it.
        finish();
    }

    private void finish() {
        Context context = getContext();
        // Closing only works when the view's context is an Activity; any other context makes this
        // a no-op.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
