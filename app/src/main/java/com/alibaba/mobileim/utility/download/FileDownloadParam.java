/*
 * Plain holder of download settings for a zipped native library: URLs and MD5 strings for default
 * and x86 builds, the target directory, the zip file name and the library names.
 */
package com.alibaba.mobileim.utility.download;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FileDownloadParam {
    public String DOWNLOAD_URL;
    public String DOWNLOAD_ZIP_MD5;
    public String DOWNLOAD_X86_ZIP_MD5;
    public String DOWNLOAD_X86_URL;
    public String zipSoName;
    public String dir;
    public List<String> soNameList;

    static {
        ReportUtil.addClassCallTime(2031450893);
    }
}
