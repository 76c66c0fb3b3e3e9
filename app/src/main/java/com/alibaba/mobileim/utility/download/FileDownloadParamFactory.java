/*
 * Builds a FileDownloadParam from a numeric type code. Only the short-video code is recognised,
 * and for it every field is copied from VideoSoConstant.
 */
package com.alibaba.mobileim.utility.download;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadParamFactory {

    public static final int ShortVideo = 1;

    static {
        ReportUtil.addClassCallTime(-1368574659);
    }

    public static FileDownloadParam createParam(int type) {
        FileDownloadParam param = new FileDownloadParam();
        if (type == ShortVideo) {
            param.dir = VideoSoConstant.ShortVideoSoDir;
            param.DOWNLOAD_URL = VideoSoConstant.DOWNLOAD_URL;
            param.DOWNLOAD_ZIP_MD5 = VideoSoConstant.DOWNLOAD_ZIP_MD5;
            param.DOWNLOAD_X86_URL = VideoSoConstant.DOWNLOAD_X86_URL;
            param.DOWNLOAD_X86_ZIP_MD5 = VideoSoConstant.DOWNLOAD_X86_ZIP_MD5;
            // A fresh list is built on each call, so a caller that adds to one param's soNameList
            // does not change any other param.
            List<String> soNames = new ArrayList<>();
            soNames.add(VideoSoConstant.soName);
            param.soNameList = soNames;
            param.zipSoName = VideoSoConstant.ShortVideoZipSoFile;
            return param;
        }
        // Any other type code, zero included, gives null, so callers must check the result before
        // reading its fields.
        return null;
    }
}
