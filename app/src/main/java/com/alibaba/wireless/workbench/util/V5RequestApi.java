/*
 * Static entry points for four remote calls: each builds a typed request object, fills it from its
 * arguments and, for footprint deletion, from the device ID and login singletons, then hands it
 * with the matching response class and the caller's listener to a proxy's asyncApiCall. Results
 * reach the caller only through that listener; the methods return nothing.
 */
package com.alibaba.wireless.workbench.util;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestRequest;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponse;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoRequest;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoResponse;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralRequest;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponse;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponseData;

import java.util.List;

public class V5RequestApi {

    /**
     * Builds a new V5RequestProxy on every call, so requests share no proxy instance or state.
     */
    private static AliApiProxy getApiProxy() {
        return new V5RequestProxy(null);
    }

    public static final int PAGE_SIZE = 20;

    /**
     * offerIds travels as one string; device ID and member ID are not parameters but are read at
     * call time from the device ID manager and login storage.
     */
    public static void requestDeleteUserFootprints(String offerIds,
                                                   V5RequestListener<MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData> listener){
        MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest request = new MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest();
        // AppUtil.getApplication() supplies the Context the device ID lookup needs, so callers
        // pass none.
        request.setDeviceId(DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        request.setUserId(LoginStorage.getInstance().getMemberId());
        request.setOfferIds(offerIds);
        AliApiProxy apiProxy = getApiProxy();
        apiProxy.asyncApiCall(request,
                MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse.class,
                listener);
    }

    /**
     * Data source is always "android". Mobile and member ID are set only when TextUtils.isEmpty
     * says they are not empty, so null or "" leaves those fields unset, and image URLs only when
     * the list is non-null and non-empty; the remaining fields are copied as given, nulls
     * included.
     */
    public static void requestFeedbackData(String deviceId,String content,String memberId, List<String> imgUrls, String deviceVersion, long categoryId, String mobile,
                                           String deviceModel,String sysVersion,V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        V5FeedBackServiceCreateSuggestRequest request = new V5FeedBackServiceCreateSuggestRequest();
        request.setContent(content);
        request.setCategoryId(categoryId);
        request.setDataSource("android");
        request.setDeviceId(deviceId);
        request.setDeviceModel(deviceModel);//手机型号
        request.setSysVersion(sysVersion);//系统版本号
        if (!TextUtils.isEmpty(mobile)) {
            request.setMobile(mobile);
        }
        if (!TextUtils.isEmpty(memberId)) {
            request.setMemberId(memberId);
        }
        if(imgUrls!=null && imgUrls.size()>0){
            request.setImageUrls(imgUrls);
        }
        request.setDeviceVersion(deviceVersion);
        apiProxy.asyncApiCall(request,
                V5FeedBackServiceCreateSuggestResponse.class,
                listener);
    }

    /**
     * source is passed through unchanged as the only request field.
     */
    public static void requestFeedbackCategoryInfo(String source, V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        V5FeedBackServiceGetCategoryInfoRequest request = new V5FeedBackServiceGetCategoryInfoRequest();
        request.setSource(source);
        apiProxy.asyncApiCall(request,
                V5FeedBackServiceGetCategoryInfoResponse.class,
                listener);
    }

    /**
     * The chanelId argument fills the request's channel ID; platform is passed through as given.
     */
    public static void requestAppRecommendData(String platform, String chanelId, V5RequestListener<V5MyAliAppreferralResponseData> listener) {
        AliApiProxy apiProxy = getApiProxy();
        V5MyAliAppreferralRequest request = new V5MyAliAppreferralRequest();
        request.setChannelId(chanelId);
        request.setPlatform(platform);
        apiProxy.asyncApiCall(request,
                V5MyAliAppreferralResponse.class,
                listener);
    }

}
