/*
 * Builds the custom views of a chat page and caches each one in a field: a title bar, a
 * second-title strip with phone, audio and video buttons, an older second title rendered from a
 * remote page, and a toolbar filled by a recommendation request. Each getter creates its view on
 * the first call and returns that same instance afterwards, so every view is tied to the Context
 * of its first call. getCustomSecondTitle also writes the target user's ids and call permissions
 * into the TargetUserInfoManager singleton on every call. getCustomToolbar starts
 * handleDataRequest, whose async response is pushed into actionView when it arrives.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.cybertron.slot.SlotRenderContainer;
import com.alibaba.wireless.im.ui.chat.recommend.RecommendActionView;
import com.alibaba.wireless.im.ui.chat.video.VideoChatView;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetVirtualNumberData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityData;
import com.alibaba.wireless.wangwang.uikit.TargetUserInfoManager;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingMellerelTitleView;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class AliChatCustomImpl implements IAliChatCustom {

    /**
     * Created on the first getCustomTitle call; the context and conversation of later calls are
     * ignored.
     */
    private AliChatTitleView titleBarView;
    private ViewGroup secondTitleContainer;
    private ViewGroup secondTitleInfoContainer;
    private RecommendActionView actionView;

    static {
        ReportUtil.addClassCallTime(-121490257);
        ReportUtil.addClassCallTime(1222750070);
    }

    @Override
    public AliChatTitleView getCustomTitle(Context context, YWConversation conversation) {
        if (titleBarView == null) {
            titleBarView = new AliChattingMellerelTitleView(context);
        }

        return titleBarView;
    }

    @Override
    public View getCustomSecondTitle(final Context context, final WWVideoChatIdentityData data) {
        // These singleton updates run on every call, even when the cached view is returned below.
        TargetUserInfoManager.getInstance().setLoginId(data.getTargetUserInfo().getLoginId());
        TargetUserInfoManager.getInstance().setUserId(data.getTargetUserInfo().getUserId());
        TargetUserInfoManager.getInstance().setUserIconUrl(data.getTargetUserInfo().getUserIconUrl());
        TargetUserInfoManager.getInstance().setAudioAuth(data.getAudioAuth());
        TargetUserInfoManager.getInstance().setVideoAuth(data.getVideoAuth());

        // The view is built only once, so its click listeners keep the data and context of the
        // first call even if later calls pass new data.
        if (secondTitleContainer == null) {
            secondTitleContainer = new VideoChatView(context);
            // With no phone number the phone button is disabled and gets no listener.
            if (data.getTargetUserInfo().getPhoneNumber() == null) {
                ((VideoChatView) secondTitleContainer).disablePhone();
            } else {
                ((VideoChatView) secondTitleContainer).setPhoneClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tracking event always carries loginId and adds phoneType only when
                        // the phone extension has a type.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("loginId", data.getTargetUserInfo().getLoginId());
                        if (data.getPhoneExtend() != null && data.getPhoneExtend().getType() != null) {
                            params.put("phoneType", data.getPhoneExtend().getType());
                        }
                        DataTrack.getInstance().viewClick("", "video_chat_phone_call", params);

                        // For an "h5" type with a link, the page opens with two flags appended,
                        // joined by "&" if the link already has a query and "?" otherwise. For
                        // example, "x?a=1" becomes "x?a=1&_transparenth5_=1&forbidAnimate=true".
                        if (data.getPhoneExtend() != null && "h5".equals(data.getPhoneExtend().getType())
                                && data.getPhoneExtend().getLink() != null) {
                            if (data.getPhoneExtend().getLink().contains("?")) {
                                Navn.from().to(Uri.parse(data.getPhoneExtend().getLink() + "&_transparenth5_=1&forbidAnimate=true"));
                            } else {
                                Navn.from().to(Uri.parse(data.getPhoneExtend().getLink() + "?_transparenth5_=1&forbidAnimate=true"));
                            }
                        } else {
                            // Otherwise a virtual number is requested for the target. ACTION_DIAL
                            // only opens the dialer with the number filled in and does not place
                            // the call.
                            WWRequestApi.requestVirtualNumber(data.getTargetUserInfo().getLoginId(), new V5RequestListener<GetVirtualNumberData>() {
                                @Override
                                public void onUIDataArrive(Object o, GetVirtualNumberData getVirtualNumberData) {
                                    // A null or unsuccessful response falls back to the target's
                                    // own phone number, which the check above ensures was not null
                                    // when the listener was set.
                                    if (getVirtualNumberData != null && getVirtualNumberData.isSuccess()) {
                                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getVirtualNumberData.getPhoneNumber()));
                                        context.startActivity(dialIntent);
                                    } else {
                                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getTargetUserInfo().getPhoneNumber()));
                                        context.startActivity(dialIntent);
                                    }
                                }

                                @Override
                                public void onUIProgress(Object o, String s, int i, int i1) {

                                }
                            });
                        }
                    }
                });
            }

            // The buttons are disabled here, but the listeners below are still set, and they check
            // the same flags again to show the no-permission reason instead of starting a call.
            if (!data.getAudioAuth()) {
                ((VideoChatView) secondTitleContainer).disableAudio();
            }

            if (!data.getVideoAuth()) {
                ((VideoChatView) secondTitleContainer).disableVideo();
            }

            ((VideoChatView) secondTitleContainer).setAudioClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.getAudioAuth()) {
                        ToastUtil.showToast(data.getAudioNoAuthReason());
                    } else {
                        ChatNavHelper.callAudio(context, data.getTargetUserInfo().getUserId(), data.getTargetUserInfo().getLoginId());
                    }
                }
            });
            ((VideoChatView) secondTitleContainer).setVideoClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.getVideoAuth()) {
                        ToastUtil.showToast(data.getVideoNoAuthReason());
                    } else {
                        ChatNavHelper.callVideo(context, data.getTargetUserInfo().getUserId(), data.getTargetUserInfo().getLoginId());
                    }
                }
            });
        }
        return secondTitleContainer;
    }

    /**
     * Older second title, built once from a remote page rather than from identity data.
     */
    @Override
    public View getOldSecondTitle(Context context, YWConversation conversation) {
        if (secondTitleInfoContainer == null) {
            // Both ids stay null when the context is not an Activity or has no intent, and they
            // are put into the params as null.
            String sellerId = null;
            String couponId = null;
            if (context != null && context instanceof Activity) {
                Intent intent = ((Activity) context).getIntent();
                if (intent != null) {
                    sellerId = intent.getStringExtra("sellerId");
                    couponId = intent.getStringExtra("couponId");
                }
            }
            SlotRenderContainer cr = new SlotRenderContainer(context);
            Map<String, String> params = new HashMap<String, String>();
            // The login id and the member flag ("true" or "false") are both derived from the
            // conversation id.
            params.put("findLoginId", WWAliUtil.getName(conversation.getConversationId()));
            params.put("couponId", couponId);
            params.put("sellerId", sellerId);
            params.put("isXiaoEr", String.valueOf(WWAliUtil.isAliMember(conversation.getConversationId())));

            // The params from the map above are sent to the remote page rendered under the scene
            // name "wangwangChat"; the result is cached only after rendering has been started.
            cr.renderByUrl("wangwangChat", "https://cybert.m.1688.com/page/1688wangwang.html?sceneName=1688wangwang", params, null);
            secondTitleInfoContainer = cr;
        }
        return secondTitleInfoContainer;
    }

    @Override
    public View getCustomToolbar(Context context, YWConversation conversation) {
        // The recommendation request is sent only when the toolbar is first created, so later
        // calls never refresh it.
        if (actionView == null) {
            actionView = new RecommendActionView(context);
            handleDataRequest(context, conversation);
        }
        return actionView;
    }

    public void handleDataRequest(Context context, YWConversation conversation) {
        // Without a network connection no request is made and nothing retries, so the toolbar
        // stays empty.
        if (PhoneInfo.checkNetWork(context)) {
            MtopAliWwPersonalrecommendRequest request = new MtopAliWwPersonalrecommendRequest();
            request.setFindLoginId(WWAliUtil.getName(conversation.getConversationId()));
            V5RequestListener requestListener = new V5RequestListener<MtopAliWwPersonalrecommendResponseData>() {

                @Override
                public void onUIProgress(Object tag, String phase, int progress, int total) {

                }

                @Override
                public void onUIDataArrive(Object tag, MtopAliWwPersonalrecommendResponseData responseData) {
                    // A null response is dropped, and the actionView check guards against a
                    // missing view when the data arrives.
                    if (responseData != null && actionView != null) {
                        actionView.handlerDataArrived(responseData);
                    }
                }
            };
            AliApiProxy proxy = new AliApiProxy();
            // The call is asynchronous, and the response class tells the proxy how to parse the
            // reply before the listener receives its data.
            proxy.asyncApiCall(request, MtopAliWwPersonalrecommendResponse.class, requestListener);
        }
    }
}
