/*
 * Hosts a two-tab screen whose custom title bar switches between a product tab (index 0) and a
 * supplier tab (index 1), both held by the inherited fragmentManger. initViews builds the overflow
 * menu and inflates the tab header, and onCreate then selects tab 0. selectProduct and
 * selectSupplier restyle the header on each switch. Menu items with ids 0 to 3 share one listener
 * that dispatches by id, while the 6001 item carries its own listener. Switching to the supplier
 * tab hides the bottom bar and hands that fragment the data model cached by the base class.
 */
package com.alibaba.wireless.divine_repid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_repid.activity.RepidTitleActivity;
import com.alibaba.wireless.divine_repid.fragment.RepidBaseFragment;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.widget.layout.MenuInfo;

import app.nav2.NavRouter;

public class RepidActivity extends RepidTitleActivity implements MenuInfo.MenuClickListener, View.OnClickListener {

    /**
     * Tab header containers found in initTitleCenter; they stay null until then, so selectProduct
     * and selectSupplier cannot run any earlier.
     */
    public RelativeLayout repid_productid;
    public RelativeLayout repid_supplierid;
    /**
     * Bottom bar looked up in initViews; onClick shows it only while the product tab is selected.
     */
    public LinearLayout bottomView;
    public View titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on the product tab; selectProduct below dereferences the header views, so
        // initTitleCenter must already have run by this point.
        fragmentManger.setCurrentItem(0);
        selectProduct();
    }

    @Override
    public void initViews(){
        super.initViews();
        bottomView = (LinearLayout) findViewById(R.id.repid_booterid);
        addDownPopView();
        initTitleCenter();

    }

    public void addDownPopView(){
        // Clearing first keeps repeated calls from stacking duplicate menu entries.
        titleBarView.clearMoreMenu();
        MenuInfo repide_MenuInfo = new MenuInfo();
        repide_MenuInfo.setTitle("进货单");
        // Item ids set here are the cases of the switch in OnClickListener, so changing an id
        // means changing its case too.
        repide_MenuInfo.setItemId(0);
        repide_MenuInfo.setIconResId(com.alibaba.wireless.R.drawable.popup_icon_jinhuodan);
        repide_MenuInfo.setClickListener(this);
        titleBarView.addMoreModel(repide_MenuInfo);

        MenuInfo repide_MenuInfo1 = new MenuInfo();
        repide_MenuInfo1.setTitle("已买到商品");
        repide_MenuInfo1.setItemId(1);
        repide_MenuInfo1.setIconResId(com.alibaba.wireless.R.drawable.popup_icon_yimaidao);
        repide_MenuInfo1.setClickListener(this);
        titleBarView.addMoreModel(repide_MenuInfo1);

        MenuInfo MenuInfo2 = new MenuInfo();
        MenuInfo2.setTitle("首页");
        MenuInfo2.setIconResId(com.alibaba.wireless.R.drawable.v6_titleview_icon_home);
        MenuInfo2.setItemId(2);
        MenuInfo2.setClickListener(this);
        titleBarView.addMoreModel(MenuInfo2);

        // This entry has its own listener, so id 6001 never reaches the switch in OnClickListener;
        // it logs the help click and navigates with a null router context.
        MenuInfo repider_MenuInfo2 = new MenuInfo(6001, R.drawable.detail_more_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int originPosition) {
                UTLog.pageButtonClick("more_help");
                NavRouter.create(null).navigate(Uri.parse(NavUtil.getRefer("https://gcx.market.example/cbu/aniuwireless/portal.htm", mActivity)));
            }
        });
        titleBarView.addMoreModel(repider_MenuInfo2);

        MenuInfo repide_MenuInfo2 = new MenuInfo();
        repide_MenuInfo2.setTitle("意见反馈");
        repide_MenuInfo2.setIconResId(com.alibaba.wireless.R.drawable.dropdown_icon_yjf);
        repide_MenuInfo2.setItemId(3);
        repide_MenuInfo2.setClickListener(this);
        titleBarView.addMoreModel(repide_MenuInfo2);

    }

    @Override
    public void OnClickListener(int originPosition) {
        // originPosition is the item id from addDownPopView: 0 and 3 fire action intents, 1 and 2
        // route by URL, and any other value does nothing.
        switch (originPosition){
            case 0:
                Intent OrderList = new Intent("android.alibaba.action.purchase_native");
                // setPackage limits resolution to components of this app, so another app cannot
                // answer the implicit action.
                OrderList.setPackage(getPackageName());
                IntentPackageAdapter.startActivity(this, OrderList);

                break;
            case 1:
                UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
                // The router gets this activity as its context here, unlike the null context used
                // for the home entry.
                NavRouter.create(this).navigate(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
                break;
            case 2:
                NavRouter.create(null).navigate(Uri.parse("http://home.m.market.example/index.htm"));//首页
                break;
            case 3:
                Intent FeedngBack = new Intent("android.alibaba.action.feedback");
                FeedngBack.setPackage(getPackageName());
                IntentPackageAdapter.startActivity(this, FeedngBack);
                break;
            default:
                break;
        }
    }

    public void initTitleCenter() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the header's layout parameters are applied when the title
        // bar adopts it as its center view.
        titleView = inflater.inflate(R.layout.repid_ali_title_bar, null);
        repid_productid = (RelativeLayout) titleView.findViewById(R.id.repid_productid);
        repid_productid.setOnClickListener(this);
        repid_supplierid = (RelativeLayout) titleView.findViewById(R.id.repid_supplierid);
        repid_supplierid.setOnClickListener(this);
        titleBarView.setCenterCustomView(titleView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.repid_productid){
            // The two checks are separate ifs, but the ids differ, so at most one branch runs per
            // click.
            bottomView.setVisibility(View.VISIBLE);
            selectProduct();
            fragmentManger.setCurrentItem(0);
            UTLog.pageButtonClick("replenish_tab_offer");
        }
        // The supplier fragment gets the cached model when it has not built one yet, and again on
        // each switch once data exists, since onEvent in the base class updates it only while it
        // is the current tab.
        if (view.getId() == R.id.repid_supplierid){
            selectSupplier();
            bottomView.setVisibility(View.GONE);
            fragmentManger.setCurrentItem(1);
            RepidBaseFragment fragment = fragmentManger.getItem(1);
            // Because the flag is tested first, a fragment that has not built its model gets
            // setData even when repidDataModel is still null.
            if (!fragment.isInitModel || repidDataModel != null) {
                fragment.setData(repidDataModel);
            }
            UTLog.pageButtonClick("replenish_tab_company");
        }
    }


    /**
     * Each header must keep a TextView at child 0 and an indicator at child 1, or these casts and
     * visibility calls break. INVISIBLE rather than GONE keeps the hidden indicator's space, so
     * the header does not shift.
     */
    public void selectProduct(){
        ((TextView)repid_productid.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_FF7300));
        repid_productid.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView)repid_supplierid.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_666666));
        repid_supplierid.getChildAt(1).setVisibility(View.INVISIBLE);

    }

    /**
     * Mirror of selectProduct with colours and indicator visibility swapped; the two must stay
     * symmetric.
     */
    public void selectSupplier(){
        ((TextView)repid_productid.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_666666));
        repid_productid.getChildAt(1).setVisibility(View.INVISIBLE);
        ((TextView)repid_supplierid.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_FF7300));
        repid_supplierid.getChildAt(1).setVisibility(View.VISIBLE);
    }
}
