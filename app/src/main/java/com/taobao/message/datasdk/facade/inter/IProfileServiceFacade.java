package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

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
}
