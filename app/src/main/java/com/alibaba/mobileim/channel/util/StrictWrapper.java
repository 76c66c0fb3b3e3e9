/*
 * init creates an instance of the empty NotAllThatStrict subclass only below Gingerbread or when
 * IMChannel.DEBUG is off; on newer debug builds it does nothing.
 */
package com.alibaba.mobileim.channel.util;

import android.annotation.TargetApi;
import android.os.Build;

import com.alibaba.mobileim.channel.IMChannel;

public class StrictWrapper {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || !IMChannel.DEBUG) {
            new NotAllThatStrict();
        }
    }

    static class NotAllThatStrict extends StrictWrapper {}

}
