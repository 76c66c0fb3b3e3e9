/*
 * Shows the user's membership cards in two tabs, market and shop, each backed by its own
 * BaseCardFrag that is also registered to hear tab changes. The title bar's search icon and the
 * bottom button each start another activity with an int extra "type": 0 when the current tab's
 * fragment is a MyMarketCardFarg, 1 otherwise. Clicks on the common UI button are forwarded to
 * whichever fragment is current, and two public methods switch the bottom button between two
 * orange styles.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.BaseCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.MyMarketCardFarg;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.MyShopCardFarg;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我的会员卡Activity
 */
public class MyCardActivity extends V5BaseActivity implements View.OnClickListener {


    /**
     * Set in onCreate; onClick, search and onClickCommonUIButton all read its current fragment to
     * pick the type extra or the click target.
     */
    private TabPagerFragmentView tpfv = null;

    private BaseCardFrag market;

    private BaseCardFrag shop;

    private TextView mBottomBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_card_mycard);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        //入口导航
        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_coupon_mycard_title_view);
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitleType(1);
        titleBarView.setTitle("我的会员卡");//设置先显示的标题
        MenuInfo menuInfo = new MenuInfo();
        menuInfo.setResId(R.drawable.search_icon_search);
        // The menu callback only delegates to search(), so the search target and its type rule
        // stay in one place.
        menuInfo.setClickListener(new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int resId) {
                search();
            }
        });
        titleBarView.setBarMenu(menuInfo);
        //我要加入会员卡
        mBottomBtn = (TextView) findViewById(R.id.v5_myali_card_coupon_getcard_btn);
        mBottomBtn.setOnClickListener(this);
        tpfv = (TabPagerFragmentView) findViewById(R.id.v5_myali_card_coupon_mycard_tab_pager);
        List<TabPagerItem> tabPagerItems = new ArrayList<TabPagerItem>();
        TabPagerItem pagerItem = new TabPagerItem(this);
        market = new MyMarketCardFarg();
        pagerItem.initTabPagerItem(null, "市场会员卡", null, market);
        // Each fragment is both a tab's page and a tab-change listener, so it hears when the user
        // switches tabs.
        tpfv.addTabChangerListener(market);
        tabPagerItems.add(pagerItem);
        pagerItem = new TabPagerItem(this);
        shop = new MyShopCardFarg();
        pagerItem.initTabPagerItem(null, "店铺会员卡", null, shop);
        tpfv.addTabChangerListener(shop);
        tabPagerItems.add(pagerItem);
        // The list holds the market item and then the shop item, and it is passed in only after
        // both fragments are registered as listeners.
        tpfv.setTabItems(tabPagerItems);
        tpfv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //我要领会员卡
            case R.id.v5_myali_card_coupon_getcard_btn:
                Intent intent = new Intent(this, GetCardActivity.class);
                // Any fragment that is not a MyMarketCardFarg, including the shop fragment, gives
                // type 1.
                if(tpfv.getCurrentFragment() instanceof MyMarketCardFarg) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * @function:搜索
     */
    private void search() {
        Intent intent = new Intent(this, SearchCardActivity.class);
        if(tpfv.getCurrentFragment() instanceof MyMarketCardFarg) {
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("type", 1);
        }
        startActivity(intent);
    }

    /**
     * Sets the bottom button to the orange selector with white text; wormChangeNotEmpty applies
     * the mid-orange selector with orange text.
     */
    public void wormChangeEmpty() {
        //设置样式
        mBottomBtn.setBackgroundResource(R.drawable.common_button_orange_selector);
        mBottomBtn.setTextColor(getResources().getColor(R.color.white_FFFFFF));
    }

    public void wormChangeNotEmpty() {
        //设置样式
        mBottomBtn.setBackgroundResource(R.drawable.common_button_mid_orange_selector);
        mBottomBtn.setTextColor(getResources().getColor(R.color.text_FF7300));
    }

    @Override
    public void onClickCommonUIButton(View view) {
        // The cast assumes the current page is a BaseCardFrag, which holds for both fragments
        // added in onCreate.
        if(tpfv !=null){
            ((BaseCardFrag)tpfv.getCurrentFragment()).onClickCommonUIButton(view);
        }
    }
}
