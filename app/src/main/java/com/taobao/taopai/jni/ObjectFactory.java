/*
 * Gives native code a Handler.Callback it can use to have Java objects built: the static block
 * passes one instance to nClassInitialize, and handleMessage answers code 1 by wrapping a pointer,
 * carried split across arg1 and arg2, in an ImageReaderCallback returned through message.obj.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Message;

import com.taobao.tixel.jni.NativeSupport;

public class ObjectFactory implements Handler.Callback
{
    static
    {
        nClassInitialize(new ObjectFactory());
    }

    /**
     * Calling this only forces the class to load, which runs the static block once; the body does
     * nothing.
     */
    public static void initialize()
    {
        // already initialized
    }

    private static native void nClassInitialize(ObjectFactory factory);

    private ObjectFactory()
    {
    }

    @Override
    public boolean handleMessage(final Message message)
    {
        switch (message.what) {
        case 1:
            message.obj = new ImageReaderCallback(getNativePointer(message));
            return true;
        default:
            return false;
        }
    }

    private static long getNativePointer(final Message message)
    {
        // Message has no long field, so the pointer arrives as two ints that getAddress joins back
        // into one long.
        return NativeSupport.getAddress(message.arg1, message.arg2);
    }
}
