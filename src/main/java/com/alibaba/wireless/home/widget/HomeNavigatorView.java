/*
 * Builds a home page top bar by inflating a 48 dip tall layout with a search bar, a search
 * container, a hidden recommend view, a divider, a scan button and a back-to-top arrow. All three
 * constructors run init, which inflates and wires these views. Until setSpmc is called, spm stays
 * empty and scan clicks report that empty value. setQuantity and setLinkUrl push values into the
 * search bar only when they change. Scan clicks log a tracking event and start a scan activity,
 * and arrow clicks post a ScrollTopEvent.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.home.R;
import com.alibaba.wireless.home.component.navigator.view.HomeSearchBarView;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.homepage.EventCenterManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;

public class HomeNavigatorView extends FrameLayout {
    private View mDivider;

    private HomeSearchBarView mHomeSearchBarView;
    private View mRecommendView;
    private View mSearchView;

    private ImageView mScan;
    private View mTopArrow;

    /**
     * Tracking value built in setSpmc and sent with each scan click.
     */
    private String spm = "";

    /**
     * Last values pushed to the search bar. They start empty, so an empty first value counts as
     * unchanged and is skipped.
     */
    private String mQuantity = "";
    private String mLinkUrl = "";

    public HomeNavigatorView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeNavigatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeNavigatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, then added with explicit params to give a full-width row 48 dip
        // high.
        View searchView = LayoutInflater.from(getContext()).inflate(R.layout.v7_home_navigator_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(48));
        addView(searchView, params);

        mDivider = findViewById(R.id.divider);

        mHomeSearchBarView = (HomeSearchBarView) findViewById(R.id.searchTextView);
        mSearchView = findViewById(R.id.search);
        // mutate() gives this view its own drawable state, so alpha 0 hides only this background
        // and not other users of the same drawable.
        mSearchView.getBackground().mutate().setAlpha(0);
        mRecommendView = findViewById(R.id.recommend);
        // The recommend view starts gone and fully transparent, both its background and the view
        // itself.
        mRecommendView.setVisibility(GONE);
        mRecommendView.getBackground().mutate().setAlpha(0);
        mRecommendView.setAlpha(0);

        mScan = (ImageView) findViewById(R.id.home_scan);
        mScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToScan();
            }

        });
        mTopArrow = findViewById(R.id.top_arrow);
        mTopArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTop();
            }
        });
    }

    public void setSpmc(String spmc) {
        mHomeSearchBarView.setSpmc(spmc);
        // SpmUtil appends "1" to the given spmc to form the scan button's value, which is then
        // bound to mScan.
        spm = SpmUtil.appendSpmD(spmc, "1");
        SpmUtil.bindView(mScan, spm);
    }

    public void setQuantity(String quantity) {
        // Skips the search bar update when the value equals the last one set.
        if (!mQuantity.equals(quantity)) {
            mQuantity = quantity;
            mHomeSearchBarView.setText(quantity);
        }
    }

    public void setLinkUrl(String linkUrl) {
        if (!mLinkUrl.equals(linkUrl)) {
            mLinkUrl = linkUrl;
            // The URL is stored on the search bar as a keyed tag under the searchTextView id, not
            // as its plain tag.
            mHomeSearchBarView.setTag(R.id.searchTextView, mLinkUrl);
        }
    }

    public View getSearchView() {
        return mSearchView;
    }

    public View getDividerView() {
        return mDivider;
    }

    public View getRecommendView() {
        return mRecommendView;
    }

    public void updateScanState(boolean scanned) {
        // Toggles the scan icon's selected state, which a state-list drawable can show as a
        // different image.
        mScan.setSelected(scanned);
    }

    private void goToTop() {
        // Only posts the event through the shared event center; this view scrolls nothing itself.
        EventCenterManager.getInstance().postEvent(new ScrollTopEvent());
    }

    private void goToScan() {
        HashMap<String, String> args = new HashMap<>();
        // The scan click is logged under "index_scan" with the current spm and a "custom" source.
        args.put("spm-cnt", spm);
        args.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_scan", args);
        Intent intent = new Intent();
        // setPackage limits this implicit action to activities in this app's own package.
        intent.setAction("android.alibaba.action.capturecode");
        intent.setPackage(getContext().getPackageName());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
