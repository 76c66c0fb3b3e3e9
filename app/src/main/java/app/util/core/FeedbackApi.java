/*
 * Sends three feedback requests: creating a suggestion, fetching the feedback category list and
 * fetching app referrals. Each method fills a request object, gets a client from getNetService and
 * calls asyncConnect with the matching response class, so results reach the caller only through
 * the listener passed in. Every method first checks the static $surgeonFlag hook for its own id
 * and, if the hook takes the call, skips the local request.
 */
package app.util.core;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestRequest;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponse;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoRequest;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoResponse;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralRequest;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponse;

import java.util.List;

public final class FeedbackApi {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A new DirectNetService is created on every call, so no client is cached or shared between
     * requests.
     */
    public static NetClient getNetService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NetClient) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new DirectNetService();
    }

    /**
     * 提交意见反馈
     *
     * @param contact  设备标识
     * @param content  提交内容
     * @param memberId 用户id
     * @param images   图片
     */
    public static void submitSuggestion(String contact, String content, String memberId, List<String> images, String
            deviceVerson, long categoryId,
                                        String mobile, String deviceModel, String sysversion, V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> h) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{contact, content, memberId, images, deviceVerson, Long.valueOf(categoryId), mobile, deviceModel,
                    sysversion, h});
            return;
        }
        NetClient netconn = getNetService();

        V5FeedBackServiceCreateSuggestRequest request = new V5FeedBackServiceCreateSuggestRequest();

        // The data source is always "android", and the contact argument is written into the
        // request's device id field.
        request.setContent(content);
        request.setCategoryId(categoryId);
        request.setDataSource("android");
        request.setDeviceId(contact);
        request.setDeviceModel(deviceModel);
        request.setSysVersion(sysversion);
        // mobile, memberId and images are set only when they carry data, so a null or empty value
        // leaves that field unset on the request instead of sending an empty one.
        if (!TextUtils.isEmpty(mobile)) {
            request.setMobile(mobile);
        }
        if (!TextUtils.isEmpty(memberId)) {
            request.setMemberId(memberId);
        }
        if (images != null && images.size() > 0) {
            request.setImageUrls(images);
        }
        request.setDeviceVersion(deviceVerson);
        // The reply is parsed as V5FeedBackServiceCreateSuggestResponse and reported to h; this
        // method itself returns nothing.
        netconn.asyncConnect(request, V5FeedBackServiceCreateSuggestResponse.class, h);
    }

    /**
     * 移动端获取意见反馈分类列表
     */
    public static void requestCategoryInfo(V5RequestListener h) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{"mobile", h});
            return;
        }
        NetClient netclient = getNetService();
        V5FeedBackServiceGetCategoryInfoRequest request = new V5FeedBackServiceGetCategoryInfoRequest();
        // The source value is always "mobile", so callers cannot ask for another category source.
        request.setSource("mobile");
        netclient.asyncConnect(request, V5FeedBackServiceGetCategoryInfoResponse.class, h);
    }

    /**
     * App推荐
     *
     * @param channelId 渠道id
     * @param h         回调
     */
    public static void requestAppReferral(String channelId, V5RequestListener<V5MyAliAppreferralResponseData> h) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{"android", channelId, h});
            return;
        }
        NetClient netclient = getNetService();
        V5MyAliAppreferralRequest request = new V5MyAliAppreferralRequest();
        // channelId is passed through as given, and the platform is always "android".
        request.setChannelId(channelId);
        request.setPlatform("android");
        netclient.asyncConnect(request, V5MyAliAppreferralResponse.class, h);
    }
}
