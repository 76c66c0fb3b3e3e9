/*
 * Provides a Function2 status-update mapper along with stateless helpers that build an action
 * Intent, append an elapsed time and log an error message. None of the helpers depend on map.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import android.content.Intent;
import android.util.Log;

import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;

public final class NtfStatusUpdateMapper implements CollectionUtil.Function2 {
    public static Intent newActionIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);

        return intent;
    }

    public static void appendElapsed(long t0, long t1, StringBuilder sb, String timeUnit) {
        // The result is t0 minus t1, so t0 should be the later time: t0 1500, t1 1000 and unit
        // "ms" append "500ms".
        sb.append(t0 - t1);
        sb.append(timeUnit);
    }

    public static void logError(Throwable e, StringBuilder sb, String tag) {
        // If the Throwable has no message, the text "null" is appended, because
        // StringBuilder.append writes that for a null String.
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }

    @Override
    public Object map(Object o, Object o2) {
        return MessageEventListWrap.mapStatusUpdateWithCode((NtfMessageStatusUpdate) o, (MsgCode) o2);
    }
}
