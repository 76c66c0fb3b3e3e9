/*
 * Defines an HTTP transport that reports each request's lifecycle to an HttpListener, from start
 * through headers and progress to a final PFResponse.
 */
package com.alibaba.android.prefetchx.adapter;

import java.util.List;
import java.util.Map;

public interface HttpAdapter {

    interface HttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpUploadProgress(int uploadProgress);

        void onHttpResponseProgress(int progress);

        void onHttpFinish(PFResponse response);
    }

    /**
     * Empty base listener, so subclasses override only the callbacks they need.
     */
    abstract class AbstractHttpListner implements HttpListener {
        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {

        }

        @Override
        public void onHttpResponseProgress(int uploadProgress) {

        }

        @Override
        public void onHttpFinish(PFResponse pfResponse) {

        }
    }


    void sendRequest(PFRequest request, HttpListener listener);

    /**
     * Overload that takes only a URL; the implementation decides every other request setting.
     */
    void sendRequest(String url, HttpListener listener);


}
