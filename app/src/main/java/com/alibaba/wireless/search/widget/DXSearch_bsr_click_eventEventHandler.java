/*
 * Handles a DinamicX click on a search offer card by showing a feedback overlay on top of that
 * card. handleEvent copies the card's data into the shared FeedbackModel and resolves the Roc
 * component and its root view. It then calls loadData, which sends an asynchronous
 * feedback-selection request for the offer. The response reaches callBack, which turns the causes
 * into outline models and then calls updateDataAndView to build, post and show the overlay. If the
 * response or its causes are absent, callBack falls back to opening the same-design page instead.
 * All of this state lives in instance fields, so each later event reuses and overwrites what the
 * previous one left.
 */
package com.alibaba.wireless.search.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.search.aksearch.event.OfferAnotherClickEvent;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineItemModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineModel;
import com.alibaba.wireless.search.aksearch.feedback.popview.FBOViewCreator;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionResponse;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionResponseData;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

public class DXSearch_bsr_click_eventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_SEARCH_BSR_CLICK_EVENT = -2455993959042716392L;

    RocUIComponent dataComponent;
    View dxRootView;
    ViewGroup rootView;

    private View fboView;
    private FBOViewCreator fboViewCreator = new FBOViewCreator();
    private int height = 0;
    private int viewHeight = 0;

    private FeedbackModel mFeedbackModel = new FeedbackModel();
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // The root view is stored before any check, because createOverlay later sizes the overlay
        // from it.
        dxRootView = dxRuntimeContext.getRootView();
        if(args == null)return;
        try {
            String tabImageUrl = (String)args[0];
            // A non-numeric second or third argument throws here, and the catch below ends the
            // event silently before any request is sent.
            int side = Integer.parseInt((String) args[1]);
            if (args.length > 2) {
                viewHeight = Integer.parseInt((String) args[2]);
            } else {
                viewHeight = 0;
            }
            DinamicComponentData data = (DinamicComponentData) dxRuntimeContext.getData();
            // Serialising and reparsing the data gives a generic JSON view, so the trackInfo and
            // data entries can each be reparsed into typed objects.
            JSONObject dinamicData = JSON.parseObject(JSON.toJSONString(data));
            TrackInfoDo trackInfo = JSON.parseObject(dinamicData.getString("trackInfo"), TrackInfoDo.class);
            OfferPOJO offerPOJO = JSON.parseObject(dinamicData.getString("data"), OfferPOJO.class);
            offerPOJO.trackInfo = trackInfo;
            // The same-design URL is read straight from the raw data object, not from the parsed
            // OfferPOJO.
            String sameDesignUrl = dinamicData.getJSONObject("data").getString("sameDesignUrl");
            mFeedbackModel.setOfferPOJO(offerPOJO);
            mFeedbackModel.setDinamicComponentData(data);
            mFeedbackModel.setSameDesignUrl(sameDesignUrl);
            if (dxRuntimeContext == null || !(dxRuntimeContext.getDxUserContext() instanceof DinamicContext)) {
                return;
            }
            DinamicContext context = (DinamicContext) dxRuntimeContext.getDxUserContext();
            if (context == null || context.getUiComponent() == null) {
                return;
            }
            dataComponent = context.getUiComponent();
            // The root view comes from the directly bound component, before dataComponent may be
            // swapped for its attached component. The overlay is added here, while bindData and
            // the event bus use the possibly attached one.
            rootView = (ViewGroup)dataComponent.getView();
            if (dataComponent.getAttachedUIComponent() != null) {
                dataComponent = dataComponent.getAttachedUIComponent();
            }
            loadData();
        } catch (Exception e) {
        }

    }

    /**
     * The request result arrives here from loadData. A null response or null cause list means no
     * overlay, and only the same-design jump is tried.
     */
    private V5RequestListener<GetFeedbackSelectionResponseData> callBack = new V5RequestListener<GetFeedbackSelectionResponseData>() {
        @Override
        public void onUIDataArrive(Object identifier, GetFeedbackSelectionResponseData data) {
            if (data == null) {
                skipToSameDesign();
                return;
            }
            ArrayList<FeedbackOutlineModel> feedbackSelectionModels = new ArrayList<FeedbackOutlineModel>();
            if (data.getFeedbackCauses() == null) {
                skipToSameDesign();
                return;
            }
            // Each cause string is parsed as a JSON array of objects, and entries without a key
            // are dropped. For example, [{"key":"A","children":["x","y"]}] yields one outline
            // titled A with two items, x and y, while {"pic":"p"} alone is skipped.
            for (String causes : data.getFeedbackCauses()) {
                JSONArray array = JSON.parseArray(causes);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject eachObject = array.getJSONObject(i);
                    if (!eachObject.containsKey("key")) {
                        continue;
                    }
                    FeedbackOutlineModel newModel = new FeedbackOutlineModel();
                    newModel.setItemTitle(eachObject.getString("key"));

                    if (eachObject.containsKey("pic")) {
                        newModel.setPic(eachObject.getString("pic"));
                    }

                    // children
                    if (eachObject.containsKey("children")
                            && eachObject.get("children") instanceof JSONArray
                            && eachObject.getJSONArray("children").size() > 0) {
                        // Children are added only when they form a non-empty array, so other
                        // shapes leave the model's item list unset.
                        JSONArray children = eachObject.getJSONArray("children");
                        ArrayList<FeedbackOutlineItemModel> itemModels = new ArrayList<FeedbackOutlineItemModel>(children.size());
                        for (int j = 0; j < children.size(); j++) {
                            FeedbackOutlineItemModel newItemModel = new FeedbackOutlineItemModel();
                            newItemModel.setItemTitle(children.getString(j));
                            itemModels.add(newItemModel);
                        }
                        newModel.setItemList(itemModels);
                    }

                    feedbackSelectionModels.add(newModel);
                }
            }
            if (mFeedbackModel != null) {
                mFeedbackModel.setFeedbackSelectionModels(feedbackSelectionModels);
            }
            //show the loaded selections in the overlay
            updateDataAndView();
        }

        @Override
        public void onUIProgress(Object object, String progress, int code, int detailCode) {

        }
    };

    private void loadData() {
        // The filter model of the current tab supplies the app name, region and keywords for the
        // request. Without it, or without an offer id, the method returns and nothing is shown,
        // not even the same-design fallback.
        FilterManager.FilterModel model = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode());
        if (mFeedbackModel.getOfferPOJO() == null || TextUtils.isEmpty(mFeedbackModel.getOfferPOJO().offerId) || model == null) {
            return;
        }
        GetFeedbackSelectionRequest request = new GetFeedbackSelectionRequest(model.appName, FeedbackManager.getScenario());
        request.setProvince(model.province);
        request.setCity(model.city);
        request.setQuery(model.keywords);
        request.setOfferId(mFeedbackModel.getOfferPOJO().offerId);

        new AliApiProxy().asyncApiCall(request, GetFeedbackSelectionResponse.class, callBack);
    }

    private void updateDataAndView() {
        //发送事件触发通知面板添加view
        if (dataComponent.mRocComponent != null && dataComponent.mRocComponent.getComponentContext() != null) {
            // Rebuilding before posting makes the event carry the newly bound overlay.
            createOverlay();
            dataComponent.mRocComponent.getComponentContext().getPageContext().getEventBus().post(new OfferAnotherClickEvent(fboView));
        }
        // When the component context is missing, no event is posted. This call then builds an
        // overlay only if none exists yet, and otherwise reshows the earlier one without rebinding
        // it.
        handlerBSRView(true);
    }

    /**
     * Sizes the overlay to the card's root view. For a nonzero viewHeight it is inset on each side
     * by the grid padding and 6dp. For example, at density 2 with a 12dp padding, a 300x200 px
     * card gives 252x176 px with margins of 24, 12, 24 and 12.
     */
    private void createOverlay() {
        int width = dxRootView.getWidth();
        // Stored in a field because bindData needs the final, inset height.
        height = dxRootView.getHeight();
        FrameLayout.LayoutParams layoutParams;
        if (viewHeight == 0) {
            layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            width = width - (DisplayUtil.dipToPixel(ImageWholeLineOptExp.INSTANCE.getSearchGridPadding()) * 2);
            height = height - (DisplayUtil.dipToPixel(6f) * 2);
            layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.setMargins(DisplayUtil.dipToPixel(ImageWholeLineOptExp.INSTANCE.getSearchGridPadding()), DisplayUtil.dipToPixel(6f), DisplayUtil.dipToPixel(ImageWholeLineOptExp.INSTANCE.getSearchGridPadding()), DisplayUtil.dipToPixel(6f));
        }

        // Each call creates and adds a new view after removing the previous one, so fboView is
        // the only overlay left.
        if (fboView != null && fboView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fboView.getParent()).removeView(fboView);
        }
        fboView = fboViewCreator.onCreateView(rootView);
        // bindData runs after onCreateView so it fills the newly created view with the current
        // model and sizes.
        fboViewCreator.bindData(dataComponent, mFeedbackModel, viewHeight, height);

        fboView.setLayoutParams(layoutParams);
        // 绑定view
        rootView.addView(fboView);
        // Tapping the overlay only hides it. The view stays attached until the next createOverlay
        // removes it.
        fboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlerBSRView(false);
            }
        });

    }

    /**
     * Creates the overlay lazily when none exists, so callers can toggle visibility without
     * knowing whether one was built.
     */
    public void handlerBSRView(boolean showBSR) {
        if (mFeedbackModel != null) {
            if (fboView == null) {
                createOverlay();
            }

            if (showBSR) {
                fboView.setVisibility(View.VISIBLE);
            } else {
                fboView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only when the model reports a same-design entry. It navigates, records the click, and
     * marks the similar-item guide as used so it stops being offered.
     */
    private void skipToSameDesign() {
        //如果是调同款的用户，点击直接跳转页面
        if (mFeedbackModel.hasSameDesign()) {
            Nav.from(null).to(Uri.parse(mFeedbackModel.getSameDesignUrl()));
            mFeedbackModel.trackSameDesignClick();
            //同款引导标记为已使用
            SearchConfig.getInstance().getSimilarGuideConfig().setUsed(true);
        }
    }
}
