/*
 * Shows the replenishment list for one order. The orderId comes from the launch intent and is put
 * into the params of a lazily built mtop request. The title bar's more menu holds four entries:
 * three share this class's OnClickListener and are told apart by tags 0 to 2, while the fourth has
 * its own listener. A submit click turns the rows selected in repidDataModel into JSON and sends a
 * batch cart add tagged as a small replenish.
 */
package com.alibaba.wireless.v5.repid.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.v5.repid.mtop.RepidOderModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidData;
import com.alibaba.wireless.v5.repid.mtop.net.ComponentRequireLoginListens;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 按订单补货的页面
 */
public class RepidShmentActivity extends RepidBaseActivity implements MenuInfo.MenuClickListener {
    public String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // orderId is read before the layout and views are set, because getDomainModel copies it
        // into the request when it first builds the model.
        getIntentKw();
        setContentView(R.layout.repid_shment_activity);
        initViews();
        fragmentManger.setCurrentItem(0); // 进入搜索结果第一个分页
    }

    @Override
    public void onResume() {
        super.onResume();
        buttonOnclick();
    }

    public void initViews() {
        titleBarView = (AlibabaTitleBarView) this
                .findViewById(R.id.v5_search_result_title);
        titleBarView.setTitle(this.getResources().getString(
                R.string.repid_search_main_title_name));
        // Existing more-menu entries are cleared first, so the four added below are the only ones.
        titleBarView.clearMoreMenu(); // 所有都放进更多菜单里面
        // 进货单
        MenuInfo model = new MenuInfo();
        model.setName("进货单");
        model.setResId(R.drawable.popup_icon_jinhuodan);
        // Tags 0, 1 and 2 select the branch in OnClickListener and must stay in step with its
        // switch.
        model.setTagId(0);
        model.setClickListener(this);
        titleBarView.addMoreModel(model);
        // 首页
        model = new MenuInfo();
        model.setName("首页");
        model.setTagId(1);
        model.setClickListener(this);
        model.setResId(R.drawable.v6_titleview_icon_home);
        titleBarView.addMoreModel(model);
        // 意见反馈
        model = new MenuInfo();
        model.setName("意见反馈");
        model.setResId(R.drawable.dropdown_icon_yjf);
        model.setTagId(2);
        model.setClickListener(this);
        titleBarView.addMoreModel(model);
        // 阿牛智服
        MenuInfo helpInfo = new MenuInfo(6001, R.drawable.detail_more_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                UTLog.pageButtonClick("more_help");
                Nav.from(null).to(Uri.parse(NavUtil.getRefer("https://gcx.1688.com/cbu/aniuwireless/portal.htm", RepidShmentActivity.this.mActivity)));
            }
        });
        titleBarView.addMoreModel(helpInfo);
    }

    /**
     * 加载订单补货
     */
    @Override
    public IDomainModel getDomainModel() {
        if (repidOderModel == null) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            mtopApi.responseClass = RepidData.class;
            Map<String, String> params = new HashMap<String, String>();
            // Here params is put as the map object itself, whereas the keyword page puts a JSON
            // string. The cid is the same list query.
            params.put("orderId", orderId);
            mtopApi.put("cid", "queryRepList:queryRepList");
            mtopApi.put("params", params);
            repidOderModel = new RepidOderModel(mtopApi);
        }
        return repidOderModel;
    }

    public void getIntentKw() {
        this.orderId = this.getIntent()
                .getStringExtra("orderId");
    }

    @Override
    public void OnClickListener(int tag) {
        Intent intent = null;
        // Tags 0 and 2 start activities by intent action, and tag 1 navigates by URI. Any other
        // tag is ignored.
        switch (tag) {
            case 0:
                intent = new Intent("android.alibaba.action.purchase_native");
                startActivity(intent);
                break;
            case 1:
                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));
                break;
            case 2:
                intent = new Intent("android.alibaba.action.feedback");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 购物车添加点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent.getSource().getId() == R.id.repid_btn_submit) {
            if (repidDataModel != null) {
                // The JSON is kept in the inherited jsonData field as well as being passed on.
                jsonData = repidDataModel.addJoinData();
                addJhds(jsonData);
            }
        }
    }

    public void addJhds(String data) {
        // Null data skips the request. Otherwise the shared pageType map is tagged as a small
        // replenish on a normal page before setLogButtonName runs.
        if (data != null) {
            this.pageType.put("replenishType", "smallReplenish");
            this.pageType.put("pageType", "normal");
            setLogButtonName();
            ComponentRequireLoginListens requireLoginListens = new ComponentRequireLoginListens(eventBus);
            V5RequestApi.requestBatchAddCartTest(data, requireLoginListens);
        }
    }

    public void buttonOnclick() {
        // This local map is separate from the inherited pageType field. It logs on each resume,
        // but only when orderId is present.
        HashMap<String, String> pageType = new HashMap<String, String>();
        if (!TextUtils.isEmpty(orderId)) {
            pageType.put("orderId", orderId);
            UTLog.pageButtonClickExt("replenish_page_small", pageType);
        }
    }
}
