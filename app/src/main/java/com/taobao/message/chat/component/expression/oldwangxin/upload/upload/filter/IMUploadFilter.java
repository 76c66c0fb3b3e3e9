/*
 * Adds a filecrc upload parameter when the request lacks one. The CRC32 of the file at the
 * request's path is taken from a shared 80-entry LRU cache keyed by that path, or computed and
 * then cached. The filter changes only the request's parameter map and returns false on every
 * path.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload.filter;

import androidx.collection.LruCache;
import android.text.TextUtils;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.WxFileUtil;

import java.io.File;
import java.util.Map;

public class IMUploadFilter implements IUploadFilter {

    private static LruCache<String, String> crcCache = new LruCache<String, String>(80);

    @Override
    public boolean onFilter(UploadRequest request) {
        String identifier = request.getFilePath();
        if (request == null || TextUtils.isEmpty(identifier)) {
            return false;
        }
        Map<String, String> uploadParams = request.getUploadParams();
        if (uploadParams == null) {
            return false;
        }

        if (TextUtils.isEmpty(uploadParams.get("filecrc"))) {
            // The cache is keyed by path alone, so a file changed in place keeps its earlier
            // cached CRC while the entry lives.
            String crc = crcCache.get(identifier);
            if (TextUtils.isEmpty(crc)) {
                crc = WxFileUtil.getCRC32(new File(identifier));
            }
            // An empty CRC is neither cached nor put in the params, so a later request for the
            // same path computes it again.
            if (TextUtils.isEmpty(crc)) {
                WxLog.e("cbq@emotion", "IMUploadFilter onFilter() filecrc is null,path=" + identifier);
            } else {
                crcCache.put(identifier, crc);
                uploadParams.put("filecrc", crc);
            }

        }
        return false;
    }

}
