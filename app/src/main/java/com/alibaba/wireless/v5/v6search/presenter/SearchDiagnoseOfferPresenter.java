/*
 * Wraps each step of the parent presenter's offer loading with diagnose phases and optional
 * render-timing callbacks. The first flow is requestOfferByPage, then processNormalOfferData, then
 * refreshNormalOfferView, and it records phases on offerPath, which subclass constructors assign.
 * The second flow is requestZeroOffer, then processZeroOfferData, then refreshZeroOfferView, and
 * it records on zeroLessPath, a clone of offerPath made for each request. Each path is marked
 * successful once its view refresh returns. When the Context implements ISearchRenderListener, it
 * is told when the first and second network requests and view refreshes begin and end.
 */
package com.alibaba.wireless.v5.v6search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.v5.request.search.I2IResultResponseData;
import com.alibaba.wireless.v5.request.search.OffersResponseData;
import com.alibaba.wireless.v5.v6search.listener.ISearchRenderListener;
import com.alibaba.wireless.v5.v6search.util.SearchDiagnose;

import java.util.Properties;

public class SearchDiagnoseOfferPresenter extends SearchOfferPresenter {

    /**
     * Left null by this class; subclass constructors assign it after super() returns.
     */
    protected DPath offerPath;
    /**
     * Replaced by a fresh clone of offerPath on each second-flow request, after the previous one
     * is cancelled.
     */
    protected DPath zeroLessPath;
    protected ISearchRenderListener renderListener;

    public SearchDiagnoseOfferPresenter(Context context, ISearchOfferView view, String sortType, boolean isCate) {
        super(context, view, sortType, isCate);
        // Listener callbacks are made only when the hosting Context implements the listener, and
        // are skipped everywhere otherwise.
        if (context instanceof ISearchRenderListener) {
            renderListener = (ISearchRenderListener) context;
        }
    }

    @Override
    protected void requestOfferByPage() {
        if (renderListener != null) {
            renderListener.onFirstNetBegin();
        }
        SearchDiagnose.startDiagnosePhase(offerPath, "phase_get_data");
        super.requestOfferByPage();
    }

    @Override
    protected void processNormalOfferData(OffersResponseData res) {
        if (renderListener != null) {
            renderListener.onFirstNetEnd();
            renderListener.onViewFirstRefreshBegin();
        }
        SearchDiagnose.startDiagnosePhase(offerPath, "phase_process_normal_offer_data");
        super.processNormalOfferData(res);
    }

    @Override
    public void refreshNormalOfferView(OffersResponseData res) {
        SearchDiagnose.startDiagnosePhase(offerPath, "phase_refresh_normal_offer_view");
        super.refreshNormalOfferView(res);
        // Marked successful only after the parent refresh returns, so an exception thrown there
        // leaves the path unfinished.
        SearchDiagnose.pathSuccess(offerPath);
        if (renderListener != null) {
            renderListener.onViewFirstRefreshEnd();
        }

    }

    @Override
    protected void requestZeroOffer() {
        if (renderListener != null) {
            renderListener.onSecondNetBegin();
        }
        // Cancels the path left by an earlier second-flow request before it is replaced.
        SearchDiagnose.cancelPath(zeroLessPath);
        if (offerPath != null) {
            zeroLessPath = offerPath.clonePath();
        }
        SearchDiagnose.startDiagnosePhase(zeroLessPath, "phase_zero_less");
        super.requestZeroOffer();
    }

    @Override
    protected void processZeroOfferData(I2IResultResponseData res) {
        if (renderListener != null) {
            renderListener.onSecondNetEnd();
            renderListener.onViewSecondRefreshBegin();
        }
        SearchDiagnose.startDiagnosePhase(zeroLessPath, "phase_process_zero_offer_data");
        super.processZeroOfferData(res);
    }

    @Override
    protected void refreshZeroOfferView(I2IResultResponseData res) {
        SearchDiagnose.startDiagnosePhase(zeroLessPath, "phase_refresh_zero_offer_view");
        super.refreshZeroOfferView(res);
        SearchDiagnose.pathSuccess(zeroLessPath);
        if (renderListener != null) {
            renderListener.onViewSecondRefreshEnd();
        }
    }

    /**
     * Builds a snapshot of the request inputs for diagnose phases: the filter model as JSON, plus
     * keyword, location and sort type when they are non-empty, and the current page.
     */
    protected Properties getProperties() {
        Properties properties = new Properties();
        String latitude = LocateManager.getLastLocation().getLatitude();
        String longitude = LocateManager.getLastLocation().getLongtitude();
        properties.put("filterModel", JSON.toJSONString(filterModel));
        if (!TextUtils.isEmpty(keyword)) {
            properties.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(latitude)) {
            properties.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            properties.put("longtitude", longitude);
        }
        if (!TextUtils.isEmpty(sortType)) {
            properties.put("sortType", sortType);
        }

        // Always added, unlike the string fields above, which are omitted when empty.
        properties.put("currentPage", currentPage);
        return properties;
    }
}
