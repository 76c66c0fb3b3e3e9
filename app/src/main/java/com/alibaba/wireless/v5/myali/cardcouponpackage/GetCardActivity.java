/*
 * Hosts two tabs of membership cards, recommended and nearby, for either market cards or shop
 * cards as chosen by the "type" extra. onCreate picks the fragment class for each tab from that
 * type and registers both fragments as tab change listeners. It then opens the tab named by the
 * "tab" extra. The search menu launches SearchCardActivity with the same type, and common UI
 * button clicks go to whichever fragment is showing.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.BaseCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.GetMarketCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.GetShopCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.NearByMarketCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.NearByShopCardFrag;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class GetCardActivity extends V5BaseActivity implements View.OnClickListener {

    /**
     * Only 0 and 1 are handled. Any other value leaves the title unset and the tab fragments null.
     */
    private int type; // 0：市场卡；1：店铺卡
    private TabPagerFragmentView tpfv = null;
    private BaseCardFrag recommend;
    private BaseCardFrag nearBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_card_getcard);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        final AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_coupon_getcard_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        // The type defaults to 0, so an intent with no type opens market cards.
        type = getIntent().getIntExtra("type", 0);
        if(type == 0) {
            titleView.setTitle("市场会员卡");
        } else if(type == 1) {
            titleView.setTitle("店铺会员卡");
        }
        // The title bar search icon is the only menu entry. Its tag argument is ignored.
        MenuInfo m = new MenuInfo();
        m.setResId(R.drawable.search_icon_search);
        m.setClickListener(new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int tag) {
                search();
            }
        });
        titleView.setBarMenu(m);

        tpfv = (TabPagerFragmentView) findViewById(R.id.v5_myali_card_coupon_getcard_tab_pager);
        List<TabPagerItem> data = new ArrayList<TabPagerItem>();
        TabPagerItem first = new TabPagerItem(this);
        if(type == 0) {
            recommend = new GetMarketCardFrag();
        } else if(type == 1) {
            recommend = new GetShopCardFrag();
        }
        first.initTabPagerItem(null, "推荐会员卡",
                null, recommend);
        // Each fragment is registered so it hears tab switches, letting a tab react when it
        // becomes visible.
        tpfv.addTabChangerListener(recommend);
        data.add(first);

        TabPagerItem second = new TabPagerItem(this);
        if(type == 0) {
            nearBy = new NearByMarketCardFrag();
        } else if(type == 1) {
            nearBy = new NearByShopCardFrag();
        }
        second.initTabPagerItem(null, "附近会员卡",
                null, nearBy);
        tpfv.addTabChangerListener(nearBy);
        data.add(second);

        tpfv.setTabItems(data);
        tpfv.setVisibility(View.VISIBLE);
        // The tab index follows the order items were added: 0 is recommended and 1 is nearby. It
        // defaults to recommended.
        tpfv.setCurrentTab(getIntent().getIntExtra("tab",0));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passing type on keeps the search screen on the same card family as this one.
     */
    private void search() {
        Intent intent = new Intent(this, SearchCardActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * tpfv is null until onCreate assigns it. The cast holds because both tabs are built only from
     * BaseCardFrag subclasses.
     */
    @Override
    public void onClickCommonUIButton(View v) {
        if(tpfv != null)
        ((BaseCardFrag)tpfv.getCurrentFragment()).onClickCommonUIButton(v);
    }
}
