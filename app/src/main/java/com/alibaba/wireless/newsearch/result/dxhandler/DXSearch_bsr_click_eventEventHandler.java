/*
 * Handles a DinamicX offer click in four stages. It collects the offer into a FeedbackModel,
 * requests feedback selections for it, and then either shows a full-screen feedback popup or
 * navigates to a same-design page. handleEvent stores the runtime context, view mode and offer
 * data in fields; loadData then builds a GetFeedbackSelectionRequest from the list's filter model
 * and sends it through NetClient. The response arrives in mFullScreenCallBack, which reads those
 * same fields, so a newer event replaces the state that an earlier pending request will use.
 * deleteCard removes the clicked component from the list adapter, and the static helpers give
 * outside code access to private state and methods.
 */
package com.alibaba.wireless.newsearch.result.dxhandler;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.view.ListAdapter;
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser;
import com.alibaba.wireless.newsearch.result.view.ISearchListView;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.search.aksearch.feedback.request.FullScreenFeedbackResponse;
import com.alibaba.wireless.search.aksearch.feedback.request.FullScreenFeedbackResponseData;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionRequest;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import appenv.AppEnvironment;
import card.CardRemover;
import search.feedback.FeedbackPopup;
import search.feedback.OfferItem;
import logging.AppLog;
import app.nav2.NavRouter;
import app.cyber.render.RenderUserContext;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import searchfeedback.FeedbackModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DXSearch_bsr_click_eventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_SEARCH_BSR_CLICK_EVENT = -2455993959042716392L;
    private static final String TAG = "DXSearch_bsr_click_eventEventHandler";

    private WeakReference<RenderUserContext> mContextRef;

    /**
     * Parsed from the hosting activity's intent each time getSearchListView succeeds, then passed
     * to the feedback popup.
     */
    private FilterModel mFilterModel;
    /**
     * Set from the event's first argument; "list" makes the popup anchor on the offer image
     * instead of the given root view.
     */
    private String mViewMode = "grid";

    /**
     * Carries the clicked offer, its raw data, the same-design URL and the full-screen flag from
     * handleEvent to the network callback.
     */
    private FeedbackModel mFeedbackModel = new FeedbackModel();

    /**
     * Built once per handler with the application context and a CardRemover bound to this handler.
     */
    private final FeedbackPopup mFullScreenFeedBackHandler = new FeedbackPopup(AppUtil.getApplication(), new CardRemover(this));
    /**
     * Context of the latest event; deleteCard, handleFullScreen and the callback all read it, so
     * handleEvent must set it first.
     */
    private DXRuntimeContext runtimeContext = null;
    private final V5RequestListener<FullScreenFeedbackResponseData> mFullScreenCallBack = new V5RequestListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onUIProgress(Object tag, String message, int progress, int total) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, tag, message, Integer.valueOf(progress), Integer.valueOf(total)});
            }
        }

        @Override
        public final void onUIDataArrive(Object tag, IMTOPDataObject dataObject) {
            FullScreenFeedbackResponseData responseData = (FullScreenFeedbackResponseData) dataObject;
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, tag, responseData});
            } else if (responseData == null) {
                DXSearch_bsr_click_eventEventHandler.skipToSameDesignFor(DXSearch_bsr_click_eventEventHandler.this);
            } else {
                DXSearch_bsr_click_eventEventHandler.showFullScreenFeedback(DXSearch_bsr_click_eventEventHandler.this, DXSearch_bsr_click_eventEventHandler.getRuntimeContext(DXSearch_bsr_click_eventEventHandler.this).getRootView(), DXSearch_bsr_click_eventEventHandler.getFeedbackModel(DXSearch_bsr_click_eventEventHandler.this).getSameDesignUrl(), responseData);
            }
        }
    };

    private void asyncFeedbackCall(GetFeedbackSelectionRequest getFeedbackSelectionRequest, boolean fullScreenFeedback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, getFeedbackSelectionRequest, Boolean.valueOf(fullScreenFeedback)});
        } else {
            // Sends the request without blocking; the result comes back through
            // mFullScreenCallBack.
            new NetClient().asyncConnect(getFeedbackSelectionRequest, FullScreenFeedbackResponse.class, this.mFullScreenCallBack);
        }
    }

    public static void deleteCardFor(DXSearch_bsr_click_eventEventHandler handler) {
        handler.deleteCard();
    }

    /**
     * Looks up the clicked component in the adapter's data list with indexOf, removes it and
     * notifies the adapter. A missing list view or a component not in the list changes nothing.
     */
    private void deleteCard() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        ISearchListView searchListView = getSearchListView(this.runtimeContext);
        if (searchListView != null) {
            ListAdapter adapter = searchListView.getAdapter();
            // Casts without checking; a non-null result from getSearchListView means the user
            // context is already known to be a CyberDXUserContext.
            Component component = ((CyberDXUserContext) this.runtimeContext.getUserContext()).getComponent();
            ArrayList<Object> data = adapter.getData();
            int indexOf = data.indexOf(component);
            if (indexOf >= 0) {
                data.remove(indexOf);
                adapter.notifyItemRemoved(indexOf + 1);
                // When the removed item was not last, the items that moved up get a change notice
                // from the old index to the end. For example, removing index 3 of 10 leaves 9
                // items and notifies 6 items from index 3.
                if (indexOf != data.size()) {
                    adapter.notifyItemRangeChanged(indexOf, data.size() - indexOf);
                }
            }
        }
    }

    @Nullable
    private ISearchListView getSearchListView(DXRuntimeContext dXRuntimeContext) {
        ISearchListView iSearchListView;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (ISearchListView) iSurgeon.surgeon$dispatch("8", new Object[]{this, dXRuntimeContext});
        } else if (!(dXRuntimeContext.getUserContext() instanceof CyberDXUserContext) || !(((CyberDXUserContext) dXRuntimeContext.getUserContext()).getContext() instanceof SearchRenderContext)) {
            return null;
        } else {
            SearchRenderContext searchRenderContext = (SearchRenderContext) ((CyberDXUserContext) dXRuntimeContext.getUserContext()).getContext();
            iSearchListView = searchRenderContext.getSearchListView();
            FragmentActivity fragmentActivity = (FragmentActivity) searchRenderContext.getBaseContext();
            FilterModelParser filterModelParser = new FilterModelParser();
            this.mFilterModel = filterModelParser.parseIntent(fragmentActivity.getIntent());
            return iSearchListView;
        }
    }

    private void handleFullScreen(View view, String sameDesignUrl, FullScreenFeedbackResponseData fullScreenFeedbackResponseData) {
        View anchorView;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, view, sameDesignUrl, fullScreenFeedbackResponseData});
            return;
        }
        // In list mode the anchor is the native view of the node with user id "offerImageView",
        // found from the root widget node; in other modes it is the view passed in.
        if (isListItemView()) {
            anchorView = this.runtimeContext.getWidgetNode().queryRootWidgetNode().queryWidgetNodeByUserId("offerImageView").getDXRuntimeContext().getNativeView();
        } else {
            anchorView = view;
        }
        RenderUserContext renderUserContext = (RenderUserContext) this.runtimeContext.getDxUserContext();
        this.mContextRef = new WeakReference<>(renderUserContext);
        this.mFeedbackModel.setFeedbackSuccessText(fullScreenFeedbackResponseData.getFeedbackSuccessText());
        // The popup receives the same-design URL with the parsed FeedBackInfo, the shared feedback
        // model (now holding the success text) and the intent-derived filter model.
        this.mFullScreenFeedBackHandler.show(new OfferItem(sameDesignUrl, FeedBackInfo.fromJson(fullScreenFeedbackResponseData.getFeedBackInfo())), anchorView, this.mFeedbackModel, this.mFilterModel);
    }

    private boolean isListItemView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        } else if (TextUtils.equals(this.mViewMode, "list")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a request only when the model holds an offer with a non-empty offerId and the list has
     * a filter model. Otherwise the click ends here, with no popup and no navigation.
     */
    private void loadData(DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, dXRuntimeContext});
            return;
        }
        FilterModel filterModel = getSearchListView(dXRuntimeContext).getFilterModel();
        if (this.mFeedbackModel.getOffer() != null && !TextUtils.isEmpty(this.mFeedbackModel.getOffer().offerId) && filterModel != null) {
            GetFeedbackSelectionRequest getFeedbackSelectionRequest = new GetFeedbackSelectionRequest(filterModel.appName, AppEnvironment.getClientInfo());
            getFeedbackSelectionRequest.setProvince(filterModel.province);
            getFeedbackSelectionRequest.setCity(filterModel.city);
            getFeedbackSelectionRequest.setQuery(filterModel.keywords);
            getFeedbackSelectionRequest.setOfferId(this.mFeedbackModel.getOffer().offerId);
            asyncFeedbackCall(getFeedbackSelectionRequest, this.mFeedbackModel.isFullScreenFeedback());
        }
    }

    private void skipToSameDesign() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
        } else if (this.mFeedbackModel.canSkipToSameDesign()) {
            NavRouter.create(null).navigate(Uri.parse(this.mFeedbackModel.getSameDesignUrl()));
            this.mFeedbackModel.onSkippedToSameDesign();
            // The same-design guide counts as used, as the result page's older handler marks it.
            SearchConfig.getInstance().getSimilarGuideConfig().setUsed(true);
        }
    }

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
            return;
        }
        // Stored before the argument check, so even an event with null args replaces the context
        // later used by deleteCard and the callback.
        this.runtimeContext = dXRuntimeContext;
        if (objArr != null) {
            try {
                // objArr[0] must be a String view mode; the offer is read from data.data, and its
                // tracking from data.trackInfo is merged into the same OfferPOJO.
                this.mViewMode = (String) objArr[0];
                JSONObject data = dXRuntimeContext.getData();
                TrackInfoDo trackInfoDo = JSON.toJavaObject(data.getJSONObject("trackInfo"), TrackInfoDo.class);
                JSONObject offerJson = data.getJSONObject("data");
                OfferPOJO offerPOJO = JSON.toJavaObject(offerJson, OfferPOJO.class);
                offerPOJO.trackInfo = trackInfoDo;
                // getBooleanValue yields false when the key is absent, so offers without the flag
                // count as not full-screen.
                boolean fullScreenFeedBack = offerJson.getBooleanValue("fullScreenFeedBack");
                String sameDesignUrl = offerJson.getString("sameDesignUrl");
                this.mFeedbackModel.setOffer(offerPOJO);
                this.mFeedbackModel.setData(data);
                this.mFeedbackModel.setSameDesignUrl(sameDesignUrl);
                this.mFeedbackModel.setFullScreenFeedback(fullScreenFeedBack);
                loadData(dXRuntimeContext);
            } catch (Exception e) {
                AppLog.errorText(TAG, "handle event error" + e);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
            return;
        }
        // Adds nothing to the parent's binding step beyond the dispatch guard.
        super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
    }

    /**
     * Static accessors let the anonymous callback and other code reach a given handler's private
     * state and methods.
     */
    public static FeedbackModel getFeedbackModel(DXSearch_bsr_click_eventEventHandler handler) {
        return handler.mFeedbackModel;
    }

    public static DXRuntimeContext getRuntimeContext(DXSearch_bsr_click_eventEventHandler handler) {
        return handler.runtimeContext;
    }

    public static void showFullScreenFeedback(DXSearch_bsr_click_eventEventHandler handler, DXRootView view, String sameDesignUrl,
            FullScreenFeedbackResponseData data) {
        handler.handleFullScreen(view, sameDesignUrl, data);
    }

    public static void skipToSameDesignFor(DXSearch_bsr_click_eventEventHandler handler) {
        handler.skipToSameDesign();
    }
}
