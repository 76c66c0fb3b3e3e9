/*
 * Synchronous ability that reports the logged-in member's avatar URL. It looks up the messaging
 * data facade registered for the current account and asks its profile service for that member's
 * profile. It then blocks for up to one second on a latch, which the profile callback releases on
 * completion or on error. The result has the shape {"data":{"userAvatar":url}}. It holds the
 * default URL when no facade is found, when the profile list is empty, or when the wait ends
 * before data arrives.
 */
package com.alibaba.wireless.cbumessage.ability.account;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FetchCurrentAvatarAbility implements IBaseSyncAbility {
    @Override
    public JSONObject doAction(Context context, JSONObject params) {
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        // 设置默认值
        final String[] url = {"https://cdn.example/images/default-avatar.png"};
        // The container key is the login id directly followed by the user id, with no separator.
        String key = MemberServiceHolder.getInstance().getLoginId() + MemberServiceHolder.getInstance().getUserId();
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, key, "im_bc");
        if (null != dataSDKServiceFacade) {
            IProfileServiceFacade profileService = dataSDKServiceFacade.getProfileService();
            List<ProfileTarget> profileTargetList = new ArrayList<>();
            profileTargetList.add(new ProfileTarget("cnalichn", MemberServiceHolder.getInstance().getLoginId(),""));
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            profileService.listProfile(profileTargetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> data) {
                    if (data != null && !CollectionUtil.isEmpty(data)) {
                        // Takes the first profile's avatar, which replaces the default even if it
                        // is null.
                        url[0] = data.get(0).getAvatarURL();
                    }
                }

                @Override
                public void onComplete() {
                    countDownLatch.countDown();
                }

                @Override
                public void onError(String code, String message, Object extra) {
                    countDownLatch.countDown();
                }
            }, new CurrentThreadScheduler());
            try {
                // The boolean that await returns is ignored: after one second the current value of
                // url[0] is used, and a callback that arrives later no longer changes the returned
                // result.
                countDownLatch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        data.put("userAvatar", url[0]);
        result.put("data", data);
        return result;
    }
}
