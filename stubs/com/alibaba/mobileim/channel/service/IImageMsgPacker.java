// Stand-in for the IM SDK interface IImageMsgPacker (com.alibaba.mobileim.channel.service.IImageMsgPacker): iimage msg packer: the members the app calls.
package com.alibaba.mobileim.channel.service;

import android.graphics.Rect;
import android.os.IBinder;

public interface IImageMsgPacker {
    Rect getPreImageSize(Rect oriImageSize);

    /** The binder behind the packer; a packer of this process has none. */
    default IBinder asBinder() {
        return null;
    }

    Rect getOriImageSize();

    String getDefaultImageFormat();

    /** Finds the IImageMsgPacker behind a binder of this process (there is no other process's one here). */
    final class Stub {
        public static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IImageMsgPacker";

        private Stub() {
        }

        public static IImageMsgPacker asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IImageMsgPacker ? (IImageMsgPacker) local : null;
        }
    }
}
