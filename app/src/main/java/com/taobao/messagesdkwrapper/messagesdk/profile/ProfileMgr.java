/*
 * Keeps one manager per identifier and type pair, each owning a native handle that is created in
 * the constructor and released in finalize. Callers get a manager from getInstance, attach a host
 * with initProfileMgr, and then ask for relation, relation-group or profile services, which are
 * obtained through native calls on that handle. The profile service is built once, bound natively
 * and cached until resetService clears it. unInitProfileMgr drops the host again.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IProfileHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ProfileMgr {

    /**
     * A concurrent map, written only under the class lock, while getInstance reads it first without
     * any lock.
     */
    private static Map<String, ProfileMgr> mInstanceMap = new ConcurrentHashMap<>();

    public static ProfileMgr getInstance(String identifier, String type) {
        // Identifier "u1" with type "im" gives the key "u1#im", so a repeated call with the same
        // pair returns the same manager.
        String mapKey = identifier + "#" + type;
        ProfileMgr instance = mInstanceMap.get(mapKey);
        if (instance == null) {
            synchronized (ProfileMgr.class) {
                // The second lookup inside the lock lets only one of two racing threads create and
                // store a manager for a key.
                instance = mInstanceMap.get(mapKey);
                if (instance == null) {
                    instance = new ProfileMgr(identifier, type);
                    mInstanceMap.put(mapKey, instance);
                }
            }
        }
        return instance;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The zero check and reset make the native destroy run at most once for a handle.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    public void initProfileMgr(IProfileHost profileHost) {
        // The Java reference to the host is held here until unInitProfileMgr clears it.
        mProfileHost = profileHost;
        initProfileMgr(mNativeObject, mProfileHost);
    }

    public void unInitProfileMgr() {
        mProfileHost = null;
        unInitProfileMgr(mNativeObject);
    }

    public RelationBiz getRelationService() {
        // Each call asks the native side again; nothing is cached on the Java side.
        return getRelationBiz(mNativeObject, identifier, ChannelTypeConvert.convert(type));
    }

    public RelationGroupBiz getRelationGroupService() {
        return getRelationGroupBiz(mNativeObject, identifier, ChannelTypeConvert.convert(type));
    }

    public ProfileService getProfileService() {
        // The volatile field allows this unlocked first check; the check is repeated under the
        // instance lock so only one service is created.
        if (mProfileService == null) {
            synchronized (this) {
                if (mProfileService == null) {
                    ProfileService service = new ProfileService(identifier, type);
                    // Only a successful bind publishes the service; on false this call returns
                    // null, and the next call builds and binds a fresh one.
                    if (bindProfileBiz(mNativeObject, service)) {
                        mProfileService = service;
                    }
                }
            }
        }
        return mProfileService;
    }

    public void resetService() {
        // Uses the same lock as getProfileService, so a reset cannot land in the middle of a
        // creation; the next getProfileService binds a new service.
        synchronized (this) {
            mProfileService = null;
            mRelationService = null;
        }
    }

    private long mNativeObject = 0;
    private String identifier;
    private String type;
    private IProfileHost mProfileHost = null;

    private volatile ProfileService mProfileService = null;
    private RelationBiz mRelationService = null;


    private ProfileMgr(String identifier, String type) {
        // The type string is turned into an int channel code here and again for each relation
        // lookup.
        mNativeObject = createProfileMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    private native long createProfileMgrObject(String identifier, int channelType);

    private native void destroy(long nativeObject);

    private native RelationBiz getRelationBiz(long mNativeObject, String identifier, int channelType);

    private native RelationGroupBiz getRelationGroupBiz(long mNativeObject, String identifier, int channelType);

    private native boolean bindProfileBiz(long mNativeObject, ProfileService profileService);

    private native void initProfileMgr(long mNativeObject, IProfileHost profileHost);

    private native void unInitProfileMgr(long mNativeObject);

}
