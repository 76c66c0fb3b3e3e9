/*
 * Carries the optional upload settings, built once through a Builder and then read through package
 * fields. The Builder splits its setters into two groups. The md5 check, block size, tag, recorder
 * flag and the meta, variable and extend maps are copied into UploadOptions at build time. The
 * aliases, dir, size limit, callback, persistent ops and policy map go straight into an
 * UploadPolicy.Builder. UploadOptions keeps the Builder itself so that the policy builder stays
 * reachable. CallBackRequest is a plain holder for the callback urls, host, body and body type.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.core.Config;

import java.util.HashMap;

public final class UploadOptions {

    final boolean needRecorder;//是否记录断点续传信息，默认为false
    final boolean checkMd5;//是否检车文件的MD5一致性，默认为true
    final String tag;
    final int blockSize;//上传块的大小
    final HashMap<String, String> metaMap;//仅用于响应入参的元数据前缀
    final HashMap<String, String> varMap;//仅用于请求入参的自定义变量
    final HashMap<String, Object> extendMap;//请求扩展的参数

    /**
     * The maps are assigned by reference, so later changes to a caller's map show up here; the
     * Builder is kept for the policy builder it holds.
     */
    final Builder builder;

    private UploadOptions(Builder builder) {
        this.needRecorder = builder.needRecorder;
        this.checkMd5 = builder.checkMd5;
        this.tag = builder.tag;
        this.blockSize = builder.blockSize;
        this.metaMap = builder.metaMap;
        this.varMap = builder.varMap;
        this.extendMap = builder.extendMap;
        this.builder = builder;
    }

    /**
     * 创建一个可选参数的配置的默认实例
     *
     * @return 可选参数的设置的实例对象
     */
    public static UploadOptions createSimple() {
        // Gives the defaults: md5 check on, block size Config.UPLOAD_BLOCK_DEF_SIZE, recorder off,
        // a null tag and null maps, and a policy builder with nothing set.
        return new UploadOptions.Builder().build();
    }

    public static class CallBackRequest {
        final String[] urls;//自定义的回调地址
        final String host;
        final String body;//自定义回调的内容,Body的数据必须是json格式的
        final String bodyType; //	Content-Type缺省值为application/x-www-form-urlencoded，即向业务服务器回调的POST请求的Content-Type为application/x-www-form-urlencoded。 如果bodyType为application/json，即表示请求的回调为json格式。

        /**
         * Object Storage Service平台向您的应用服务器发送的回调请求信息。注意，callbackUrl中不能包含#。
         */
        public CallBackRequest(String[] urls, String host, String body, String bodyType) {
            this.urls = urls;
            this.host = host;
            this.body = body;
            this.bodyType = bodyType;
        }
    }

    public static class Builder {
        private boolean checkMd5 = true;
        private int blockSize = Config.UPLOAD_BLOCK_DEF_SIZE;
        private HashMap<String, String> metaMap;
        private HashMap<String, String> varMap;
        private HashMap<String, Object> extendMap;
        private String tag;
        private boolean needRecorder;
        /**
         * 上传文件对应的policy策略解析
         */
        final UploadPolicy.Builder policyBuilder;

        /**
         * Each Builder owns one policy builder, so calling build twice on the same Builder gives
         * both options that same policy builder.
         */
        public Builder() {
            policyBuilder = new UploadPolicy.Builder();
        }

        public UploadOptions build() {
            return new UploadOptions(this);
        }

        /**
         * Object Storage Service平台的唯一文件名，常用于文件去重。您可以设置为将文件的md5值 或者uuid等具有唯一性值。注意，使用IO 接口上传的文件，只能是指定文件名。如果内容是Base64编码过的字符串，则此字段支持spec格式的定义。
         */
        public Builder aliases(String aliases) {
            // Sets the policy name, which getJson always writes as "name".
            this.policyBuilder.name(aliases);
            return this;
        }

        public Builder dir(String dir) {
            this.policyBuilder.dir(dir);
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置块上传的时候块内容的大小
         */
        public Builder blockSize(int blockSize) {
            // Stored as given, with no range check.
            this.blockSize = blockSize;
            return this;
        }

        /**
         * 如果<=0则不做校验，单位：byte
         */
        public Builder limitSize(long limitSize) {
            // The limit reaches the policy JSON only when it is above zero.
            this.policyBuilder.limitSize(limitSize);
            return this;
        }

        /**
         * 回调配置
         */
        public Builder callBackRequest(UploadOptions.CallBackRequest request) {
            this.policyBuilder.callBackRequest(request);
            return this;
        }

        public Builder customMetaMap(HashMap<String, String> metaMap) {
            this.metaMap = metaMap;
            return this;
        }

        public Builder customVariableMap(HashMap<String, String> varMap) {
            this.varMap = varMap;
            return this;
        }

        public Builder checkMd5sum(boolean checkMd5) {
            this.checkMd5 = checkMd5;
            return this;
        }

        /**
         * Protected, so only this package and subclasses can set it.
         */
        protected Builder persistentOps(String persistentOps) {
            this.policyBuilder.persistentOps(persistentOps);
            return this;
        }

        /**
         * 是否记录断点续传的日志
         *
         * @param needRecorder true需要否则不需要
         */
        public Builder needRecorder(boolean needRecorder) {
            this.needRecorder = needRecorder;
            return this;
        }

        public Builder policyMap(HashMap<String, Object> map) {
            // These entries become policy JSON fields, but namespace, name and the other fixed
            // fields are written after them and replace any clashing key.
            this.policyBuilder.policyMap(map);
            return this;
        }

        public Builder extendMap(HashMap<String, Object> extendMap) {
            this.extendMap = extendMap;
            return this;
        }
    }
}
