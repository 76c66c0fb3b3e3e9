package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;

/**
 * Profile lookups and profile event listeners. Results arrive through DataCallback rather than as
 * return values. fetchStrategy chooses between serving cached data and checking the server.
 */
@Deprecated
public interface IProfileService extends IDataSDKLifecycle {

    /**
     * list the profile by targetList
     * @param targetList  profileTarget list
     * @param fetchStrategy if check latest data from server， if not return cache first
     */
    void listProfile(List<ProfileTarget> targetList, FetchStrategy fetchStrategy, DataCallback<List<Profile>> callback);


    /**
     * profile biz  event listener
     * @param eventListener  event listener
     */
    void addEventListener(ProfileService.EventListener eventListener);


    /**
     * Counterpart of addEventListener.
     */
    void removeEventListener(ProfileService.EventListener eventListener);

}
