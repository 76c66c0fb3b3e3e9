/*
 * Hosts a tab strip and a ViewPager of column pages whose titles come from one header request.
 * onCreate builds the adapter and overlay stub and parses any column id from the arguments.
 * onViewCreated binds the views, and onActivityCreated, which runs after it, inserts the stub and
 * starts loadData. When columns arrive, the adapter gets the titles, tabs are rebuilt from it, and
 * the tab matching columnId is selected. getIntentKw lets a caller switch column later, acting at
 * once only after that first load.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.pick.adapter.PickAdapter;
import com.alibaba.wireless.v5.pick.model.PickColumnModel;
import com.alibaba.wireless.v5.pick.model.PickTitleModel;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public LinearLayout pick_bodyid;

    public DPLTabComponent tabComponent;

    public ViewPager viewPager;

    public CommonViewStub commonViewStub;

    public PickAdapter pickAdapter;

    public List<PickColumnModel> columnLists;

    private PickColumnModel mFeedColumModel;

    /**
     * -1 means no column was requested, which selects the first tab.
     */
    public int columnId = -1;
    public int position = -1;

    public String mPageName = "tiaohuofragment";

    public PickTitleModel titleModel;

    public static PickFragment newInstance() {
        return new PickFragment();
    }

    /**
     * Set once columns have loaded and tabs exist; getIntentKw checks it before selecting a tab.
     */
    public boolean isInit = false;

    public String TAG = "PickFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickAdapter = new PickAdapter(getChildFragmentManager());
        commonViewStub = new CommonViewStub(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            getColumnId(bundle.getString("columnId"));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.pick_title_tag, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commonViewStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 places the loading and error overlay ahead of the tab and pager views inside the
        // body layout.
        pick_bodyid.addView(commonViewStub, 0);
        loadData();

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pickAdapter);
        tabComponent.getDPLTabLayout().setupWithViewPager(viewPager);
        tabComponent.getDPLTabLayout().setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                int position = tab.getPosition();
                // Only the first tab logs this click event; every tab switches the pager.
                if (0 == position) {
                    UTLog.pageButtonClick("TiaohuoDynamicClick");
                }
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    public void initView(View view) {
        pick_bodyid = (LinearLayout) view.findViewById(R.id.pick_bodyid);
        tabComponent = (DPLTabComponent) view.findViewById(R.id.pick_tab_tab);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void loadData() {
        // Without network, the no-network view is shown instead, and its retry callback runs
        // loadData again.
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    commonViewStub.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
                }
            });
            // The request is sent with an empty parameter map serialized as JSON.
            HashMap<String, Object> requestParams = new HashMap<>();
            V5RequestApi.requestPickHeaders(JSON.toJSONString(requestParams), v5RequestListener);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    commonViewStub.show(CommonViewContexts.NO_NET).handler(noNet);
                }
            });
        }
    }

    public V5RequestListener v5RequestListener = new V5RequestListener() {
        @Override
        public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
            // A null response or an empty column list leads to the no-data view, whose retry also
            // calls loadData.
            titleModel = (PickTitleModel) res;
            if (titleModel != null && titleModel.columnList != null && titleModel.columnList.size() > 0) {
                columnLists = titleModel.columnList;
                commonViewStub.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                pickAdapter.setTitles(columnLists);
                tabComponent.getDPLTabLayout().setTabsFromPagerAdapter(pickAdapter);
                selectedTabView();
                // Set after selectedTabView, so a getIntentKw call made earlier only stores the
                // id, which this load then applies.
                isInit = true;
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        commonViewStub.show(CommonViewContexts.NO_DATA).handler(noNet);
                    }
                });
            }
        }

        @Override
        public void onUIProgress(Object apicontext, String key, int progress, int total) {

        }
    };

    /**
     * Shared by the no-network and no-data views.
     */
    private AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            loadData();
        }
    };


    /**
     * Always stores the new column id; the tab changes right away only when the id parsed and
     * columns have loaded.
     */
    public void getIntentKw(String columnIds) {
        getColumnId(columnIds);
        if (columnId != -1 && isInit) {
            selectedTabView();
        }
    }

    /**
     * Resets to -1 first, so a null or non-numeric string such as "abc" ends up selecting the
     * first tab.
     */
    public void getColumnId(String columnIds) {
        columnId = -1;
        if (columnIds != null) {
            try {
                columnId = Integer.parseInt(columnIds);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public void selectedTabView() {
        int position = getPosition();
        tabComponent.getDPLTabLayout().selectTab(position);
    }

    /**
     * Returns the index of the first column whose id matches, or 0 when none does: columnId 7 in
     * ids [3, 7, 9] gives 1.
     */
    public int getPosition() {
        int position = 0;
        if (columnId == -1) {
            position = 0;
        } else {
            if (columnLists != null) {
                for (int i = 0; i < columnLists.size(); i++) {
                    if (columnId == columnLists.get(i).getColumnId()) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The bounds check skips logging when columns have not loaded or the position is past the
        // list.
        if(columnLists!=null && position < columnLists.size()) {
            long columnId = columnLists.get(position).getColumnId();
            HashMap<String, String> spmExts = new HashMap<>();
            spmExts.put("index", ""+position);
            spmExts.put("columnId", "" + columnId);
            UTLog.pageButtonClickExt("TiaoHuoColumnClick", spmExts);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns null when the pager or adapter is missing or the current index is outside the
     * adapter's count.
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        if (viewPager != null && pickAdapter != null) {
            int index = viewPager.getCurrentItem();
            if (index >= 0 && index < pickAdapter.getCount()) {
                fragment = pickAdapter.getCurrentFragment(viewPager.getId(), index);
            }
        }
        return fragment;
    }

}
