/*
 * Java side of a native profile service for one identifier and type pair. Listing, updating and
 * searching profiles pass the current native handle and the caller's callback to native methods,
 * and results come back through DataCallback. The handle is attached through setNativeObject and
 * released in finalize. Update notifications enter through onProfileUpdate and are handed to every
 * registered EventListener.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class ProfileService implements IdentifierSupport {

    @Keep
    public interface EventListener {

        void onProfileUpdate(List<NtfProfileUpdateData> list);

    }

    public ProfileService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    public void listProfile(List<ProfileTarget> ids, FetchStrategy fetchStrategy, DataCallback<List<Profile>> callback) {
        // The fetch strategy enum is converted to an int before crossing into native code. Until a
        // handle is attached, mNativeObject is 0 and that value is what gets passed.
        listProfile(mNativeObject, ids, FetchStrategyConvert.convert(fetchStrategy), callback);
    }

    public void updateProfile(List<ProfileUpdateData> list, DataCallback<List<ProfileUpdateData>> callback) {
        updateProfile(mNativeObject, list, callback);
    }

    public void searchProfileByDisplayName(String name, boolean usingCache, DataCallback<List<Profile>> callback) {
        searchProfileByDisplayName(mNativeObject, name, usingCache, callback);
    }

    public void addEventListener(EventListener listener) {
        // The same listener can be added twice and will then be notified twice per update.
        eventListeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        // Removes one occurrence of the listener.
        eventListeners.remove(listener);
    }

    private void setNativeObject(long nativeObject) {
        // A previous non-zero handle is destroyed before being replaced, so the service holds at
        // most one native object at a time.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Zeroing after destroy keeps the handle from being destroyed a second time.
        if (mNativeObject != 0) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private void onProfileUpdate(List<NtfProfileUpdateData> list) {
        // The copy-on-write list is iterated over a snapshot, so listeners added or removed during
        // dispatch do not disturb this loop or throw.
        for (EventListener item : eventListeners) {
            item.onProfileUpdate(list);
        }
    }

    @Override
    public String getIdentifier() {
        // Returns the identifier given to the constructor, as required by IdentifierSupport.
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    private native void listProfile(long mNativeObject, List<ProfileTarget> ids, int fetchStrategy, DataCallback<List<Profile>> callback);

    private native void destroy(long mNativeObject);

    private native void updateProfile(long mNativeObject, List<ProfileUpdateData> list, DataCallback<List<ProfileUpdateData>> callback);

    private native void searchProfileByDisplayName(long mNativeObject, String name, boolean usingCache, DataCallback<List<Profile>> callback);

    /**
     * A copy-on-write list, so registration and dispatch may happen on different threads without
     * extra locking.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private long mNativeObject = 0;
    private String identifier;
    private String type;
}
