/*
 * Category page toolbar on top of WNBaseToolBar: it supplies the layout and menu resource ids,
 * looks up the back, more and search views, and makes the search container a click target. A click
 * goes to the base class first and then, for the search container only, opens WNSearchActivity
 * with a URL formatted from that view's tag and mMemberId. A menu pick either posts a share event
 * on EventBus or navigates to a URL from string resources, the shop card URL being formatted with
 * mMemberId. mBack, mMore and mMemberId are not declared here and come from the base class.
 * registerClickListener uses mSearchContainer, so findAllViewByIds must run before it.
 */
package com.alibaba.wireless.mellerel.uikit.widget.category;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.mellerel.activity.WNSearchActivity;
import com.alibaba.wireless.mellerel.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.data2.BindingHolder;

import navigation.Navigator2;

import tracking.share.SpmUrlUtil;

/**
 * 类目页 toolBar
 *
 */
public class WNCategoryToolBar extends WNBaseToolBar {
    /****************************************************************************
     * 1 获取 view
     **************************************************************************
     */
    /* 1 搜索  */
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


    /****************************************************************************
     * 2 点击事件
     **************************************************************************
     */
    /**
     * 1 点击事件
     */
    @Override
    public void onClick(View v) {
        // Every method here opens the same way: if $surgeonFlag supports the method's key, the
        // call and its arguments go to the dispatcher and the rest of the body is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // Base handling runs for every clicked view; forward2SearchWithMemberId then returns early
        // unless v is the search container.
        super.onClick(v);

        forward2SearchWithMemberId(v);
    }

    /**
     * 2 菜单点击
     */
    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, item});
            return;
        }
        // urlStr stays null for any menu id not matched below, so such picks open nothing.
        String urlStr = null;
        boolean sendToShare = false;

        int id = item.getItemId();
        // The card branch calls buildCardUrlWithMemberId, whose checked
        // UnsupportedEncodingException leaves this method through its throws clause.
        if (id == R.id.menu_wn_offer_card) { // 店铺名片
            urlStr = buildCardUrlWithMemberId();
        } else if (id == R.id.menu_wn_offer_share) {
            // Share never navigates: it posts a BindingHolder tagged "share" and sets sendToShare,
            // which the navigation step below checks.
            EventBus.getDefault().post(new BindingHolder("share"));
            sendToShare = true;
        } else if (id == R.id.menu_wn_offer_order) { // 我的订单
            urlStr = getResources().getString(R.string.wn_menu_order_url);
        } else if (id == R.id.menu_wn_offer_index) { // 首页
            urlStr = getResources().getString(R.string.wn_menu_index_url);
        }

        /* 1 打开指定界面 */
        if (!sendToShare && !TextUtils.isEmpty(urlStr)) {
            // Every URL opened from the menu gets the same spm value appended and is passed to
            // Navigator2 with null as the first argument.
            Navigator2.navigate(null, SpmUrlUtil.appendSpm(urlStr, "a262fh.11431035.0.0"));
        }
    }

    /**
     * 3 注册所有 点击事件
     */
    @Override
    public void registerClickListener() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // mSearchContainer is assigned in findAllViewByIds; if that has not run yet, or the layout
        // lacks the id, this line throws NullPointerException.
        mSearchContainer.setOnClickListener(this);
    }


    /**
     * 1 获取当前布局id
     */
    @Override
    public int getCurrentLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // The layout named here must hold the three ids that findAllViewByIds looks up, with the
        // view types its casts expect.
        return R.layout.widget_wn_category_toolbar_layout;
    }

    /**
     * 2 获取菜单资源id
     */
    @Override
    public int getMenuResId() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return R.menu.menu_wn_offer_more;
    }

    /**
     * 4 获取所有view 根据布局 id
     */
    @Override
    public void findAllViewByIds() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // If a view in the layout changes type, these casts throw ClassCastException; a missing id
        // gives null instead.
        mBack = (ImageButton) findViewById(R.id.widget_wn_category_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_category_navigator_more);
        mSearchContainer = (LinearLayout) findViewById(R.id.widget_wn_category_navigator_search);
    }


    /**
     * 1 拼接 店铺名片 地址 并进行 urlEncode
     */
    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        // String.format puts mMemberId into the resource's placeholder, and the UTF-8
        // percent-encoded title is appended after formatting, so the title always ends up at the
        // very end of the URL.
        String urlStr = getResources().getString(R.string.wn_menu_card_url);
        String title = URLEncoder.encode("店铺名片", "UTF-8");

        return String.format(urlStr, mMemberId) + title;
    }

    /**
     * 2 跳转到搜索界面 带着 memberId
     */
    private void forward2SearchWithMemberId(View v) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, v});
            return;
        }
        // Only the search container navigates, and only when it carries a tag; the tag must be a
        // String format, because any other type throws ClassCastException at the cast below.
        if (v.getId() != R.id.widget_wn_category_navigator_search) {
            return;
        }

        if (v.getTag() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), WNSearchActivity.class);
        // The tag is formatted with mMemberId, given the spm suffix and passed as the "URL" extra
        // to WNSearchActivity.
        intent.putExtra("URL", SpmUrlUtil.appendSpm(String.format((String) v.getTag(), mMemberId), "a262fh.11431035.0.0"));
        IntentPackageAdapter.startActivity(getContext(), intent);
    }


    private static transient ISurgeon $surgeonFlag;
}
