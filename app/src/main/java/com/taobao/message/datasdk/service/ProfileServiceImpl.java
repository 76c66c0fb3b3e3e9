/*
 * Gathers profile update events from the profile services of several channels under one identifier
 * and relays them to listeners registered here. init attaches one shared forwarding listener to
 * each supported channel's ProfileService and unInit detaches it. The forwarding listener ignores
 * null or empty update lists and logs any Throwable a listener raises. Profile listing has an
 * empty body here.
 */
package com.taobao.message.datasdk.service;

import android.util.Log;

import com.taobao.message.datasdk.facade.service.IProfileService;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProfileServiceImpl implements IProfileService {

    private final static String TAG = "ProfileServiceImpl";

    private List<ProfileService.EventListener> eventListenerList;

    private String mIdentifier;

    private List<String> supportChannelTypeList;

    public ProfileServiceImpl(String identifier, List<String> supportChannelTypeList) {
        // Copies the channel list so later changes by the caller do not affect which channels init
        // and unInit touch.
        this.supportChannelTypeList = new ArrayList<>(supportChannelTypeList);
        this.mIdentifier = identifier;
        // CopyOnWriteArrayList lets the forwarding loop iterate a snapshot while listeners are
        // added or removed.
        eventListenerList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void listProfile(final List<ProfileTarget> profileParamList, FetchStrategy fetchStrategy,
                            final DataCallback<List<Profile>> callback) {

    }
    // Forwards non-empty profile updates to every registered listener; a failing listener does not stop the others
    protected ProfileService.EventListener eventListener = new ProfileService.EventListener(){
        @Override
        public void onProfileUpdate(List<NtfProfileUpdateData> arg) {
            if (arg == null || arg.size() == 0){
                return;
            }
            for (ProfileService.EventListener eventListener : eventListenerList){
                try {
                    eventListener.onProfileUpdate(arg);
                } catch (Throwable throwable){
                    // The log entry names the failing listener's class and includes the full stack
                    // trace.
                    MessageLog.e(TAG, "onProfileUpdate error " + eventListener.getClass() + " " + Log.getStackTraceString(throwable));
                }
            }
        }
    };
    @Override
    public void addEventListener(ProfileService.EventListener eventListener) {
        // The contains check keeps a listener from being added twice.
        if (!eventListenerList.contains(eventListener)) {
            eventListenerList.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(ProfileService.EventListener eventListener) {
        eventListenerList.remove(eventListener);
    }


    @Override
    public void init() {
        for (String channelType : supportChannelTypeList){
            // Until this runs, listeners added here receive no profile updates.
            getProfileService(channelType).addEventListener(eventListener);
        }
    }

    @Override
    public void unInit() {
        for (String channelType : supportChannelTypeList){
            getProfileService(channelType).removeEventListener(eventListener);
        }
    }

    private ProfileService getProfileService(String channelType){
        // Looks up the channel's profile service on every call without caching it.
        return  ProfileMgr.getInstance(mIdentifier, channelType).getProfileService();
    }
}
