// Stand-in for the message SDK class com.taobao.message.message_open_api.subject.LocalStorageWriteSubject (outside code, not in the tree):
// the process-wide subject on which each write to the open API's local storage (a key and its new value) is posted.
package com.taobao.message.message_open_api.subject;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class LocalStorageWriteSubject {
    private static final LocalStorageWriteSubject INSTANCE = new LocalStorageWriteSubject();

    private final Subject<LocalStorageEvent> subject = PublishSubject.<LocalStorageEvent>create().toSerialized();

    public static LocalStorageWriteSubject instance() { return INSTANCE; }

    public void post(LocalStorageEvent event) {
        subject.onNext(event);
    }

    public static class LocalStorageEvent {
        public final String key;
        public final String value;

        public LocalStorageEvent(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
