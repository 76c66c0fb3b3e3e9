/*
 * Two-tab screen with a custom title: the title's center view holds a product tab and a supplier
 * tab, and the title bar's more menu offers shortcuts. On create it shows fragment 0 and
 * highlights the product tab. A click on either tab moves the highlight, sets the bottom bar's
 * visibility and switches the fragment shown by the inherited fragment manager. Menu items are
 * told apart by tag id in OnClickListener, except one item that carries its own listener.
 */
package com.alibaba.wireless.v5.repid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.v5.repid.activity.RepidTitleActivity;
import com.alibaba.wireless.v5.repid.fragment.RepidBaseFragment;
import com.alibaba.wireless.widget.layout.MenuInfo;

public class RepidActivity extends RepidTitleActivity implements View.OnClickListener,
        MenuInfo.MenuClickListener {
    public RelativeLayout repid_productid;
    public RelativeLayout repid_supplierid;
    public LinearLayout bottomView;
    public View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows fragment 0, the list tab. selectProduct then reads repid_productid, which only
        // initTitleCenter assigns, so the views must already be built by this point or this
        // throws.
        fragmentManger.setCurrentItem(0);
        selectProduct();
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomView = (LinearLayout) findViewById(R.id.repid_booterid);
        addDownPopView();
        initTitleCenter();
    }

    /**
     * Rebuilds the more menu from scratch; clearMoreMenu runs first so repeated calls don't stack
     * duplicate entries. Tags 0 to 3 are routed through this activity's OnClickListener switch.
     */
    public void addDownPopView() {
        titleBarView.clearMoreMenu();
        MenuInfo jinhuodan = new MenuInfo();
        jinhuodan.setName("进货单");
        jinhuodan.setTagId(0);// 说明是进货单
        jinhuodan.setResId(R.drawable.popup_icon_jinhuodan);
        jinhuodan.setClickListener(this);
        titleBarView.addMoreModel(jinhuodan);

        MenuInfo yimaidao = new MenuInfo();
        yimaidao.setName("已买到商品");
        yimaidao.setTagId(1);// 已买到商品
        yimaidao.setResId(R.drawable.popup_icon_yimaidao);
        yimaidao.setClickListener(this);
        titleBarView.addMoreModel(yimaidao);

        MenuInfo home = new MenuInfo();
        home.setName("首页");
        home.setResId(R.drawable.v6_titleview_icon_home);
        home.setTagId(2);// 首页
        home.setClickListener(this);
        titleBarView.addMoreModel(home);

        // Handled by its own listener rather than this activity's: it logs the tap and navigates
        // to a help page whose address is passed through NavUtil.getRefer with this activity. That
        // is why tag 6001 has no case in the switch.
        MenuInfo ql_help = new MenuInfo(6001, R.drawable.detail_more_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                UTLog.pageButtonClick("more_help");
                Nav.from(null).to(Uri.parse(NavUtil.getRefer(
                        "https://gcx.1688.com/cbu/aniuwireless/portal.htm", mActivity)));
            }
        });
        titleBarView.addMoreModel(ql_help);

        MenuInfo yijhanfkui = new MenuInfo();
        yijhanfkui.setName("意见反馈");
        yijhanfkui.setResId(R.drawable.dropdown_icon_yjf);
        yijhanfkui.setTagId(3);
        yijhanfkui.setClickListener(this);
        titleBarView.addMoreModel(yijhanfkui);
    }

    /**
     * Inflates with a null parent, so the layout root's own layout params are ignored until
     * setCenterCustomView attaches it. Both tabs send their clicks to onClick.
     */
    public void initTitleCenter() {
        titleView = LayoutInflater.from(this).inflate(R.layout.repid_ali_title_bar, null);
        repid_productid = (RelativeLayout) titleView.findViewById(R.id.repid_productid);
        repid_productid.setOnClickListener(this);

        repid_supplierid = (RelativeLayout) titleView.findViewById(R.id.repid_supplierid);
        repid_supplierid.setOnClickListener(this);

        titleBarView.setCenterCustomView(titleView);
    }

    /**
     * Relies on the child order inside each tab layout: child 0 must be a TextView label and child
     * 1 the indicator. The selected tab gets the text_FF7300 color and a visible indicator. The
     * other tab gets text_666666 and INVISIBLE, which keeps the indicator's space, so the title
     * does not shift.
     */
    public void selectProduct() {
        ((TextView) (repid_productid.getChildAt(0))).setTextColor(getResources().getColor(R.color.text_FF7300));
        repid_productid.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) (repid_supplierid.getChildAt(0))).setTextColor(getResources().getColor(R.color.text_666666));
        repid_supplierid.getChildAt(1).setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of selectProduct for the supplier tab; the two must change together if the tab layout
     * changes.
     */
    public void selectSupplier() {
        ((TextView) (repid_productid.getChildAt(0))).setTextColor(getResources().getColor(R.color.text_666666));
        repid_productid.getChildAt(1).setVisibility(View.INVISIBLE);
        ((TextView) (repid_supplierid.getChildAt(0))).setTextColor(getResources().getColor(R.color.text_FF7300));
        repid_supplierid.getChildAt(1).setVisibility(View.VISIBLE);
    }

    @Override
    public void OnClickListener(int tag) {

        // Tags come from addDownPopView. Tag 0 opens the native purchase screen through an
        // implicit action, 1 logs and opens the order list, 2 goes home, and 3 opens feedback
        // through an implicit action. Any other tag does nothing.
        switch (tag) {
            case 0:
                // 进货单
            {

                Intent intent = new Intent("android.alibaba.action.purchase_native");
                startActivity(intent);
            }

            break;
            case 1:
                // 已买到商品
                UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
                Nav.from(this).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
                break;
            case 2:
                // 首页

                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));
                break;
            case 3:
                // 意见反馈
                Intent intent = new Intent("android.alibaba.action.feedback");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // The two tab checks are separate ifs, but a view id matches at most one. setCurrentItem
        // does nothing when the tab is already current, yet the highlight, the logging and, for
        // the supplier tab, setData still run on a repeat click.
        if (v.getId() == R.id.repid_productid) {
            bottomView.setVisibility(View.VISIBLE);
            selectProduct();
            fragmentManger.setCurrentItem(0);
            UTLog.pageButtonClick("replenish_tab_offer");
        }
        if (v.getId() == R.id.repid_supplierid) {
            selectSupplier();
            bottomView.setVisibility(View.GONE);
            fragmentManger.setCurrentItem(1);
            // The supplier fragment is filled on first view and again on each switch once data
            // exists, since onEvent updates it only while it is the current tab.
            RepidBaseFragment repidSupplierfrage = fragmentManger.getItem(1);
            if (!repidSupplierfrage.isInitModel || repidDataModel != null) {
                repidSupplierfrage.setData(repidDataModel);
            }
            UTLog.pageButtonClick("replenish_tab_company");
        }
    }
}
