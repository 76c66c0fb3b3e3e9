/*
 * Builds the HTTP requests of the upload service; each call targets Config.UPLOAD_HOST plus a
 * fixed path. The token request is a GET that fills the current sid and the namespace into its
 * query string. Every other call is a POST whose body comes from getMultipartEntity, which turns
 * each entry of the posts map into a multipart part through put. The endpoints cover a one-shot
 * upload and a block sequence of init, upload, cancel and complete. The progress listener and a
 * block index go to MultipartBuilder.build: one-shot, cancel and complete pass -1, init passes 0
 * and block upload passes its own index.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.core.Config;
import com.alibaba.sdk.android.media.core.SidSessionService;
import com.alibaba.sdk.android.media.utils.ByteArrayEntity;
import com.alibaba.sdk.android.media.utils.HttpUtils;
import com.alibaba.sdk.android.media.utils.MultipartBuilder;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.ProgressListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class UploadHttpUtils {
    /**
     * token生成的接口,{sid=111&namesapce=123323}
     */
    private static final String TOKNE = "/api/token/newUploadToken?type=UPLOAD_SID_SG&sid=%s&namespace=%s";

    /**
     * 一次性上传接口
     */
    private static final String UPLAOD = "/api/proxy/upload";

    /**
     * 初始化块接口
     */
    private static final String BLOCK_INIT = "/api/proxy/blockInit";

    /**
     * 块上传接口
     */
    private static final String BLOCK_UPLOAD = "/api/proxy/blockUpload";

    /**
     * 取消块上传接口
     */
    private static final String BLOCK_CANCEL = "/api/proxy/blockCancel";

    /**
     * 合并上传的块
     */
    private static final String BLOCK_COMPLETE = "/api/proxy/blockComplete";

    /**
     * 获取上传的tuken
     *
     * @return token).
     */
    public static NetworkResponse token(String namespace, HashMap<String, String> headers) throws Exception {
        // The sid is read from SidSessionService at call time, so a sid session must exist first;
        // format fills the sid into the first slot and the namespace into the second.
        return HttpUtils.get(String.format(Config.UPLOAD_HOST + TOKNE, SidSessionService.getSid(), namespace), headers);
    }

    /**
     * 上传文件数据
     *
     * @param headers  请求头
     * @param posts    body的内容
     * @param listener ProgressListener
     * @return NetworkResponse
     */
    public static NetworkResponse uploadFile(HashMap<String, String> headers, final HashMap<String, Object> posts, ProgressListener listener) throws Exception {
        // Passes block index -1, the same value cancel and complete use, rather than a block
        // number, together with the caller's listener.
        return HttpUtils.post(Config.UPLOAD_HOST + UPLAOD, headers, getMultipartEntity(posts, listener, -1));
    }

    /**
     * 块上传文件的初始化
     *
     * @param headers    请求头
     * @param posts      body的内容
     * @param blockBytes 进度监听
     * @return NetworkResponse
     */
    public static NetworkResponse blockInit(HashMap<String, String> headers, final HashMap<String, Object> posts, final ProgressListener blockBytes) throws Exception {
        // Init hands index 0 to the builder, the same index block upload gets for its first block.
        return HttpUtils.post(Config.UPLOAD_HOST + BLOCK_INIT, headers, getMultipartEntity(posts, blockBytes, 0));
    }

    /**
     * 块上传文件的数据
     *
     * @param headers    请求头
     * @param posts      body的内容
     * @param blockBytes 进度监听
     * @param blockIndex 块的序号
     * @return NetworkResponse
     */
    public static NetworkResponse blockUpload(HashMap<String, String> headers, final HashMap<String, Object> posts, final ProgressListener blockBytes, final int blockIndex) throws Exception {
        // The caller's block index goes to the builder unchanged, so it must match the block whose
        // bytes are in posts.
        return HttpUtils.post(Config.UPLOAD_HOST + BLOCK_UPLOAD, headers, getMultipartEntity(posts, blockBytes, blockIndex));
    }

    /**
     * 停止上传/取消上传
     *
     * @param headers 请求头
     * @param posts   body的内容
     * @return NetworkResponse
     */
    public static NetworkResponse blockCancel(HashMap<String, String> headers, final HashMap<String, Object> posts) throws Exception {
        // No progress listener is attached; null goes to the builder along with index -1, as in
        // blockComplete.
        return HttpUtils.post(Config.UPLOAD_HOST + BLOCK_CANCEL, headers, getMultipartEntity(posts, null, -1));
    }

    /**
     * 合并上传的块
     *
     * @param headers 请求头
     * @param posts   body的内容
     * @return NetworkResponse
     */
    public static NetworkResponse blockComplete(HashMap<String, String> headers, final HashMap<String, Object> posts) throws Exception {
        return HttpUtils.post(Config.UPLOAD_HOST + BLOCK_COMPLETE, headers, getMultipartEntity(posts, null, -1));
    }

    /**
     * 处理上传的body，将各字段写入multipart，"content"字段放在最后
     *
     * @param posts      body的内容
     * @param blockBytes 进度监听
     * @param blockIndex 块的序号
     * @return ByteArrayEntity
     */
    private static ByteArrayEntity getMultipartEntity(final HashMap<String, Object> posts, final ProgressListener blockBytes, final int blockIndex) throws Exception {
        MultipartBuilder builder = new MultipartBuilder();
        // Fields other than content are added in HashMap iteration order, which is unspecified, so
        // their order in the body can vary.
        for (Map.Entry<String, Object> entry : posts.entrySet()) {
            if (!"content".equals(entry.getKey())) {
                put(builder, entry.getKey(), entry.getValue());
            }
        }
        // content is always the last part. If the map has no content key, put receives null and
        // adds nothing, because null matches none of its type checks.
        put(builder, "content", posts.get("content"));
        return builder.build(blockBytes, blockIndex);
    }

    /**
     * Maps a value to a part by its runtime type: a File becomes a file part, and a byte array
     * becomes a stream part. Long, Integer, Double and String become text through String.valueOf.
     * Any other type, including null, Boolean or Float, is dropped without error.
     */
    public static void put(MultipartBuilder builder, String name, Object value) throws Exception {
        if (value instanceof File) {
            builder.addPart(name, (File) value);
        } else if (value instanceof byte[]) {
            // The field name serves as both the part name and its file name; the last argument is
            // passed as null.
            builder.addPart(name, name, new ByteArrayInputStream((byte[]) value), null);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Double || value instanceof String) {
            builder.addPart(name, String.valueOf(value));
        }
    }
}
