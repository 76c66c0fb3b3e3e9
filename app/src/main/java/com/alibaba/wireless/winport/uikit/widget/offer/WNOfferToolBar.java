/*
 * Toolbar for the offer list page. It supplies WNBaseToolBar with its layout, its menu, its view
 * lookups and the views that listen for clicks. The search box and the category button open
 * WNSearchActivity or WNCategoryActivity with a URL made from the view's tag pattern and the
 * member id. Menu items either post a share event over EventBus or open a URL through
 * ForwardHelper. setDisplayStateWithState switches between the search layout and a plain title.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.activity.WNCategoryActivity;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *
 * 类说明：商品列表页面的toolbar
 */
public class WNOfferToolBar extends WNBaseToolBar {

    private ImageButton mCategory;

    private LinearLayout mSearchContainer;

    private TextView mTitle;

    private TextView mSearchHint;

    public WNOfferToolBar(Context context) {
        super(context);
    }

    public WNOfferToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNOfferToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both helpers run for every click, and each checks the view ID, so only the one for the
     * clicked view acts.
     */
    @Override public void onClick(View v) {
        forward2SearchWithMemberId(v);
        forwardCategoryWithMemberId(v);
    }

    @Override public int getMenuResId() {
        return R.menu.menu_wn_offer_more;
    }


    @Override
    public void findAllViewByIds() {
        mTitle = (TextView) findViewById(R.id.widget_wn_offer_navigator_title);
        // mBack and mMore are not declared here; they are inherited, and this layout supplies
        // their views.
        mBack = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_more);
        mCategory = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_category);
        mSearchHint = (TextView) findViewById(R.id.widget_wn_offer_navigator_search_hint);
        mSearchContainer = (LinearLayout) findViewById(R.id.widget_wn_offer_navigator_search);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_offer_toolbar_layout;
    }

    @Override
    public void registerClickListener() {
        mCategory.setOnClickListener(this);
        mSearchContainer.setOnClickListener(this);
    }

    /**
     * share is handled only by posting WNEventData with the id share, and isYetDeal keeps it off
     * the URL path. The other items produce a URL, and an unmatched item leaves it null, so
     * nothing opens. Exceptions from building the card URL reach the caller.
     */
    @Override public void dealWithMenuClick(MenuItem item) throws Exception {
        String targetUrl = null;
        boolean isYetDeal = false;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_wn_offer_card) {
            targetUrl = buildCardUrlWithMemberId();
        } else if (itemId == R.id.menu_wn_offer_share) {
            isYetDeal = true;
            EventBus.getDefault().post(new WNEventData("share"));
        } else if (itemId == R.id.menu_wn_offer_order) {
            targetUrl = getResources().getString(R.string.wn_menu_order_url);
        } else if (itemId == R.id.menu_wn_offer_index) {
            targetUrl = getResources().getString(R.string.wn_menu_index_url);
        }
        if (!isYetDeal && !TextUtils.isEmpty(targetUrl)) {
            // Each opened URL gets the same spm value before ForwardHelper opens it.
            targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415623.0.0");
            ForwardHelper.forwardWithUrl(null, targetUrl);
        }
    }

    /**
     * When isAll is true, the search box and category button are shown, with the title as hint or
     * the default prompt if the title is empty. Otherwise only the title text is shown.
     */
    public void setDisplayStateWithState(boolean isAll, String title) {
        if (isAll) {
            if (!TextUtils.isEmpty(title)) {
                mSearchHint.setText(title);
            } else {
                mSearchHint.setText(R.string.wn_please_input_key);
            }
            mTitle.setVisibility(GONE);
            mCategory.setVisibility(VISIBLE);
            mSearchContainer.setVisibility(VISIBLE);
        } else {
            mTitle.setText(title);
            mTitle.setVisibility(VISIBLE);
            mCategory.setVisibility(GONE);
            mSearchContainer.setVisibility(GONE);
        }
    }

    private void forward2SearchWithMemberId(View view) {
        // The tag must be a String pattern; mMemberId fills it, and a view without a tag is
        // ignored.
        if (view.getId() == R.id.widget_wn_offer_navigator_search && view.getTag() != null) {
            Intent intent = new Intent(getContext(), WNSearchActivity.class);
            String targetUrl = WNPageSpm.getUrlWithSpmValue(String.format((String) view.getTag(), mMemberId), "a262gh.10415546.0.0");
            intent.putExtra("URL", targetUrl);
            getContext().startActivity(intent);
        }
    }

    private void forwardCategoryWithMemberId(View view) {
        // Same steps as the search path, but the URL goes to WNCategoryActivity.
        if (view.getId() == R.id.widget_wn_offer_navigator_category && view.getTag() != null) {
            Intent intent = new Intent(getContext(), WNCategoryActivity.class);
            String targetUrl = WNPageSpm.getUrlWithSpmValue(String.format((String) view.getTag(), mMemberId), "a262gh.10415546.0.0");
            intent.putExtra("URL", targetUrl);
            getContext().startActivity(intent);
        }
    }

    /**
     * Fills the card URL resource with the member id, then appends the shop card title encoded as
     * UTF-8 for URLs. Each of its four characters becomes three %XX escapes.
     */
    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        String targetUrl;
        targetUrl = getResources().getString(R.string.wn_menu_card_url);
        String title = URLEncoder.encode("店铺名片", "UTF-8");
        targetUrl = String.format(targetUrl, mMemberId);
        targetUrl = targetUrl + title;
        return targetUrl;
    }
}
