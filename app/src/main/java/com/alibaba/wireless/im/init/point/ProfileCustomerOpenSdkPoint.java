package com.alibaba.wireless.im.init.point;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.im.init.mtop.UserAllInfo;
import com.alibaba.wireless.im.init.mtop.UserInfo;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileFilter;

import java.util.List;

/**
 * Profile open point of the "im_bc" channel (registered in IMInit, made by its no-argument
 * constructor): the message SDK asks it for the profiles of chat targets, and it fetches them with
 * UserAllProfileRepository, as the user-info chain's network node does. No custom attributes and
 * no special role.
 */
public class ProfileCustomerOpenSdkPoint implements IProfileCustomerOpenSdkPoint, IBaseSdkPoint {

    @Override
    public ProfileFilter getCustomProfileAttributes() {
        return null;
    }

    @Override
    public long getProfileRole() {
        return 0;
    }

    @Override
    public Object requestProfile(Object targets, Object callback) {
        return requestProfile((List<ProfileTarget>) targets, callback);
    }

    /**
     * The callback (a DataCallback of a profile list) gets one onData with every profile, the
     * fetched name and avatar filled in where the server knew the target, then onComplete.
     */
    @Override
    public Object requestProfile(List<ProfileTarget> targets, Object callback) {
        final DataCallback<List<Profile>> dataCallback = (DataCallback<List<Profile>>) callback;
        final UserAllProfileRepository repository = new UserAllProfileRepository();
        final List<Profile> profiles = repository.genProfileList(targets);
        if (profiles == null || profiles.isEmpty()) {
            dataCallback.onComplete();
            return null;
        }
        // Users are asked for, and answered, by domain + login id.
        for (Profile profile : profiles) {
            profile.setDisplayName(key(profile));
        }
        final ReduceLiveData<NetResult, UserAllInfo> result =
                repository.getUserAllInfo(repository.genUserInfoListLiveData(profiles));
        // LiveData is observed on the main thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                result.observeForever(new Observer<UserAllInfo>() {
                    @Override
                    public void onChanged(UserAllInfo userAllInfo) {
                        result.removeObserver(this);
                        if (userAllInfo != null && userAllInfo.getUserInfoMap() != null) {
                            for (Profile profile : profiles) {
                                UserInfo info = userAllInfo.getUserInfoMap().get(key(profile));
                                if (info == null) {
                                    continue;
                                }
                                if (!TextUtils.isEmpty(info.getCompanyName())) {
                                    profile.setDisplayName(info.getCompanyName());
                                } else if (!TextUtils.isEmpty(info.getLoginId())) {
                                    profile.setDisplayName(info.getLoginId());
                                }
                                profile.setAvatarURL(info.getIconUrl());
                            }
                        }
                        dataCallback.onData(profiles);
                        dataCallback.onComplete();
                    }
                });
            }
        });
        return null;
    }

    private static String key(Profile profile) {
        ProfileTarget target = profile.getProfileTarget();
        return target == null ? null : target.targetDomain + target.targetLoginId;
    }
}
