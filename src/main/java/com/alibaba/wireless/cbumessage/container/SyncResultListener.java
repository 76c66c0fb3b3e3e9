package com.alibaba.wireless.cbumessage.container;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.handle.Handle;
import com.taobao.message.datasdk.facade.dataCompose.MessageEventListWrap;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;

/**
 * One class serves three unrelated interfaces; only onCallback is used by SGUContextWrapper's sync
 * calls.
 */
public final class SyncResultListener implements IOnCallbackListener,CollectionUtil.FuncMap,Handle.CenterGetter {

    @Override
    public float[] getCenter(float x1, float y1, float x2, float y2) {
        return Handle.computeCenter(x1, y1, x2, y2);
    }

    @Override
    public Object map(Object item) {
        // The item must be an NtfMessageUpdate; any other type throws ClassCastException.
        return MessageEventListWrap.extractMessage((NtfMessageUpdate)item);
    }

    @Override
    public void onCallback(ExecuteResult result) {
        // Sync results are dropped here; the sync caller reads the returned ExecuteResult instead.
        SGUContextWrapper.onSyncResult(result);
    }
}
