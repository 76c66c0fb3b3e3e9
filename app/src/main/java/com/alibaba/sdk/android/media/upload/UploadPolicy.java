/*
 * Turns the upload settings into the policy string sent with uploads. The Builder collects the
 * namespace, directory, name, size limit, callback, persistent ops and a free-form map. build
 * fixes these into public final fields, and getEncodedPolicy serialises getJson with URL-safe
 * base64. getJson writes the free-form map first, so the fixed fields win on a key clash.
 * persistentOps is stored but not written into the JSON here.
 */
package com.alibaba.sdk.android.media.upload;

import android.util.Log;

import com.alibaba.sdk.android.media.utils.EncodeUtil;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于上传的参数的封装：
 */
public class UploadPolicy implements Key {
    public final String namespace;
    public final String dir;
    public final String name;
    public final long limitSize;
    public final UploadOptions.CallBackRequest callBackRequest;
    public final String persistentOps;
    public final HashMap<String, Object> policyMap;

    /**
     * 创建的是一个请求的参数的封装Policy
     * 默认设置namspace —-Object Storage Service平台分配给您的存储空间的名称，不能为空。
     * name —— Object Storage Service平台的唯一文件名，常用于文件去重。您可以设置为将文件的md5值 或者uuid等具有唯一性值。注意，使用IO 接口上传的文件，只能是指定文件名。如果内容是Base64编码过的字符串，则此字段支持spec格式的定义。
     * 其他属性都可以根据业务的来使用
     *
     * @param builder Builder的配置类的实例
     */
    UploadPolicy(Builder builder) {
        namespace = builder.namespace;
        dir = builder.dir;
        name = builder.name;
        limitSize = builder.limitSize;
        callBackRequest = builder.callBackRequest;
        policyMap = builder.policyMap;
        persistentOps = builder.persistentOps;
    }

    /**
     * 解析成JSON的数据格式
     *
     * @return JSONObject
     */
    public JSONObject getJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            //最久被设置的值，也是最容易被覆盖的值，后续继续使用put，会覆盖前面的值;
            if (policyMap != null) {
                // Copied first, so a policyMap key such as "name" or "namespace" is replaced by
                // the put calls below.
                for (Map.Entry<String, Object> entry : policyMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            /**
             * 默认设置的值
             */
            jsonObject.put("namespace", namespace);
            // sizeLimit is written only for a positive limit; 0 or a negative value leaves it out.
            if (limitSize > 0) {
                jsonObject.put("sizeLimit", limitSize);
            }
            if (!StringUtils.isBlank(dir)) {
                jsonObject.put("dir", dir);
            }
            // name is always put. With a null name, JSONObject.put removes the key instead, so any
            // "name" copied from policyMap is lost too.
            jsonObject.put("name", name);
            if (callBackRequest != null && callBackRequest.urls != null) {
                StringBuilder builder = new StringBuilder();
                // Non-blank urls are joined with semicolons and blank entries are skipped; for
                // example {"a", "", "b"} becomes "a;b" once the trailing semicolon is cut.
                for (String currentCallback : callBackRequest.urls) {
                    if (!StringUtils.isBlank(currentCallback)) {
                        builder.append(currentCallback).append(";");
                    }
                }
                // An empty builder means no usable url, so callbackUrl is left out, while body,
                // type and host are still checked one by one.
                if (builder.length() > 0) {
                    jsonObject.put("callbackUrl", builder.substring(0, builder.length() - 1));
                }
                if (!StringUtils.isBlank(callBackRequest.body)) {
                    jsonObject.put("callbackBody", callBackRequest.body);
                }
                if (!StringUtils.isBlank(callBackRequest.bodyType)) {
                    jsonObject.put("callbackBodyType", callBackRequest.bodyType);
                }
                if (!StringUtils.isBlank(callBackRequest.host)) {
                    jsonObject.put("callbackHost", callBackRequest.host);
                }
            }
            return jsonObject;
        } catch (Exception e) {
            MediaLog.printStack(e);
            return null;
        }
    }

    /**
     * 获取一个基于UrlSafe的base64编码
     *
     * @return String
     */
    public String getEncodedPolicy() {
        JSONObject jsonObject = getJson();
        if (jsonObject != null) {
            // The plain JSON is logged at error level before it is encoded.
            Log.e("tag", "**********" + jsonObject.toString());
            return EncodeUtil.encodeWithURLSafeBase64(jsonObject.toString());
        }
        return null;
    }

    static class Builder {
        private String namespace;
        private String dir;
        private String name;
        private long limitSize;
        private UploadOptions.CallBackRequest callBackRequest;
        private String persistentOps;
        private HashMap<String, Object> policyMap;

        /**
         * Package-private, so only this package can make a policy.
         */
        UploadPolicy build() {
            return new UploadPolicy(this);
        }

        public Builder namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Lets callers read the name before build.
         */
        public String getName() {
            return name;
        }


        public Builder dir(String dir) {
            this.dir = dir;
            if (!StringUtils.isBlank(dir)) {
                dir.startsWith("/");
            }
            return this;
        }

        public Builder limitSize(long limitSize) {
            this.limitSize = limitSize;
            return this;
        }

        public Builder callBackRequest(UploadOptions.CallBackRequest callBackRequest) {
            this.callBackRequest = callBackRequest;
            return this;
        }

        public Builder persistentOps(String persistentOps) {
            this.persistentOps = persistentOps;
            return this;
        }

        public Builder policyMap(HashMap<String, Object> map) {
            this.policyMap = map;
            return this;
        }
    }
}
