/*
 * Downloads a url synchronously through the degradable network client and wraps the bytes with the
 * charset taken from the response's Content-Type header. The outcome has three shapes: null for
 * missing input or an exception; a Result with null data and a status message for a non-200 reply;
 * and a Result with data, an empty message and the charset on 200.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.Map;

public class SimpleHttpDownloader {
    private static final String LOG_TAG = "SimpleHttpDownloader";
    private final Context mContext;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public SimpleHttpDownloader(Context context) {
        mContext = context;
    }

    public Result downloadFile(String URL) {
        if (mContext == null || TextUtils.isEmpty(URL)) {
            return null;
        }
        try {
            Network network = new DegradableNetwork(mContext);

            Response response = network.syncSend(new RequestImpl(URL), null);
            int statusCode = response.getStatusCode();
            // Only status 200 counts as success; other codes, including other 2xx codes, yield a
            // Result with null data.
            if (statusCode == 200) {
                Map<String, List<String>> head = response.getConnHeadFields();
                String charset = "UTF-8";
                if (head != null) {
                    // The header is looked up with this exact key, and only its first value is
                    // read.
                    List<String> chars = head.get("Content-Type");
                    if (chars != null && chars.size() > 0) {
                        String contypestr = chars.get(0);
                        if (contypestr.contains("charset=")) {
                            // Everything after "charset=" is taken and trimmed, so "text/html;
                            // charset=GBK" gives "GBK"; without a charset part, UTF-8 stays.
                            charset = contypestr.substring(contypestr.indexOf("charset=") + "charset=".length()).trim();
                        }
                    }
                }
                return new Result(response.getBytedata(), "", charset);
            } else {
                return new Result(null, "network error code " + statusCode);
            }
        } catch (Exception e) {
            Log.e("SimpleHttpDownloader", "fail to request with the url" + URL);
            return null;
        }
    }

    /**
     * Plain holder with public fields; charset stays UTF-8 when the empty or two-argument
     * constructor is used.
     */
    public static class Result {
        public byte[] data;
        public String msg;
        public String charset = "UTF-8";

        static {
            Dog.watch(522, "com.tmall.android:dai");
        }

        public Result() {
        }

        public Result(byte[] data, String msg) {
            this.data = data;
            this.msg = msg;
        }

        public Result(byte[] data, String msg, String charset) {
            this.data = data;
            this.msg = msg;
            this.charset = charset;
        }
    }
}
