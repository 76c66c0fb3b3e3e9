/*
 * A full-screen popup that lets the user pick an identity from pages held by an IdentityAdapter,
 * shown under a DPLTabLayout bound to a ViewPager. Pages come from one of two sources: a
 * caller-supplied string list via setLocalData, or a getJsonComponent MTOP request in loadData.
 * The request's outcome moves the CommonAssembleView overlay between loading, no-network, no-data
 * and dismissed. Each time the adapter reports a data change, the tabs are rebuilt from its page
 * titles with the last one selected. The choice is reported through CheckFinishCallBack, which is
 * handed straight to the adapter, so callers set it before the user can pick.
 */
package com.alibaba.wireless.v5.home.guide.identity;

import android.content.Context;
import android.database.DataSetObserver;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.home.guide.SubmitModel;
import com.alibaba.wireless.v5.personal.view.BasePopupWindow;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

public class IdentityPopView extends BasePopupWindow {

    private DPLTabLayout tabComponent;
    private IdentityAdapter listAdapter;
    private CommonAssembleView rootView;
    private TextView title;

    /**
     * Child views are looked up by id inside contentView, so the layout passed in must contain
     * commonview, pop_title, tab_layout, pop_pager and pop_close.
     */
    public IdentityPopView(Context context, View contentView, int style, int width, int height) {
        super(context, contentView, style, width, height);
        rootView = (CommonAssembleView) contentView.findViewById(R.id.commonview);
        title = (TextView) contentView.findViewById(R.id.pop_title);
        tabComponent = (DPLTabLayout) contentView.findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.pop_pager);

        listAdapter = new IdentityAdapter(context);
        viewPager.setAdapter(listAdapter);
        // Links the tab strip to the pager; the observer registered next rebuilds the tabs on
        // every adapter change.
        tabComponent.setupWithViewPager(viewPager);

        // Rebuild the tabs whenever the pages change, selecting the last one
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                tabComponent.removeAllTabs();
                int count = listAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    Tab tab = tabComponent.newTab()
                            .setText(listAdapter.getPageTitle(i));
                    // Only index count - 1 is added as selected, so the newest page is shown; with
                    // three pages, tabs 0 and 1 are added unselected and tab 2 selected.
                    if (i == count - 1) {
                        tabComponent.addTab(tab, true);
                    } else {
                        tabComponent.addTab(tab, false);
                    }
                }
            }
        });

        contentView.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds one page built from the given strings and sets the popup title; no network request is
     * made on this path.
     */
    public void setLocalData(List<String> data, String title) {
        listAdapter.addSingleListView(data);
        this.title.setText(title);
    }

    /**
     * The network check runs first and goes straight to the no-network overlay without sending
     * anything. Each retry handler calls loadData again, so a failed attempt can be repeated from
     * the overlay.
     */
    public void loadData() {
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            rootView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
            api.put("cid", "AccessIdentityListService:AccessIdentityListService");
            api.put("methodName", "execute");
            // The service is sent an empty JSON object, so the list it returns does not depend on
            // any caller state.
            api.put("params", "{}");
            NetRequest netRequest = new NetRequest(api, IdentityLevelListResponse.class);
            netService.asynConnect(netRequest, new V5RequestListener<IdentityLevelListData>() {
                @Override
                public void onUIDataArrive(Object tag, IdentityLevelListData data) {
                    // A null response, a null first list and an empty one are all treated alike as
                    // no data.
                    if (data == null || data.getFirstList() == null || data.getFirstList().size() <= 0) {
                        rootView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                            @Override
                            public void tryAgainHandler() {
                                loadData();
                            }
                        });
                    } else {
                        // The overlay is hidden before the adapter receives the data, so the
                        // loaded pages become visible.
                        rootView.dismiss();
                        listAdapter.addFirstListView(data);
                    }
                }

                @Override
                public void onUIProgress(Object tag, String firstData, int completedlength, int totallength) {

                }
            });
        } else {
            rootView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    loadData();
                }
            });
        }
    }

    public boolean hasSecondPage() {
        return listAdapter.hasSecondPage();
    }

    public void setFinishCallBack(CheckFinishCallBack finishCallBack) {
        listAdapter.setFinishCallBack(finishCallBack);
    }

    /**
     * The given view only supplies the window to attach to; the popup is placed at the top-start
     * corner with zero offsets.
     */
    public void show(View contentView) {
        this.showAtLocation(contentView, Gravity.START | Gravity.TOP, 0, 0);
    }

    /**
     * Fired with the chosen primary identity, the submit models and the selected business category
     * title; GuideInfoAdapter uses only the first of these.
     */
    public interface CheckFinishCallBack {
        public void onChecked(String primaryIdentity, List<SubmitModel.SubmitIdentityModel> submitIdentityModels, String selectedBusinessCatTitle);
    }

    /**
     * Inflates home_guide_identity without a parent, passing style 0 and -1 for both width and
     * height, the value of MATCH_PARENT.
     */
    public static IdentityPopView build(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_guide_identity, null);
        return new IdentityPopView(context, view, 0, -1, -1);
    }
}
