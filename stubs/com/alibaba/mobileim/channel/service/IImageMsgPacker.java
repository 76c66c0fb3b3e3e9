// Stand-in for the IM SDK interface IImageMsgPacker (com.alibaba.mobileim.channel.service.IImageMsgPacker): iimage msg packer: the members the app calls.
package com.alibaba.mobileim.channel.service;

import android.graphics.Rect;
import android.os.IBinder;

public interface IImageMsgPacker {
    Rect getPreImageSize(Rect oriImageSize);

    IBinder asBinder();

    Rect getOriImageSize();

    String getDefaultImageFormat();

    public static final int Stub = 11447;
}
