/*
 * Fetches a resource pack from a CDN, decrypts it with a secret derived from its expected hash,
 * checks the MD5 of the decrypted bytes against that hash, and unzips it flat into a temporary
 * folder. Pack version records (hash, file count, time) are stored as JSON strings in
 * TemplateSetting, under one key for the temporary pack and one for the local pack. The temporary
 * folder can then replace the local folder. Before the local folder is deleted or replaced,
 * DynResFileCache is invalidated. checkLocalDynRes judges the local folder only by how many files
 * it holds.
 */
package com.alipay.android.app.cctemplate.transport;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.preload.DynResFileCache;
import com.alipay.android.app.cctemplate.storage.TemplateLocalStorage;
import com.alipay.android.app.cctemplate.storage.TemplateSetting;
import com.alipay.android.app.cctemplate.utils.MD5;
import com.alipay.android.app.safepaylog.api.LogItem;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level="product", Product=":android-phone-wallet-safepaybase")
public final class DynResCdnDownloader {

    /** 一次资源包下载：CDN 地址与包 hash */
    private static final class DynResCdnDownloadItem {
        private DynResCdnDownloadItem(String dynResUrl, String dynResHash) {
            this.dynResUrl = dynResUrl;
            this.dynResHash = dynResHash;
        }

        /**
         * The same hash serves two roles: it is the source of the decryption secret and the
         * expected MD5 of the decrypted pack.
         */
        final String dynResUrl;
        final String dynResHash;
    }

    /** 本地/临时资源包版本：包 hash、文件数、更新时间，以 JSON 存于 TemplateSetting */
    public static final class DynResInfo {
        /**
         * Expected pack hash; null when the stored JSON lacks it.
         */
        public String hash;
        /**
         * Expected number of files in the pack folder; 0 means the folder should be missing or
         * empty.
         */
        public int fileNum;
        public long modifyTime;

        /**
         * Returns null instead of throwing if building the JSON fails; the setters then store an
         * empty string.
         */
        public JSONObject toJSONObject() {
            try {
                JSONObject jsonRoot = new JSONObject();
                jsonRoot.put("hash", hash);
                jsonRoot.put("fileNum", fileNum);
                jsonRoot.put("modifyTime", modifyTime);
                return jsonRoot;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Missing keys fall back to hash null, fileNum 0 and modifyTime 0, while unparseable input
         * gives null rather than an exception.
         */
        public static DynResInfo fromJSONString(String jsonString) {
            try {
                JSONObject jsonRoot = new JSONObject(jsonString);
                DynResInfo info = new DynResInfo();
                info.hash = jsonRoot.optString("hash", null);
                info.fileNum = jsonRoot.optInt("fileNum", 0);
                info.modifyTime = jsonRoot.optLong("modifyTime", 0L);
                return info;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return "<DynResInfo hash = " + hash + ", fileNum = " + fileNum + ", modifyTime = " + modifyTime + ">";
        }
    }

    /**
     * Returns null only when the hash is empty. Otherwise it returns the verified decrypted bytes
     * or throws, having first recorded a statistic that names the failing stage: request, empty
     * response, decryption or hash mismatch.
     */
    public static byte[] fetchDynResPack(Context context, Template.ResInfo resInfo, LogItem.TemplateInfo logInfo) {
        try {
            LogUtils.record(2,
                    "DynResCdnDownloader::fetchDynResPack",
                    "下载资源 " + resInfo);

            // Without a hash there is neither a secret to decrypt with nor a value to verify
            // against, so no request is made.
            if (TextUtils.isEmpty(resInfo.hash)) {
                return null;
            }

            DynResCdnDownloadItem item = new DynResCdnDownloadItem(resInfo.url, resInfo.hash);

            CdnDownloader.CdnHttpResponse resp;
            try {
                resp = CdnDownloader.doHttpRequest(context, resInfo.url, logInfo);
            } catch (Exception e) {
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                        "tpl",
                        "DynResDoRequestEx",
                        e);
                throw e;
            }
            // A response object with no body counts as a failure, the same as an exception.
            if (resp.response == null){
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                        "tpl",
                        "DynResEmptyResp",
                        "resp=null");
                throw new Exception("dynRes resp is null");
            }

            LogUtils.record(2, "DynResCdnDownloader::fetchDynResPack",
                    "下载 " + resInfo + " 资源包的结果 " + resp);

            byte[] result;
            try {
                long decStartTime = SystemClock.elapsedRealtime();
                // The decryption secret comes from the expected hash, so a wrong hash fails here
                // or at the MD5 check below.
                result = TplCdnDownloader.decryptTplRaw(TplCdnDownloader.getSecretFromTplHash(item.dynResHash), resp.response);
                long decEndTime = SystemClock.elapsedRealtime();
                LogUtils.record(2, "DynResCdnDownloader::fetchDynResPack",
                        "资源包 " + item.dynResHash + " 解码时间 " + (decEndTime - decStartTime) + " ms");
            } catch (Exception e) {
                LogUtils.record(2, "DynResCdnDownloader::fetchDynResPack",
                        "资源包 " + item.dynResHash + " 解码错误");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                        "tpl",
                        "DynResDecryptEx",
                        e);
                throw e;
            }

            // The 32-character MD5 of the decrypted bytes is compared case-insensitively, so an
            // expected hash in upper case matches the same digest in lower case.
            String actualHash = MD5.encryptMd5_32_byte(result);
            String expectHash = item.dynResHash;
            if (TextUtils.isEmpty(expectHash) || !expectHash.equalsIgnoreCase(actualHash)) {
                LogUtils.record(2, "DynResCdnDownloader::fetchDynResPack",
                        "资源包 " + item.dynResHash + " 校验错误(应为 " + (expectHash + " - 实为 " + actualHash) + ")");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                        "tpl",
                        "DynResHashError",
                        "");
                throw new Exception("资源包校验错误");
            }

