/*
 * Keeps the SDK video frame's error display but replaces the text of its error hint with one of
 * two fixed two-line messages, chosen by whether the anchor has left.
 */
package com.alibaba.wireless.live.frame;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.AliReflect;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

public class AliVideoFrame extends VideoFrame {
    public AliVideoFrame(Context context) {
        super(context);
    }

    @Override
    public void showVideoError(boolean anchorLeave, int errorCode) {
        super.showVideoError(anchorLeave, errorCode);
        if (!anchorLeave) {
            // The hint view is read by reflection from a field of the parent class. If the field
            // is absent or is not a TextView, the parent's own text stays.
            Object object = AliReflect.fieldGet(VideoFrame.class, this, "mErrorHint");
            if (object instanceof TextView) {
                ((TextView) object).setText("\b\b\b\b你当前网络环境不稳定\r\n请检查网络连接后重新加载");
            }
        } else {
            Object object = AliReflect.fieldGet(VideoFrame.class, this, "mErrorHint");
            if (object instanceof TextView) {
                ((TextView) object).setText("主播暂时离开,请耐心等待\r\n\b\b\b\b\b\b\b\b重新加载试试");
            }
        }
    }

}
