package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Facade for user profiles. Lookups are asynchronous and deliver lists through the callback;
 * fetchStrategy selects how the data is obtained.
 */
public interface IProfileServiceFacade {

    void listProfile(List<ProfileTarget> profileTargetList, FetchStrategy fetchStrategy, DataCallback<List<Profile>> dataCallback);

    /**
     * Same lookup as the overload above, but the caller supplies the Scheduler on which the work
     * or callback runs.
     */
    void listProfile(List<ProfileTarget> profileTargetList, FetchStrategy fetchStrategy, DataCallback<List<Profile>> dataCallback, Scheduler scheduler);

    void searchProfileByDisplayName(String keyWord, DataCallback<List<Profile>> dataSource);

    /**
     * The callback receives a list of update data rather than full profiles.
     */
    void updateProfile(List<ProfileUpdateData> profileUpdateDataList, DataCallback<List<ProfileUpdateData>> dataCallback);

    /**
     * Register and unregister with the same listener instance.
     */
    void addEventListener(ProfileService.EventListener eventListener);

    void removeEventListener(ProfileService.EventListener eventListener);

    /**
     * ProfileParam-keyed lookup of the newer API (a Collection, as a second List parameter would
     * clash with the overload above): each param becomes the ProfileTarget of its target and biz
     * type, and the lookup above is called with them.
     */
    default void listProfile(Collection<ProfileParam> profileParamList, FetchStrategy fetchStrategy, DataCallback<List<Profile>> dataCallback) {
        List<ProfileTarget> profileTargetList = new ArrayList<ProfileTarget>();
        if (profileParamList != null) {
            for (ProfileParam profileParam : profileParamList) {
                profileTargetList.add(profileTargetOf(profileParam.getTarget(), profileParam.getBizType()));
            }
        }
        listProfile(profileTargetList, fetchStrategy, dataCallback);
    }

    /**
     * The ProfileTarget that a target of the newer API names: the domain prefix and the short nick
     * split from its target id (as AccountUtils splits a long nick), with the biz type ("" when
     * none is given).
     */
    static ProfileTarget profileTargetOf(Target target, String bizType) {
        String targetId = target == null ? null : target.getTargetId();
        return new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(targetId), AccountUtils.getShortNick(targetId),
                bizType == null ? "" : bizType);
    }
}
