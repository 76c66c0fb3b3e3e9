/*
 * Wraps the offer presenter's request, process and refresh steps so each step reports to an
 * optional render listener and records diagnose phases. The main flow runs requestOfferByPage,
 * then processNormalOfferData, then refreshNormalOfferView, all on offerPath, and marks that path
 * successful after the refresh. The second "zero" flow runs requestZeroOffer, then
 * processZeroOfferData, then refreshZeroOfferView on zeroLessPath, which is cloned from offerPath.
 * Subclasses must assign offerPath. getProperties gathers the search state that phases can record.
 */
package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.request.search.I2IResultResponseData;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.v6search.listener.ISearchRenderListener;
import com.alibaba.wireless.search.v6search.util.SearchDiagnose;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;

public class SearchDiagnoseOfferPresenter extends SearchOfferPresenter {

    /**
     * Null in this class and assigned by subclass constructors.
     */
    protected DPath offerPath;
    protected DPath zeroLessPath;
    /**
     * Null unless the context implements ISearchRenderListener, which is why every callback is
     * guarded.
     */
    protected ISearchRenderListener renderListener;

    static {
        ReportUtil.addClassCallTime(1987029161);
    }

    public SearchDiagnoseOfferPresenter(Context context, ISearchOfferView v6OfferView, String keyword, boolean locateSuccess) {
        super(context, v6OfferView, keyword, locateSuccess);

        if (context instanceof ISearchRenderListener) {
            renderListener  = (ISearchRenderListener) context;
        }
    }

    @Override
    protected void requestOfferByPage(){
        /*
            A起点，从发送网络请求开始
         */
        if (null != renderListener) {
            renderListener.onFirstNetBegin();
        }

        // The phase starts before the parent sends the request, so it covers the whole network
        // wait.
        SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data");

        super.requestOfferByPage();
    }

    @Override
    protected void processNormalOfferData(OffersResponseData responseData) {
        /*
            A起点结束，首次网络请求成功返回，并在processNormalOfferData开始处解析数据
         */
        if (null != renderListener) {
            renderListener.onFirstNetEnd();

            /*
                B起点开始，在processNormalOfferData开始处开始处理数据，并在适配器赋值前结束
             */
            renderListener.onViewFirstRefreshBegin();
        }

        // This phase starts only after the listener's net-end and refresh-begin calls, matching
        // the order of the comments above.
        SearchDiagnose.startDiagnosePhase(offerPath, "phase_process_normal_offer_data");

        super.processNormalOfferData(responseData);
    }

    @Override
    public void refreshNormalOfferView(OffersResponseData responseData) {
        SearchDiagnose.startDiagnosePhase(offerPath, "phase_refresh_normal_offer_view");

        // Success is recorded only after the parent refresh returns, so an exception during
        // refresh leaves the path unmarked.
        super.refreshNormalOfferView(responseData);

        SearchDiagnose.pathSuccess(offerPath);
        if (null != renderListener) {
            /*
                B起点结束，适配器刷新完成
             */
            renderListener.onViewFirstRefreshEnd();
        }
    }

    @Override
    protected void requestZeroOffer(){
        /*
            A起点，从发送网络请求开始
         */
        if (null != renderListener) {
            renderListener.onSecondNetBegin();
        }

        /*
            从主请求中clone数据
         */
        SearchDiagnose.cancelPath(zeroLessPath);

        // Each zero request gets a fresh copy of the main path, after any earlier zero path has
        // been cancelled, so its phases are tracked apart from the main path.
        if (offerPath != null) {
            zeroLessPath = offerPath.clonePath();
        }

        SearchDiagnose.startDiagnosePhase(zeroLessPath, "phase_zero_less");

        super.requestZeroOffer();
    }

    @Override
    protected void processZeroOfferData(I2IResultResponseData responseData) {
        /*
            A起点结束，二次网络请求成功返回，并在processZeroOfferData开始处解析数据
         */
        if (null != renderListener) {
            renderListener.onSecondNetEnd();

            /*
                B起点开始，在processZeroOfferData开始处开始处理数据，并在适配器赋值前结束
             */
            renderListener.onViewSecondRefreshBegin();
        }

        SearchDiagnose.startDiagnosePhase(zeroLessPath, "phase_process_zero_offer_data");

        super.processZeroOfferData(responseData);
    }

    @Override
    protected void refreshZeroOfferView(I2IResultResponseData responseData) {
        SearchDiagnose.startDiagnosePhase(zeroLessPath, "phase_refresh_zero_offer_view");

        super.refreshZeroOfferView(responseData);

        // This mirrors the main flow: the zero path succeeds only once its view refresh has
        // completed.
        SearchDiagnose.pathSuccess(zeroLessPath);

        if (null != renderListener) {
            /*
                B起点结束，适配器刷新完成
             */
            renderListener.onViewSecondRefreshEnd();
        }
    }


    /**
     * Builds a snapshot of the current search for diagnose phases. filterModel and currentPage are
     * always set. keyword, latitude, longitude and sortType are set only when non-empty, and the
     * coordinates come from LocateManager's last location.
     */
    protected Properties getProperties() {
        Properties properties = new Properties();

        String latitude = LocateManager.getLastLocation().getLatitude();
        String longetude = LocateManager.getLastLocation().getLongtitude();

        // The filter model is stored as a JSON string, so the record keeps every field in a single
        // value.
        properties.put("filterModel", JSON.toJSONString(this.filterModel));
        if(!TextUtils.isEmpty(this.keyword))
            properties.put("keyword", this.keyword);
        if(!TextUtils.isEmpty(latitude))
            properties.put("latitude", latitude);
        if(!TextUtils.isEmpty(longetude))
            properties.put("longtitude", longetude);
        if(!TextUtils.isEmpty(this.sortType))
            properties.put("sortType", this.sortType);
        properties.put("currentPage", this.currentPage);

        return properties;

    }

}
