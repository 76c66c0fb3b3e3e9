/*
 * Adapts MessageEventListWrap.mapStatusUpdateWithCode to the two-argument CollectionUtil.Function2
 * interface, and adds a helper that builds a name from a prefix and an index.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;

public final class NtfStatusMapper implements CollectionUtil.Function2 {
    /**
     * Appends the decimal index with no separator, so prefix "item" and i 3 give "item3".
     */
    public static String buildIndexedName(String prefix, int i) {
        return new StringBuilder(prefix).append(i).toString();
    }

    /**
     * Same argument order and result as the update mapper.
     */
    @Override
    public Object map(Object o, Object o2) {
        return MessageEventListWrap.mapStatusUpdateWithCode((NtfMessageStatusUpdate) o, (MsgCode) o2);
    }
}
