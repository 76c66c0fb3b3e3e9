// Stand-in for the message SDK class com.taobao.message.container.common.custom.appfrm.ObservableExArrayList (outside code, not in the tree):
// an observable list (its changes reach ObservableList listeners, as RxObservable.transform2 reads them)
// that can also have its whole content replaced at once.
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableArrayList;

import java.util.Collection;

public class ObservableExArrayList<T> extends ObservableArrayList<T> {
    // Replaces the whole content with the given items (none when null).
    public void reset(Collection<? extends T> items) {
        clear();
        if (items != null) {
            addAll(items);
        }
    }
}
