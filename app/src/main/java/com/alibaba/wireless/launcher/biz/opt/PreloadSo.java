/*
 * Makes a few library classes load and initialise at call time: it constructs an APngDecoder, asks
 * Pexode whether one MIME type is supported, and loads LogProducerConfig through this class's
 * loader. Errors are logged and not rethrown.
 */
package com.alibaba.wireless.launcher.biz.opt;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.mimetype.MimeType;
import com.taobao.pexode.mimetype.a_2;

public class PreloadSo {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "PreloadSo";

    public static void run() {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon hook supports key "1", the call is handed to it with an empty argument
        // array, and nothing below runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }

        try {
            // touch classes early so that their native libraries get loaded
            new APngDecoder();
            // The decoder instance and the isSupported result are discarded, because only the
            // class loading they cause matters here.
            MimeType mimeType = a_2.d;
            Pexode.isSupported(mimeType);
            PreloadSo.class.getClassLoader().loadClass(LogProducerConfig.class.getName());
        } catch (Throwable t) {
            Log.e(TAG, "PreloadSo failed: ", t);
        }
    }

    private PreloadSo() {
        // no instance
    }
}
