/*
 * A top bar for the search result page that shows the current search keyword. Tapping the keyword
 * opens the search input page with that keyword and suggestions turned on, and tapping the back
 * area finishes the hosting Activity. Each of the three constructors runs init, which inflates the
 * layout and wires both listeners. getActivity finds the Activity behind the view's Context,
 * unwrapping a PageContext first. It is used to read the keyword, to navigate and to finish.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;

import java.util.HashMap;

public class SearchResultNavBar extends FrameLayout implements View.OnClickListener{

    /**
     * Filled from the Activity's search intent in init and replaced by setTitle; it is also the
     * click target that leads to navToInput.
     */
    protected TextView mKeyTv;
    protected RelativeLayout back_btn;

    public SearchResultNavBar(Context context) {
        super(context);
        init();
    }

    public SearchResultNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTitle(String key) {
        if (mKeyTv != null) {
            mKeyTv.setText(key);
        }
    }

    protected void init() {
        // The layout is inflated unattached and then added with explicit params, so the bar always
        // spans the full width and wraps its height, whatever the layout's root declares.
        View nav = LayoutInflater.from(getContext()).inflate(R.layout.search_result_nav_bar, this, false);
        this.addView(nav, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        mKeyTv = (TextView) nav.findViewById(R.id.search_result_nav_tv_key);
        mKeyTv.setText(SearchIntentUtil.getKey(getActivity()));
        mKeyTv.setOnClickListener(this);

        back_btn = (RelativeLayout) nav.findViewById(R.id.search_result_nav_back_btn);
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null when no Activity is reachable; the click then does
                // nothing.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        navToInput();
    }

    /**
     * The keyword is read again from the Activity at click time rather than taken from mKeyTv, so
     * a title set through setTitle is not what gets sent. The query carries key and
     * show_suggest=true, and the intent adds the LIVE source and live subScene extras that go to
     * Nav with the URI.
     */
    private void navToInput() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", SearchIntentUtil.getKey(getActivity()));
        map.put("show_suggest", "true");

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", "LIVE");
        intent.putExtra("subScene", "live");
        Nav.from(getActivity()).to(Tools.buildUri("http://search.m.market.example/input/index.htm", map), intent);
    }

    protected Activity getActivity() {
        Context context = getContext();
        // A PageContext is unwrapped one level so that an Activity held as its base context is
        // still found.
        if(context instanceof PageContext){
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

}
