/*
 * Fetches the dedicated shop guide for a seller and merges it into the seller's profile.
 * listShopGuideProfile first checks a remote config switch, then sends the relation-get request
 * with the current user as buyer. On a usable response it loads the profile, writes
 * relationManagerNick and a fetch timestamp into its extInfo, returns the profile and persists the
 * change. Other outcomes go to donListGuideProfileOnError, which loads the same profile, blanks
 * the nick, stamps the time, persists it and then reports an error. Both paths get the profile
 * service from GlobalContainer using the stored identity and identity type.
 */
package com.taobao.message.datasdk.facade.bc.profile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.IShopGuideProfileService;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取手淘专属店小二
 */
public class ShopGuideProfileServiceImpl implements IShopGuideProfileService {

    private String mIdentity;
    private String mIdentityType;
    private String mUserNick;
    private String mWapIdentityType;

    /**
     * 1000 * 60 * 60 * 24 * 2 = 172,800,000 ms, which is two days. The product is computed in int
     * and stays below Integer.MAX_VALUE before it is widened to long.
     */
    private final long TIME_OUT_TIME = 1000 * 60 * 60 * 24 * 2;

    /**
     * The parameter order differs from the field order: the third argument is the wap identity
     * type and the fourth is the user nick, which later becomes the buyer nick.
     */
    public ShopGuideProfileServiceImpl(String identity, String identityType,
                                       String wapIdentityType, String userNick) {
        this.mIdentity = identity;
        this.mWapIdentityType = wapIdentityType;
        this.mUserNick = userNick;
        this.mIdentityType = identityType;
    }

