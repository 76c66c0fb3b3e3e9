/*
 * A base detail-screen Activity that loads one typed MTOP response and maps each stage of the
 * request onto IOfferDetailStatusView calls. onCreate runs handleIntent, then sets the layout from
 * getLayoutId, then calls initView, init and loadData in that order. init binds the adapter from
 * createAdapter to mRecyclerView. loadData sends getMtopApi through DataFetcher with this activity
 * as callback. The callbacks map to views: start to showLoading, no data to showNoData, no network
 * to showNoNet, failure to showError, and arriving data to dismissLoading. The status views and
 * most hooks are empty here for subclasses to fill.
 */
package com.alibaba.wireless.detail.core;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.component.BaseOfferAdapter;
import com.alibaba.wireless.detail.core.net.DataFetcher;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.analysis.v3.o;

import detail.component.BaseComponent2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.activity2.DiagnoseKeyImpl;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

import app.activity.ActivitySpanCache;

import wireless.tracing.FalcoSpanWrapper;

public class BaseOfferdetailActivity<T extends IMTOPDataObject> extends BaseLimitCountActivity
        implements DataFetcher.RequestCallback<T>, IOfferDetailStatusView {

    // 插桩框架的方法分发入口
    private static transient ISurgeon $surgeonFlag;

    /**
     * Never assigned in this class, yet init calls setAdapter on it, so a subclass must set it in
     * initView, which runs before init.
     */
    protected RecyclerView mRecyclerView;

    protected BaseOfferAdapter mAdapter;

    private DiagnoseKeyImpl mComponentManager;

    private List<BaseComponent2> mComponents;


    /**
     * Default 0 is not a layout resource; subclasses return the layout that onCreate passes to
     * setContentView.
     */
    public int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        return 0;
    }

    /**
     * Receives the saved instance state, not the intent; returning false makes onCreate finish the
     * activity before any layout is set.
     */
    public boolean handleIntent(Bundle state) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{this,state});
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        boolean valid = handleIntent(savedInstanceState);
        if (!valid) {
            finish();
            // Stops here so a rejected screen neither inflates views nor starts a request.
            return;
        }
        // The layout must exist before initView looks up views, and the adapter must be bound
        // before loadData, so that its callbacks find the screen ready.
        setContentView(getLayoutId());
        initView();
        init();
        loadData();

    }

    public void initView() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
    }

    public void initViews (ViewGroup contentView) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,contentView});
            return;
        }
    }



    public void init() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
            return;
        }
        // createAdapter is the hook for a subclass adapter; the base version returns a plain
        // BaseOfferAdapter.
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mComponentManager = new DiagnoseKeyImpl();
    }

    public BaseOfferAdapter createAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (BaseOfferAdapter) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
        }
        return new BaseOfferAdapter();
    }

    @Override
    public void onStartLoading() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17",new Object[]{this});
            return;
        }
        showLoading();
    }

    public void loadData() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15",new Object[]{this});
            return;
        }
        // If a tracing span is cached for this activity, its context is injected into a map and
        // sent with the request through sendRequest; otherwise the request goes through fetch with
        // no extra map.
        FalcoSpanWrapper spanWrapper = ActivitySpanCache.getInstance().getSpanByActivity(this);
        MtopApi mtopApi = getMtopApi();
        if (spanWrapper != null) {
            Map buildBody = o.a_2.a.injectContextToMap(spanWrapper.context());
            DataFetcher.sendRequest(mtopApi, (HashMap) buildBody, this);
        } else {
            DataFetcher.fetch(mtopApi, this);
        }
    }

    /**
     * Default returns null, and loadData passes the result on unchecked, so subclasses supply the
     * API to request.
     */
    public MtopApi getMtopApi() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (MtopApi) $surgeonFlag.surgeon$dispatch("16",new Object[]{this});
        }
        return null;
    }

    @Override
    public void onNoData() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19",new Object[]{this});
            return;
        }
        showNoData();
    }

    @Override
    public void onNoNet() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18",new Object[]{this});
            return;
        }
        showNoNet();
    }

    /**
     * Forwards the error code and message unchanged to showError.
     */
    @Override
    public void onFaile(String error, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20",new Object[]{this,error,msg});
            return;
        }
        showError(error, msg);
    }

    @Override
    public void showLoading() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
            return;
        }
    }

    @Override
    public void dismissLoading() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
            return;
        }
    }

    @Override
    public void showNoNet() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
            return;
        }
    }

    @Override
    public void showNoData() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this});
            return;
        }
    }

    @Override
    public void showError(String s, String s1) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13",new Object[]{this,s,s1});
            return;
        }
    }

    /**
     * Default returns no components; subclasses turn the response data into components.
     */
    public List<BaseComponent2> parseComponents(T data) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (List) $surgeonFlag.surgeon$dispatch("14",new Object[]{this,data});
        }
        return null;
    }



    /**
     * Only hides the loading state here; the data and response are left for subclasses to render.
     */
    @Override
    public void onUIDataArrive(T data, MtopResponse mtopResponse) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21",new Object[]{this,data,mtopResponse});
            return;
        }
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        super.onDestroy();
    }
}
