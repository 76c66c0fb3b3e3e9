/*
 * Forwards profile calls to the ProfileService that ProfileMgr returns for the stored identity and
 * identity type. The service is looked up again on each call rather than cached. The list, update
 * and search calls first check ServiceInitState for the identity and fail fast with code "-1" when
 * it is not initialised. The two listProfile variants wrap the caller's callback in a logging
 * callback that records elapsed time and errors. That callback is placed inside a MonitorCallback
 * tagged "ProfileAPI" and the thread-pool wrapper.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.ServiceInitState;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.List;

/**
 * facade of profile service
 *
 */

public class ProfileServiceFacade implements IProfileServiceFacade {

    private static final String MONITOR_POINT = "ProfileAPI";

    /**
     * The identity alone is the key for the init-state check, while both fields are needed for the
     * ProfileMgr lookup.
     */
    private String mIdentity;
    private String mIdentityType;

    public ProfileServiceFacade(String identity, String identityType) {
        mIdentity = identity;
        mIdentityType = identityType;
    }

    @Override
    public void listProfile(List<ProfileTarget> profileTargets,
                            FetchStrategy strategy,
                            final DataCallback<List<Profile>> callback) {
        // When the identity is not initialised, only onError is called, with "-1". The service is
        // never contacted and onComplete is not called.
        if(!ServiceInitState.getInstance().getState(mIdentity)){
            if(callback != null){
                callback.onError("-1","service is unInit",null);
            }
            return;
        }
        // Taken before the request is issued, so the logged time covers the whole round trip. For
        // example, a start at 1000 ms and completion at 1250 ms logs 250.
        final long start = System.currentTimeMillis();
        ProfileMgr.getInstance(mIdentity, mIdentityType).getProfileService().listProfile(profileTargets,
                strategy,new MessageWrapperThreadPoolCallback<List<Profile>>(new MonitorCallback(mIdentityType,MONITOR_POINT,"listProfile",
                new DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> data) {
                if (callback != null) {
                    callback.onData(data);
                }
            }

            @Override
            public void onComplete() {
                // The elapsed time is logged through MessageLog.e before the caller's onComplete
                // runs.
                MessageLog.e(" profile " , " list profile time is "+(System.currentTimeMillis() - start));
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object reason) {
                // Logs the code, message and reason, then forwards them to the caller unchanged.
                MessageLog.e(" profile " ," listProfile is error "+errorCode + " "+errorMessage+" "+reason );
                if (callback != null) {
                    callback.onError(errorCode, errorMessage, reason);
                }
            }
        })));

    }

    @Override
    public void listProfile(List<ProfileTarget> profileTargets,
                            FetchStrategy strategy,
                            final DataCallback<List<Profile>> callback,
                            Scheduler scheduler) {
        // Uses the same init guard as the overload without a scheduler.
        if(!ServiceInitState.getInstance().getState(mIdentity)){
            if(callback != null){
                callback.onError("-1","service is unInit",null);
            }
            return;
        }
        final long start = System.currentTimeMillis();
        // The request flow matches the other listProfile, but here the MonitorCallback is typed
        // instead of raw.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getProfileService().listProfile(profileTargets,
                strategy,new MessageWrapperThreadPoolCallback<>(new MonitorCallback<List<Profile>>(mIdentityType,MONITOR_POINT,"listProfile",
                new DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> data) {
                if (callback != null) {
                    callback.onData(data);
                }
            }

            @Override
            public void onComplete() {
                MessageLog.e(" profile " , " list profile time is "+(System.currentTimeMillis() - start));
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object reason) {
                MessageLog.e(" profile " ," listProfile is error "+errorCode + " "+errorMessage+ " "+reason );
                if (callback != null) {
                    callback.onError(errorCode, errorMessage, reason);
                }
            }
        })));
    }

    /**
     * Listener registration is not guarded by the init state, unlike the data calls.
     */
    @Override
    public void addEventListener(ProfileService.EventListener eventListener) {
        ProfileMgr.getInstance(mIdentity, mIdentityType).getProfileService().addEventListener(eventListener);
    }

    @Override
    public void removeEventListener(ProfileService.EventListener eventListener) {
        ProfileMgr.getInstance(mIdentity, mIdentityType).getProfileService().removeEventListener(eventListener);
    }

    @Override
    public void updateProfile(List<ProfileUpdateData> profileUpdateDatas,
                              DataCallback<List<ProfileUpdateData>> callback) {
        if(!ServiceInitState.getInstance().getState(mIdentity)){
            if(callback != null){
                callback.onError("-1","service is unInit",null);
            }
            return;
        }
        // Updates are monitored and wrapped without the elapsed-time logging used by listProfile.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getProfileService().updateProfile(profileUpdateDatas,new MessageWrapperThreadPoolCallback<List<ProfileUpdateData>>(new MonitorCallback<List<ProfileUpdateData>>(mIdentityType,MONITOR_POINT,"updateProfile",callback)));
    }

    @Override
    public void searchProfileByDisplayName(String displayName, DataCallback<List<Profile>> callback) {
        if(!ServiceInitState.getInstance().getState(mIdentity)){
            if(callback != null){
                callback.onError("-1","service is unInit",null);
            }
            return;
        }
        // The caller's callback goes straight to the service, with no monitor or thread-pool
        // wrapper, and the boolean argument is always true.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getProfileService().searchProfileByDisplayName(displayName,true,callback);
    }

}
