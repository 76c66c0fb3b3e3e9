/*
 * Copies offer text to the clipboard and shows a toast when a Dinamic event passes a List of
 * parameters. With at least two entries, the first entry is copied and the second is the toast
 * text. Otherwise the title and URL built by ShareEventHandler.genShareModel are copied, joined by
 * a space, with a fixed toast. Parameters that are not a List do nothing.
 */
package com.alibaba.wireless.detail_dx.dxui.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class CopyTitleEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object dinamicParams, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, dinamicParams, dinamicContext);
        if (eventParams instanceof List) {
            ClipboardManager cmb = (ClipboardManager) AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            List list = (List) eventParams;
            // Entries beyond the second are ignored. String.valueOf turns a null entry into the
            // text "null".
            if (list.size() > 1) {
                String attach = String.valueOf(list.get(0));
                String msg = String.valueOf(list.get(1));
                if (cmb != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText("offer share", attach));
                    ToastUtil.showToast(msg);
                }
            } else {
                // Reached for an empty or one-element list; the list's contents are not read on
                // this path.
                if (cmb != null) {
                    final ShareModel shareModel = ShareEventHandler.genShareModel((JSONObject) dinamicParams);
                    cmb.setPrimaryClip(ClipData.newPlainText("offer share", shareModel.getShareTitle() + " " + shareModel.getShareUrl()));
                    ToastUtil.showToast("标题链接已复制");
                }
            }
        }
    }
}
