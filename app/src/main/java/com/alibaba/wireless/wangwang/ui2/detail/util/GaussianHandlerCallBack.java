/*
 * Handler callback that shows a bitmap, sent inside a Message, on the ImageView given at
 * construction; the sender must put the Bitmap in the message's data Bundle under the key
 * "bitmap".
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GaussianHandlerCallBack implements Handler.Callback {
    private ImageView mBgView;

    static {
        ReportUtil.addClassCallTime(28393595);
        ReportUtil.addClassCallTime(-1043440182);
    }

    public GaussianHandlerCallBack(ImageView imageView) {
        this.mBgView = imageView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reads the Parcelable stored under "bitmap"; a sender using any other key leaves b null.
        Bitmap b = msg.getData().getParcelable("bitmap");
        mBgView.setImageDrawable(new BitmapDrawable(b));
        // Returning false tells the Handler the message is not fully handled, so the Handler's own
        // handleMessage still runs after this callback.
        return false;
    }
}
