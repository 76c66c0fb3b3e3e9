/*
 * Submits user feedback about one search-result offer. upload() checks that causes were selected
 * and can capture the given view as a bitmap and upload it; every outcome of that upload then
 * leads to uploadFeedback, with an image address or null. uploadFeedback works on a pool thread:
 * it parses the request id and paging from the offer's tracking data, builds a
 * SubmitFeedbackRequest, sends it, logs a click event and clears the model's input. A successful
 * reply for a logged-in user triggers getMotivation, which shows a toast. The static fields hold
 * the scenario, session id and image-search parameters shared by every submission.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.fileuploader.FileUploadListener;
import com.alibaba.wireless.fileuploader.FileUploader;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.newsearch.result.event.ResultFloatingViewEvent;
import com.alibaba.wireless.newsearch.result.event.ResultListEvent;
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel;
import com.alibaba.wireless.search.aksearch.feedback.model.OfferIssue;
import com.alibaba.wireless.search.aksearch.feedback.request.CommonData;
import com.alibaba.wireless.search.aksearch.feedback.request.FeedbackMotivationRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.FeedbackMotivationResponse;
import com.alibaba.wireless.search.aksearch.feedback.request.SubmitFeedbackRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.SubmitFeedbackResponse;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackManager {
    private static final String TAG = "FeedbackManager";
    /**
     * Sent as the scenario of every submit request until setScenario replaces it.
     */
    private static String sScenario = "mainSearch";
    /**
     * Set from the first offer whose session id is non-null and then kept; no method here clears
     * it.
     */
    private static String sSessionId;

    private static String mImageSearchImageUrl = "";
    private static String mImageSearchTab = "";
    /**
     * Public flag, cleared by reset().
     */
    public static boolean IS_SHOW_FEEDBACK = false;

    public static String getScenario(){
        return sScenario;
    }

    public static void setScenario(String scenario) {
        sScenario = scenario;
    }

    public static void setImageImageUrl(String url) {
        mImageSearchImageUrl = url;
    }

    public static void setImageImageTab(String tab) {
        mImageSearchTab = tab;
    }

    /**
     * Empty values are skipped when the extend parameters are built, so after this call no
     * image-search keys are sent.
     */
    public static void clearImageSearchParams() {
        mImageSearchImageUrl = "";
        mImageSearchTab = "";
    }

    /**
     * 提交反馈，需要时先上传截图
     */
    public static void upload(View view, final FeedbackModel feedbackModel, String filterType, FilterManager.FilterModel filterModel) {
        // With nothing selected, no request is sent; reset() only clears the flag and posts the
        // events.
        if (feedbackModel == null || !feedbackModel.hasSelectedCauses()) {
            reset();
            return;
        }

        // A screenshot is taken only when a view is given and the model asks for one.
        if (view != null && feedbackModel.isUploadScreenshot()) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap inputBmp = view.getDrawingCache();
            // If the drawing cache yields no bitmap, the feedback is still submitted without an
            // image.
            if (inputBmp == null) {
                uploadFeedback(feedbackModel, null, filterType, filterModel);
                return;
            }

            // Success passes the uploaded address, while failure and cancel pass null, so feedback
            // is submitted whatever the upload result.
            FileUploader.upload(inputBmp, new FileUploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSucceed(String address) {
                    Log.d(TAG, "onSucceed:"+address);
                    uploadFeedback(feedbackModel, address, filterType, filterModel);
                }

                @Override
                public void onFailed(String message) {
                    Log.d(TAG, "onFailed:"+message);
                    uploadFeedback(feedbackModel, null, filterType, filterModel);
                }

                @Override
                public void onCanceled() {
                    Log.d(TAG, "onCanceled");
                    uploadFeedback(feedbackModel, null, filterType, filterModel);
                }
            }, LoginStorage.getInstance().getMemberId(), null);
            inputBmp.recycle();
            view.setDrawingCacheEnabled(false);
        } else {
            uploadFeedback(feedbackModel, null, filterType, filterModel);
        }
    }

    private static void uploadFeedback(final FeedbackModel feedbackModel, final String imageAddress, final String pageFlag, final FilterManager.FilterModel filterModel) {
        // Parsing, request building and tracking run off the calling thread.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<OfferIssue> offerIssues = new ArrayList<>();

                // The empty string and -1 mean not found in the tracking data; the request is sent
                // with these defaults if nothing is parsed.
                String requestId = "";
                int pageNum = -1;
                int pageSize = -1;

                JSONObject jsonObject = feedbackModel.getDinamicComponentData();
                if(jsonObject.containsKey("trackInfo")) {
                    String expoData = jsonObject.getJSONObject("trackInfo").getString("expoData");
                    //expoData存在requestId，解析出来
                    String[] params = expoData.split("\\^");
                    // A pair such as "page_num@" (no value, so index 1 is out of range) or a
                    // non-numeric page value throws. The exception is logged, and the values
                    // parsed before it are kept.
                    try {
                        for (String param : params) {
                            if (param.startsWith("request_id@")) {
                                requestId = param.split("@")[1];
                            } else if (param.startsWith("requestId@")) {
                                requestId = param.split("@")[1];
                            } else if (param.startsWith("page_num@")) {
                                pageNum = Integer.parseInt(param.split("@")[1]);
                            } else if (param.startsWith("page_size@")) {
                                pageSize = Integer.parseInt(param.split("@")[1]);
                            }
                            // Stops scanning once all three values are found, so a later duplicate
                            // key cannot overwrite them.
                            if (!TextUtils.isEmpty(requestId) && pageNum > -1 && pageSize > -1) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }

                // Each offer id is followed by ';', e.g. "123;". The string stays empty when there
                // is no offer.
                StringBuilder offerIds = new StringBuilder();
                OfferPOJO offerPOJO = feedbackModel.getOfferPOJO();
                // Without an offer, the issue list stays empty and the request carries a
                // serialized empty list.
                if (offerPOJO != null) {
                    offerIds.append(offerPOJO.offerId).append(";");

                    OfferIssue offerIssue = new OfferIssue();
                    offerIssue.setOfferId(offerPOJO.offerId);
                    offerIssue.setSelectedCause(feedbackModel.getFormattedSelectedCauses());
                    offerIssue.setContent(feedbackModel.getFeedbackInputCauses());
                    offerIssue.setImageAddress(imageAddress);
                    offerIssue.setLastQueryRequestId(requestId);
                    offerIssue.setBeginPage(pageNum);
                    offerIssue.setPageSize(pageSize);
                    // The session id is taken only while none is stored.
                    if (sSessionId == null) {
                        sSessionId = offerPOJO.sessionId;
                    }
                    offerIssues.add(offerIssue);
                }

                Map<String, String> extendParams = new HashMap<>();
                if (!TextUtils.isEmpty(mImageSearchImageUrl)) {
                    extendParams.put("imageSearchPicUrl", mImageSearchImageUrl);
                }
                if (!TextUtils.isEmpty(mImageSearchTab)) {
                    extendParams.put("verticalProductFlag", mImageSearchTab);
                }
                if (!TextUtils.isEmpty(pageFlag)) {
                    extendParams.put("filterType", pageFlag);
                }

                // A null filter model falls back to the model for FilterManager's current tab
                // code.
                FilterManager.FilterModel filterModel1 = filterModel;
                if (filterModel1 == null) {
                    filterModel1 = FilterManager.getInstance().getOrCreateModel(FilterManager.getInstance().getTabCode());
                }
                SubmitFeedbackRequest request = new SubmitFeedbackRequest(filterModel1.appName, sScenario);
                request.setQuery(filterModel1.keywords);
                request.setCity(filterModel1.city);
                request.setProvince(filterModel1.province);
                // The issues are serialized to a string here, so clearing the model at the end
                // does not change what was sent.
                request.setIssuesStr(JSON.toJSONString(offerIssues));
                request.setLastQueryRequestId(requestId);
                // The parsed request id fills both fields, and is empty when none was found.
                request.setRequestId(requestId);
                request.setSessionId(sSessionId);
                request.setImageAddress(imageAddress);
                request.setClientIp(NetworkUtil.getWifiAddress(AppUtil.getApplication()));
                // The extend parameters are attached only when at least one key was added.
                if(extendParams.size() > 0) {
                    request.setExtendParam(extendParams);
                }
                new AliApiProxy().asyncApiCall(request, SubmitFeedbackResponse.class, new V5RequestListener<CommonData>() {
                    @Override
                    public void onUIProgress(Object target, String status, int progress, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object target, CommonData result) {
                        // The motivation fetch runs only when a user id is present; anonymous
                        // submissions get no toast.
                        if(!TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
                            getMotivation();
                        }
                    }
                });

                HashMap<String, String> ut = new HashMap<String, String>();
                ut.put("userid", request.getUserId());
                ut.put("itemid", offerIds.toString());
                ut.put("timestamp", String.valueOf(System.currentTimeMillis()));
                ut.put("requestId", requestId);
                if (offerPOJO != null) {
                    // The tracking spm value of the offer is recorded only when an offer exists.
                    ut.put("spm-cnt", offerPOJO.trackInfo.spmd);
                }
                SearchResultScene currentScene = feedbackModel.getCurrentScene();
                if (currentScene != null) {
                    // Scene arguments are added last, so they overwrite any key of the same name
                    // set above.
                    ut.putAll(currentScene.getCommonUTArgs());
                }
                DataTrack.getInstance().viewClick("", "searchFeedbackSubmitClick", ut);
                // This clears the model right after the async call is dispatched, without waiting
                // for the reply; the request already holds its own copies of the values.
                reset(feedbackModel);
            }
        });
    }

    private static void getMotivation(){
        // This uses the cached call variant of the API proxy.
        new AliApiProxy().asyncApiCacheCall(new FeedbackMotivationRequest(), FeedbackMotivationResponse.class, new V5RequestListener<FeedbackMotivationResponse.MotivationData>() {
            @Override
            public void onUIProgress(Object target, String status, int progress, int total) {

            }

            @Override
            public void onUIDataArrive(Object target, FeedbackMotivationResponse.MotivationData result) {
                // The toast text is a fixed "feedback succeeded" message, shown only when the
                // response carries non-empty content; the content itself is not displayed.
                if(result != null && !TextUtils.isEmpty(result.content)) {
                    ToastUtil.showToast("反馈成功");
                }
            }
        });
    }

    /**
     * This clears the selected causes and the typed text so the same model starts empty next time;
     * it leaves IS_SHOW_FEEDBACK unchanged.
     */
    private static void reset(FeedbackModel feedbackModel) {
        feedbackModel.getFeedbackSelectionModels().clear();
        feedbackModel.setFeedbackInputCauses("");
    }

    /**
     * This clears the show flag and posts a ResultFloatingViewEvent and a ResultListEvent on the
     * default EventBus for their subscribers.
     */
    public static void reset() {
        IS_SHOW_FEEDBACK = false;
        EventBus.getDefault().post(new ResultFloatingViewEvent(true, true));
        EventBus.getDefault().post(new ResultListEvent(true));
    }


}
