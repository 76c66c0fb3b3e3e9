/*
 * Supplies the offer toolbar to WNBaseToolBar: its layout, menu, view lookups, click wiring and
 * the actions for clicks and menu items. A tap on the search box or the category button opens
 * WNSearchActivity or WNCategoryActivity with a URL built from the tapped view's tag and
 * mMemberId. Menu items either open a card, order or index URL through Navigator2 or post a share
 * event on EventBus. setDisplayStateWithState switches the bar between a search layout and a plain
 * title.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.mellerel.activity.WNCategoryActivity;
import com.alibaba.wireless.mellerel.activity.WNSearchActivity;
import com.alibaba.wireless.mellerel.uikit.widget.WNBaseToolBar;

import app.data2.BindingHolder;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import navigation.Navigator2;

import tracking.share.SpmUrlUtil;

/**
 * @desc 定制的ToolBar
 */
public class WNOfferToolBar extends WNBaseToolBar {
    private static transient ISurgeon $surgeonFlag;

    public WNOfferToolBar(Context context) {
        super(context);
    }

    public WNOfferToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNOfferToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCurrentLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return R.layout.widget_wn_offer_toolbar_layout;
    }

    @Override
    public int getMenuResId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return R.menu.menu_wn_offer_more;
    }

    @Override
    public void findAllViewByIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // These fields feed registerClickListener and setDisplayStateWithState, so this lookup
        // must run before either one, or they hit null views.
        mTitle = (TextView) findViewById(R.id.widget_wn_offer_navigator_title);
        mBack = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_more);
        mCategory = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_category);
        mSearchHint = (TextView) findViewById(R.id.widget_wn_offer_navigator_search_hint);
        mSearchContainer = (LinearLayout) findViewById(R.id.widget_wn_offer_navigator_search);
    }

    @Override
    public void registerClickListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Only the category button and the search container get this listener, so onClick sees
        // just these two ids from this class.
        mCategory.setOnClickListener(this);
        mSearchContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both forward methods run on every click, and each checks the view id itself, so at most
        // one of them starts an activity.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        //转发搜索功能
        forward2SearchWithMemberId(v);
        //分类功能
        forwardCategoryWithMemberId(v);
    }

    /**
     * 搜索功能
     */
    private void forward2SearchWithMemberId(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, view});
            return;
        }
        // The tag must be a String format pattern. String.format inserts mMemberId, an spm value
        // is appended, and the result goes out as the "URL" extra. A null tag starts nothing, and
        // a non-String tag throws ClassCastException.
        if (view.getId() == R.id.widget_wn_offer_navigator_search) {
            if (view.getTag() == null) {
                return;
            }
            Intent intent = new Intent(getContext(), WNSearchActivity.class);
            String url = SpmUrlUtil.appendSpm(String.format((String)view.getTag(), mMemberId), "a262fh.11431035.0.0");
            intent.putExtra("URL", url);
            IntentPackageAdapter.startActivity(getContext(), intent);
        }
    }

    /**
     * 分类功能
     */
    private void forwardCategoryWithMemberId(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, view});
            return;
        }
        // This follows the same flow as the search handler, for the category button and
        // WNCategoryActivity with the same spm value.
        if (view.getId() == R.id.widget_wn_offer_navigator_category) {
            if (view.getTag() == null) {
                return;
            }
            Intent intent = new Intent(getContext(), WNCategoryActivity.class);
            String url = SpmUrlUtil.appendSpm(String.format((String)view.getTag(), mMemberId), "a262fh.11431035.0.0");
            intent.putExtra("URL", url);
            IntentPackageAdapter.startActivity(getContext(), intent);
        }
    }

    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, item});
            return;
        }
        // url stays null for unknown items and isChanged marks the share item, so only the card,
        // order and index items can reach Navigator2.
        int itemId = item.getItemId();
        String url = null;
        boolean isChanged = false;
        if (itemId == R.id.menu_wn_offer_card) {
            url = buildCardUrlWithMemberId();
        } else if (itemId == R.id.menu_wn_offer_share) {
            isChanged = true;
            // Share does no navigation itself; it posts a BindingHolder built with "share" to the
            // default EventBus.
            EventBus.getDefault().post(new BindingHolder("share"));
        } else if (itemId == R.id.menu_wn_offer_order) {
            url = getResources().getString(R.string.wn_menu_order_url);
        } else if (itemId == R.id.menu_wn_offer_index) {
            url = getResources().getString(R.string.wn_menu_index_url);
        }
        // A null or empty URL, such as an empty order string resource, opens nothing. Otherwise
        // the URL gets an spm value that differs from the one the click handlers use.
        if (!isChanged && !TextUtils.isEmpty(url)) {
            String spmUrl = SpmUrlUtil.appendSpm(url, "a262fh.11431653.0.0");
            Navigator2.openUrl(null, spmUrl);
        }
    }

    public void setDisplayStateWithState(boolean searchMode, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, searchMode, key});
            return;
        }
        // In search mode the title hides and the category button and search box appear, with key
        // as the hint, or a default prompt when key is null or empty. Otherwise key becomes the
        // title and both search controls hide.
        if (searchMode) {
            //搜索模式
            if (!TextUtils.isEmpty(key)) {
                mSearchHint.setText(key);
            } else {
                mSearchHint.setText(R.string.wn_please_input_key);
            }
            mTitle.setVisibility(View.GONE);
            mCategory.setVisibility(View.VISIBLE);
            mSearchContainer.setVisibility(View.VISIBLE);
        } else {
            //非搜索模式
            mTitle.setText(key);
            mTitle.setVisibility(View.VISIBLE);
            mCategory.setVisibility(View.GONE);
            mSearchContainer.setVisibility(View.GONE);
        }
    }

    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // The card resource is a format pattern for mMemberId, and the UTF-8 percent-encoding of
        // "店铺名片" is appended after it. Its four characters take three bytes each, which adds 36
        // characters. URLEncoder.encode declares the exception, but UTF-8 is always available in
        // Java.
        String url = getResources().getString(R.string.wn_menu_card_url);
        String chineseUrl = "店铺名片";
        String encodedUrl = URLEncoder.encode(chineseUrl,"UTF-8");
        return String.format(url, mMemberId) + encodedUrl;
    }

    private TextView mTitle;
    private LinearLayout mSearchContainer;
    private ImageButton mCategory;
    private TextView mSearchHint;
}
