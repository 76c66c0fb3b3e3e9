/*
 * Looks up a locally stored copy of an image from a message body or a URL, and manages a marker
 * file in the storage directory that records that an original image exists. Both path lookups
 * first try the string itself as a local file. For strings starting with http, they then try a
 * file named by WXUtil.getFileName under StorageConstant.getFilePath(), then a file named by
 * WXUtil.getMD5FileName, with the hasOriginal suffix when looking up originals.
 * generateTagHasOriginalImageFile writes that suffixed marker, and isNeedOriginalButNoLocalOne
 * checks for it. Once a marker exists for a URL, later lookups return the marker's path, and the
 * check treats the original as present.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class OriginalImageRelatedProcesser extends OriginalImageRelatedBasicProcesser {
    private static String TAG = OriginalImageRelatedProcesser.class.getSimpleName();
    /**
     * Only bytes for the marker's file body; the lookups test whether the marker exists and never
     * read its content.
     */
    public static final String HAS_ORIGINAL_FILE_CONTENT = "a";
    /**
     * Suffix added to an MD5 file name to form the marker's file name, for example md5name +
     * "hasOriginal".
     */
    public static final String HAS_ORIGINAL = "hasOriginal";

    static {
        ReportUtil.addClassCallTime(811425136);
    }

    /**
     * 获取原图的路径（根据当前的url地址）
     *
     * @return null表示不存在本地的原图
     */
    public static String getLocalOriginalImageFilePath(YWImageMessageBody yWImageMessageBody) {
        // The content for the ORIGINAL_IMAGE resolution may be a local path or an http URL; both
        // are handled below.
        String content = yWImageMessageBody.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);

        if (content != null) {
            // When external storage is unavailable, the method returns null without touching the
            // file system.
            if (WXFileTools.isSdCardAvailable()) {
                String fileName = WXUtil.getFileName(content);//非MD5的文件名
                String hasOriginal = WXUtil.getMD5FileName(content) + HAS_ORIGINAL;
                //content不存在，就去找fileName和hasOriginal
                if (new File(content).exists() && new File(content).isFile()) {
                    return content;
                } else {
                    // Only http or https strings fall through to the cache-directory lookups; any
                    // other missing local path yields null.
                    if (content.startsWith("http")) {
                        if (new File(StorageConstant.getFilePath(), fileName).exists() && new File(StorageConstant.getFilePath(), fileName).isFile()) {
                            return new File(StorageConstant.getFilePath(), fileName).getAbsolutePath();
                        } else {
                            // If the marker file exists, its absolute path is what gets returned.
                            if (new File(StorageConstant.getFilePath(), hasOriginal).exists() && new File(StorageConstant.getFilePath(), hasOriginal).isFile()) {
                                return new File(StorageConstant.getFilePath(), hasOriginal).getAbsolutePath();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 传入现有的url地址，寻找本地原图
     * @param url 支持MD5和非MD5的url
     * @return null表示不存在在本地
     */
    public static String getLocalImageFilePath(String url) {
        // Null or empty input returns null before the storage check.
        if(TextUtils.isEmpty(url))
        {
            return null;
        }

        if (WXFileTools.isSdCardAvailable()) {
            String fileName = WXUtil.getFileName(url);//非MD5的文件名
            String md5FileName = WXUtil.getMD5FileName(url);
            //url不存在，就去找fileName和md5FileName
            if (new File(url).exists() && new File(url).isFile()) {
                return url;
            } else {
                if (url.startsWith("http")) {
                    if (new File(StorageConstant.getFilePath(), fileName).exists() && new File(StorageConstant.getFilePath(), fileName).isFile()) {
                        return new File(StorageConstant.getFilePath(), fileName).getAbsolutePath();
                    } else {
                        // Same order as the method above, but the second candidate is the plain
                        // MD5 file name, without the marker suffix.
                        if (new File(StorageConstant.getFilePath(), md5FileName).exists() && new File(StorageConstant.getFilePath(), md5FileName).isFile()) {
                            return new File(StorageConstant.getFilePath(), md5FileName).getAbsolutePath();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Writes the marker that the lookups and isNeedOriginalButNoLocalOne look for, keyed by the
     * MD5 file name of the original URL.
     */
    public static void generateTagHasOriginalImageFile(String original_url) {
        String hasOriginal = WXUtil.getMD5FileName(original_url) + HAS_ORIGINAL;
        //如果不存在，就建一个
        if (!new File(StorageConstant.getFilePath(), hasOriginal).exists()) {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic", "生成了TAG文件（tag不显示下载原图）,URL : " + original_url + " , 文件名: " + hasOriginal);
            }
            IMFileUtilBasic.writeFile(StorageConstant.getFilePath(), hasOriginal, HAS_ORIGINAL_FILE_CONTENT.getBytes());
        } else {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic", "TAG文件已存在（tag不显示下载原图）,URL : " + original_url + " , 文件名: " + hasOriginal);
            }
        }
    }

    /**
     * 临时生成原文件也存在的时候用
     */
    public static boolean isNeedOriginalButNoLocalOne(String original_FileName, String original_url) {
        boolean isNeedOriginalButNoLocalOne = false;

        // The caller must pass the MD5 file name of the URL for this to match the marker name
        // built in generateTagHasOriginalImageFile.
        String tagHasOriginal = original_FileName + HAS_ORIGINAL;

        if (tagHasOriginal != null && original_url != null) {
            File tagHasOriginalFile = new File(StorageConstant.getFilePath(), tagHasOriginal);
            File original_url_File = new File(original_url);

            //是否存在本地原图
            boolean hasLocalOriginal_url = false;
            // Either the marker or an existing local file at original_url counts as a local
            // original.
            if (tagHasOriginalFile.exists() || (original_url_File.exists() && original_url_File.isFile())) {
                hasLocalOriginal_url = true;
            }

            // True only when the URL is one that asks for the original to be shown, per the
            // inherited check, and no local copy was found; otherwise false.
            if (isURLAndMeansWantToShowOriginal(original_url) && !hasLocalOriginal_url) {
                isNeedOriginalButNoLocalOne = true;

            }
        }

        return isNeedOriginalButNoLocalOne;
    }
}
