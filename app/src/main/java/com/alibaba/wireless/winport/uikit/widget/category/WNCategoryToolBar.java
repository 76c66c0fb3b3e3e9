/*
 * Navigation bar for the source tab, built on WNBaseToolBar by overriding its layout, menu, view
 * lookup and click registration methods. A menu choice either posts a "share" event on EventBus,
 * or resolves a URL, tags it with an spm value and forwards to it through ForwardHelper. A click
 * on the search container opens WNSearchActivity. That activity's URL comes from the container's
 * tag, formatted with the inherited mMemberId. The mBack, mMore and mMemberId fields are inherited
 * from the base class.
 */
package com.alibaba.wireless.winport.uikit.widget.category;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 货源tab页面定制导航条
 */

public class WNCategoryToolBar extends WNBaseToolBar{
    /**
     * This is the only view whose click listener is registered in this class.
     */
    private LinearLayout mSearchContainer;

    public WNCategoryToolBar(Context context) {
        super(context);
    }

    public WNCategoryToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNCategoryToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_wn_offer_more;
    }

    /**
     * The base handling runs first. The search forwarding then runs for every click, but it
     * ignores any view other than the search container.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        forward2SearchWithMemberId(view);
    }

    /**
     * Assigns the inherited mBack and mMore along with the local search container.
     * registerClickListener dereferences mSearchContainer, so this lookup must have found it
     * first.
     */
    @Override
    public void findAllViewByIds() {
        mBack = (ImageButton)findViewById(R.id.widget_wn_category_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_category_navigator_more);
        mSearchContainer = (LinearLayout)findViewById(R.id.widget_wn_category_navigator_search);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_category_toolbar_layout;
    }

    @Override
    public void registerClickListener() {
        mSearchContainer.setOnClickListener(this);
    }

    /**
     * Only one branch can match. An unknown item id leaves targetUrl null, so nothing is
     * forwarded. Share sets isYetDeal, so it posts its event and never navigates. The order and
     * index URLs are read straight from string resources; if either is empty, it is skipped by the
     * check below.
     */
    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception{
        String targetUrl = null;
        boolean isYetDeal = false;
        if (item.getItemId() == R.id.menu_wn_offer_card) {
            targetUrl = buildCardUrlWithMemberId();
        } else if (item.getItemId() == R.id.menu_wn_offer_share) {
            isYetDeal = true;
            EventBus.getDefault().post(new WNEventData("share"));
        } else if (item.getItemId() == R.id.menu_wn_offer_order) {
            targetUrl = getResources().getString(R.string.wn_menu_order_url);
        } else if (item.getItemId() == R.id.menu_wn_offer_index) {
            targetUrl = getResources().getString(R.string.wn_menu_index_url);
        }

        if (!isYetDeal && !TextUtils.isEmpty(targetUrl)) {
            // Every URL forwarded from the menu gets the same spm value, and so does the search
            // URL.
            targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415546.0.0");
            ForwardHelper.forwardWithUrl(null, targetUrl);
        }
    }

    /**
     * The resource is a format string whose placeholder receives mMemberId. The card title is then
     * percent-encoded as UTF-8 and appended at the end, so the resource must end where the title
     * parameter's value begins. The declared exception cannot occur for UTF-8 in practice, but it
     * still propagates out of dealWithMenuClick.
     */
    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException{
        String targetUrl = getResources().getString(R.string.wn_menu_card_url);
        final String cardTitle = URLEncoder.encode("店铺名片", "UTF-8");
        return String.format(targetUrl, mMemberId) + cardTitle;
    }

    /**
     * Nothing happens without a tag. The tag must be a String format string, because it is cast
     * and then formatted with mMemberId; a tag of another type would throw ClassCastException.
     */
    private void forward2SearchWithMemberId(View view) {
        if (view.getId() == R.id.widget_wn_category_navigator_search && view.getTag() != null) {
            Intent intent = new Intent(getContext(), WNSearchActivity.class);
            String targetUrl = WNPageSpm.getUrlWithSpmValue(String.format((String) view.getTag(), mMemberId), "a262gh.10415546.0.0");
            intent.putExtra("URL", targetUrl);
            getContext().startActivity(intent);
        }
    }
}
