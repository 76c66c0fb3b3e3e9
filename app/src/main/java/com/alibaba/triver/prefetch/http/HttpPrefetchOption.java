/*
 * Describes one HTTP prefetch request and, optionally, the page it came from.
 * HttpPrefetchOptionData holds url, headers, method, body, timeout and dataType, and its equals
 * and hashCode make it usable as the HTTP memory cache key in HttpPrefetchManager.
 * HttpPrefetchOption wraps that data and hands it back as the prefetch key. A page, when present,
 * lets the manager look up the app's preload config for the url.
 */
package com.alibaba.triver.prefetch.http;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Arrays;

/*
 * 预加载请求类型，包含key和data
 */
public class HttpPrefetchOption implements IPrefetchOption<HttpPrefetchOption.HttpPrefetchOptionData> {
    /**
     * Set only by the constructor and returned as is by getPrefetchKey, so callers share this one
     * object and see its setters' changes.
     */
    private HttpPrefetchOptionData mOptionData;
    /**
     * May stay null; setPage can set it at any time after construction.
     */
    private Page page;

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }

    /**
     * Private so instances come only from the make factories.
     */
    private HttpPrefetchOption(@NonNull HttpPrefetchOptionData mOptionData) {
        this.mOptionData = mOptionData;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * The page is left null, so getPrefetchData will never use the TSchedule path for this option.
     */
    public static HttpPrefetchOption make(HttpPrefetchOptionData optionData) {
        return new HttpPrefetchOption(optionData);
    }

    /**
     * Passing a non-null page lets getPrefetchData read the app's preload config and possibly
     * fetch through TSchedule.
     */
    public static HttpPrefetchOption make(HttpPrefetchOptionData optionData, Page page) {
        HttpPrefetchOption option = new HttpPrefetchOption(optionData);
        option.setPage(page);
        return option;
    }

    @Override
    public HttpPrefetchOptionData getPrefetchKey() {
        return mOptionData;
    }


    /**
     * Every field is mutable and starts out null, or 0 for timeout, so two freshly built objects
     * with no setters called are equal.
     */
    public static class HttpPrefetchOptionData {
        private String url;
        private Object headers;
        private String method;
        private Object data;
        private int timeout;
        private String dataType;

        static {
            Dog.watch(255, "com.taobao.android:triver_prefetch");
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getHeaders() {
            return headers;
        }

        public void setHeaders(Object headers) {
            this.headers = headers;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        @Override
        public String toString() {
            return "HttpPrefetchOptionData{" +
                    "url='" + url + '\'' +
                    ", headers=" + headers +
                    ", method='" + method + '\'' +
                    ", data=" + data +
                    ", timeout=" + timeout +
                    ", dataType='" + dataType + '\'' +
                    '}';
        }

        /**
         * method is compared here as it is used in hashCode, so two options differing only in
         * method are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HttpPrefetchOptionData that = (HttpPrefetchOptionData) o;

            // All six fields must match; the order of checks only changes how early a mismatch
            // returns.
            if (timeout != that.timeout) return false;
            if (!isSame(method, that.method)) return false;
            if (!isSame(headers, that.headers)) return false;
            if (!isSame(url, that.url)) return false;
            if (!isSame(dataType, that.dataType)) return false;
            return isSame(data, that.data);

        }

        @Override
        public int hashCode() {
            // Null fields add 0, so for example an object with only timeout set to 5 hashes to 5
            // after the last two steps (31*0+5, then 31*5+0 is 155 with dataType null).
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (headers != null ? headers.hashCode() : 0);
            result = 31 * result + (method != null ? method.hashCode() : 0);
            // byte[] bodies are hashed by content so equal bodies in separate arrays land on the
            // same cache key.
            result = 31 * result + (data instanceof byte[] ? Arrays.hashCode((byte[]) data) : (data != null ? data.hashCode() : 0));
            result = 31 * result + timeout;
            result = 31 * result + (dataType != null ? dataType.hashCode() : 0);
            return result;
        }

        /**
         * Arrays are compared by content; any other type uses its own equals. Both null counts as
         * the same.
         */
        private static boolean isSame(Object a, Object b) {
            // Example: two separate byte[]{1,2} arrays give true, a byte[] against a String gives
            // false, null against "x" gives false, and "x" against null calls equals, which gives
            // false.
            return a == b || (a != null && (a instanceof byte[] ? (b instanceof byte[] && Arrays.equals((byte[]) a, (byte[]) b)) : a.equals(b)));
        }
    }
}
