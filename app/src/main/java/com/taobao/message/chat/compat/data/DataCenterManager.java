/*
 * Relays each Event it receives to every listener registered through setDataEventChangeListener,
 * in registration order. It also holds the identity and biz type it was built with. Listeners are
 * kept in a plain list and are never removed.
 */
package com.taobao.message.chat.compat.data;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataCenterManager implements EventListener {

    private final String TAG = "DataCenterManager";
    private final String mIdentity;
    private final String mBizType;

    /**
     * Filled only by setDataEventChangeListener and walked by onEvent. Registering a listener from
     * inside onEvent would make the iterator throw ConcurrentModificationException.
     */
    private final List<EventListener> mlisteners;
    private CompositeDisposable disposables;

    private Set<Conversation> recentContactsCvsSet = Collections.newSetFromMap(new ConcurrentHashMap<Conversation, Boolean>());

    public DataCenterManager(String identity, String bizType) {
        mIdentity = identity;
        mBizType = bizType;
        mlisteners = new ArrayList<>();
    }

    @Override
    public void onEvent(Event<?> event) {
        // A listener that throws stops delivery to the listeners after it, and the exception
        // propagates to the caller.
        for (EventListener listener : mlisteners) {
            listener.onEvent(event);
        }
    }

    public void getContacts(final Map extParams, DataCallback<Result<List<Profile>>> callback) {
        List<ContactVO> contactList = new ArrayList<>();
    }

    public void getSelfHeadUrl(final DataCallback<Result<List<ContactVO>>> callback) {
    }

    /**
     * The recent contacts as forwarding rows. Like getContacts, this data center fetches none, so
     * the list is empty.
     */
    public List<Object> getRecentContactsList() {
        return new ArrayList<>();
    }

    /**
     * Null is ignored. The same listener added twice is kept twice and receives each event twice.
     */
    public void setDataEventChangeListener(EventListener listener) {
        if (listener != null) {
            mlisteners.add(listener);
        }
    }
}
