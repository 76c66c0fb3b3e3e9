/*
 * Contract for fetching data named by a data-source string and delivering a Response, holding JSON
 * text and a message, through an IDataCallback.
 */
package com.taobao.pha.core;

import com.alibaba.wireless.belrevia.Dog;

public interface IDataHandler {
    public static class Response {
        public String jsonData;
        public String message;

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
        }
    }

    void getData(String dataSource, IDataCallback<Response> callback);
}
