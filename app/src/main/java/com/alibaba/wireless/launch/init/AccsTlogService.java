/*
 * Handles channel callbacks as a TaoBaseService subclass. The bind, unbind, send and response
 * callbacks are empty, and onData only turns a non-null payload into a UTF-8 string.
 */
package com.alibaba.wireless.launch.init;

import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;

public class AccsTlogService extends TaoBaseService {
    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        // A null payload returns early, so the String constructor is never given null.
        if (data == null) {
            return;
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            String str = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {

    }
}