    @Override
    public void listShopGuideProfile(final ProfileParam profileParam, final RequestCallback callback) {
        // Reads config group mpm_data_switch, key list_guide_profile, with default "0". Only the
        // exact value "1" turns the lookup off, failing the callback with -1 and making no network
        // call.
        String dataSwitchInfo = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch","list_guide_profile",
                "0");
        if (TextUtils.equals(dataSwitchInfo, "1")) {
            MessageLog.e("ShopGuideProfileServiceImpl","listShopGuideProfile  value-->(1 降级) " + dataSwitchInfo);
            if (callback != null) {
                callback.onError(-1, "降级了...");
            }
            return;
        }
        MtopBcpushSubscribeRelationGetRequest request = new MtopBcpushSubscribeRelationGetRequest();
        request.setBuyerNick(mUserNick);
        // profileParam must carry a target, because its target id is reduced to a short nick to
        // fill the seller side.
        request.setSellerNick(AccountUtils.getShortNick(profileParam.getTarget().getTargetId()));
        // Asks connection type 1 for an async call under mIdentity. The listener below runs when
        // the network layer answers.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mIdentity, request.toRequestMap(),
             new IResultListener() {
                 @Override
                 public void onResult(int code, Map<String, Object> dataMap) {
                     // Only a 200 code with a non-empty map and a non-empty responseData is
                     // parsed. Anything else falls through to the fallback at the end of onResult.
                     if (200 == code && dataMap != null && !dataMap.isEmpty()) {
                         String json = (String) dataMap.get("responseData");
                         if( !TextUtils.isEmpty(json)) {
                             try {
                                 if (Env.isDebug()) {
                                     MessageLog.i("profile", "listShopGuideProfile json is " + json);
                                 }
                                 JSONObject jsonObject = new JSONObject(json);
                                 // The response body carries the guide under "module". A missing
                                 // module skips straight to the fallback.
                                 JSONObject shopGuideObj = jsonObject.optJSONObject("module");
                                 if (shopGuideObj != null) {
                                     // optBoolean yields false when "active" is absent, and
                                     // optString yields an empty string when the nick is absent,
                                     // so a partial module still reaches the profile step.
                                     boolean active = shopGuideObj.optBoolean("active");
                                     final String relationManagerNick = shopGuideObj.optString("relationManagerNick");
                                     final IProfileServiceFacade profileService =
                                         GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                                             mIdentity, mIdentityType).getProfileService();
                                     if (profileService != null) {
                                         // Loads the profile for the same param with the
                                         // REMOTE_WHILE_INVALID_LOCAL strategy so the guide fields
                                         // can be merged into it. If no profile comes back,
                                         // neither callback method is called.
                                         profileService.listProfile(Arrays.asList(profileParam),
                                             FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                                                 @Override
                                                 public void onData(List<Profile> data) {
                                                     if (data != null && data.size() > 0) {
                                                         Profile profile = data.get(0);
                                                         if (profile != null) {
                                                             // An inactive relation stores an empty nick, so any
                                                             // nick already in extInfo is overwritten rather than
                                                             // kept.
                                                             if (active) {
                                                                 profile.getExtInfo().put("relationManagerNick",
                                                                     relationManagerNick);
                                                             } else {
                                                                 profile.getExtInfo().put("relationManagerNick", "");
                                                             }
                                                             profile.getExtInfo()
                                                                 .put("request_shop_guide_time", TimeStamp.getCurrentTimeStamp() + "");
                                                             // The caller receives the merged profile before the
                                                             // update is persisted. The update runs with a null
                                                             // callback, so its result is not observed here.
                                                             if (callback != null) {
                                                                 callback.onSuccess(profile);
                                                             }
                                                             Map<String, Object> profileDatas = new HashMap<>();
                                                             // Here the whole extInfo map is stored under
                                                             // "extInfo" as a fastjson string, whereas the
                                                             // fallback stores the map object itself.
                                                             profileDatas.put("extInfo", JSON.toJSONString(profile.getExtInfo()));
                                                             ProfileUpdateData updateData = new ProfileUpdateData();
                                                             updateData.profileParam = profileParam;
                                                             updateData.data = profileDatas;
                                                             profileService.updateProfile(
                                                                 Arrays.asList(updateData), null);
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void onError(String errorCode, String errorMsg, Object postData) {
                                                     if (callback != null) {
                                                         callback.onError(-1, errorMsg);
                                                     }
                                                 }

                                                 @Override
                                                 public void onComplete() {

                                                 }
                                             });
                                         // Returning here stops the fallback from also running
                                         // once the profile lookup has started. The outcome is
                                         // reported only through the DataCallback above.
                                         return;
                                     }
                                 }
                             } catch (Exception e) {
                                 // A JSON parse failure, or any exception thrown while starting
                                 // the lookup, is only printed and then handled by the fallback
                                 // below.
                                 e.printStackTrace();
                             }
                         }
                     }
                     // Reached for a non-200 code, an empty map or body, a missing module, a
                     // missing profile service, or an exception.
                     donListGuideProfileOnError(profileParam, callback);
                 }
             });
    }

    /**
     * Still loads and persists the profile, so its extInfo records the lookup time with an empty
     * relationManagerNick, and then reports -1 with an empty message. If the profile service is
     * missing or no profile is returned, the callback is never invoked.
     */
    private void donListGuideProfileOnError( ProfileParam profileParam ,RequestCallback callback) {
        final IProfileServiceFacade profileService =
            GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                mIdentity, mIdentityType).getProfileService();
        if (profileService != null) {
            profileService.listProfile(Arrays.asList(profileParam),
                FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                    @Override
                    public void onData(List<Profile> data) {
                        if (data != null && data.size() > 0) {
                            Profile profile = data.get(0);
                            if (profile != null) {
                                profile.getExtInfo().put("relationManagerNick", "");
                                profile.getExtInfo()
                                    .put("request_shop_guide_time", "" + TimeStamp.getCurrentTimeStamp());
                                Map<String, Object> profileDatas = new HashMap<>();
                                profileDatas.put("extInfo", profile.getExtInfo());
                                ProfileUpdateData updateData = new ProfileUpdateData();
                                updateData.profileParam = profileParam;
                                updateData.data = profileDatas;
                                profileService.updateProfile(Arrays.asList(updateData), null);
                                if(callback != null){
                                    // The error is reported only after the update has been
                                    // submitted, even though a profile was found.
                                    callback.onError(-1,"");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object postData) {
                        if(callback != null){
                            callback.onError(-1,errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        }
    }
}