            return result;
        } catch (Throwable e) {
            // sneakyThrow lets checked exceptions escape without a throws clause, so callers
            // receive the original exception type.
            throw sneakyThrow(e);
        }
    }

    public static void clearTempDynResFolder(Context context) {
        TemplateLocalStorage.getInstance().deleteTempDynResDir(context);
    }

    public static void clearLocalDynResFolder(Context context) {
        // The cache is cleared first so that no cached entry outlives the files it was read from.
        DynResFileCache.invalidateAll();
        TemplateLocalStorage.getInstance().deleteDynResDir(context);
    }

    public static void replaceLocalDynResWithTemp(Context context) {
        // The cache is cleared before the temporary folder becomes the local one, for the same
        // reason as when clearing.
        DynResFileCache.invalidateAll();
        TemplateLocalStorage.getInstance().moveTempDynResDirToDynResDir(context);
    }

    /**
     * The temporary folder is created even when the pack is null. A null pack yields an empty
     * list; otherwise the result is the entry names in the order they appear in the archive.
     */
    public static List<String> unzipDynResToTempFolder(Context context, byte[] dynResPack)  {
        File tempDynResDir = TemplateLocalStorage.getInstance().getOrCreateTempDynResDir(context);

        if (dynResPack == null) {
            return new ArrayList<String>();
        }

        return extractZipToDir(tempDynResDir.getAbsolutePath(), dynResPack);
    }

    /**
     * A null info, or one whose JSON conversion fails, is stored as an empty string, which
     * getTempDynResHash reads back as null.
     */
    public static void setTempDynResHash(Context context, DynResInfo resInfo) {
        JSONObject jsonRoot;
        String jsonString ;
        if (resInfo == null) {
            jsonString = "";
        } else if ((jsonRoot = resInfo.toJSONObject()) == null) {
            jsonString = "";
        } else {
            jsonString = jsonRoot.toString();
        }

        TemplateSetting.putString(context, "last_downloaded_dyn_res_hash", jsonString);
        LogUtils.record(2, "DynResCdnDownloader::setLastDownloadedDynResHash",
                "已经设置上次下载完成的资源包 -> " + resInfo + ", 原始值 " + jsonString);
    }

    /**
     * Returns null when nothing is stored, the stored value is empty, or it cannot be parsed.
     */
    public static DynResInfo getTempDynResHash(Context context) {
        String jsonString = TemplateSetting.getString(context, "last_downloaded_dyn_res_hash", "");
        DynResInfo info = null;
        if (!TextUtils.isEmpty(jsonString)) {
            info = DynResInfo.fromJSONString(jsonString);
        }
        LogUtils.record(2, "DynResCdnDownloader::getLastDownloadedDynResHash",
                "获取上次下载完成的资源包版本 -> " + info + ", 原始值为 " + jsonString);
        return info;
    }

    /**
     * Same encoding as setTempDynResHash, but stored under the key for the local pack.
     */
    public static void setLocalDynResHash(Context context, DynResInfo resInfo) {
        JSONObject jsonRoot;
        String jsonString;
        if (resInfo == null) {
            jsonString = "";
        } else if ((jsonRoot = resInfo.toJSONObject()) == null) {
            jsonString = "";
        } else {
            jsonString = jsonRoot.toString();
        }
        TemplateSetting.putString(context, "local_dyn_res_hash", jsonString);
        LogUtils.record(2, "DynResCdnDownloader::setLocalDynResHash",
                "已经设置本地资源包版本 -> " + resInfo + ", 原始值为 " + jsonString);
    }

    public static DynResInfo getLocalDynResHash(Context context) {
        String jsonString = TemplateSetting.getString(context, "local_dyn_res_hash", "");

        DynResInfo resInfo = null;
        if (!TextUtils.isEmpty(jsonString)) {
            resInfo = DynResInfo.fromJSONString(jsonString);
        }

        LogUtils.record(2, "DynResCdnDownloader::getLocalDynResHash",
                "获取本地资源包版本 -> " + resInfo + ", 原始值为 " + jsonString);

        return resInfo;
    }

    /**
     * Only file counts are compared, and resInfo must be non-null. With fileNum 3 and three files
     * listed the result is true. With fileNum 0 and a missing or empty listing it is true. With
     * fileNum 0 and two files it is false. A listing error is printed and treated as a null
     * listing.
     */
    public static boolean checkLocalDynRes(Context context, DynResInfo resInfo) {
        File[] localFiles = null;
        try {
            localFiles = TemplateLocalStorage.listLocalDynResFiles(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resInfo.fileNum != 0 && localFiles != null && localFiles.length == resInfo.fileNum) {
            return true;
        }

        if (resInfo.fileNum == 0 && (localFiles == null || localFiles.length == 0)) {
            return true;
        }

        LogUtils.record(2, "DynResCdnDownloader::checkLocalDynRes", "资源包完整性检查失败, 列出文件 " + Arrays.toString(localFiles) + ", 应为 " + resInfo);
        return false;
    }

    /**
     * Every entry is written directly under targetDirPath by its own name, so later entries with a
     * repeated name overwrite earlier ones. A directory entry, or a name containing "../", aborts
     * the whole extraction with a RuntimeException; files already written stay on disk.
     */
    private static List<String> extractZipToDir(String targetDirPath, byte[] dynResPack) {
        ByteArrayInputStream bais = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;

        List<String> zipMembers = new ArrayList<String>();

        try {
            bais = new ByteArrayInputStream(dynResPack);
            zis = new ZipInputStream(new BufferedInputStream(bais));
            ZipEntry ze = null;

            // Each entry's bytes are copied through this 1 KB buffer until the entry's data ends.
            byte[] buf = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String zeName = ze.getName();

                if (ze.isDirectory()) {
                    throw new RuntimeException("资源包不能包含子目录");
                } else if (zeName.contains("../")) {
                    throw new RuntimeException("文件名包含父目录");
                } else {
                    fos = new FileOutputStream(new File(targetDirPath, zeName));
                    int len;
                    while ((len = zis.read(buf, 0, buf.length)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    // Each output file is closed before the next entry begins. The variable keeps
                    // the last stream so that the finally block can close it if an error occurs.
                    fos.close();

                    zis.closeEntry();
                    zipMembers.add(zeName);
                }
            }

            zis.close();
            bais.close();

            // After a successful close the references are cleared, so the finally block skips
            // streams that are already closed.
            fos = null;
            zis = null;
            bais = null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            // Closes whatever is still open after a failure, and ignores errors from closing so
            // they cannot hide the original exception.
            if (bais != null) try { bais.close(); } catch (Throwable ignore) {}
            if (zis != null) try { zis.close(); } catch (Throwable ignore) {}
            if (fos != null) try { fos.close(); } catch (Throwable ignore) {}
        }

        return zipMembers;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
