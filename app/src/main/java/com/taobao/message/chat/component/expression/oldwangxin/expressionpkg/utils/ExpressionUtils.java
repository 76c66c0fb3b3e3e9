/*
 * Locates, checks and reads downloaded expression packages on external storage. Each package path
 * comes from getExpressionPkgDir(long, String) as external-files/expression/userId/packageId. The
 * dynamic and preview lookups append a subfolder and a name to that path, then probe a fixed list
 * of image suffixes. getLocalExpressions reads predynmap.txt from the same directory, so the code
 * that writes packages and these readers must agree on this layout. Config flags, deletion and zip
 * work are delegated to Env, WXFileTools and FileUtil.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import params.JsonParams;

import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionUtils {
    public static final String EXPRESSION_CONFIG_FILE = "predynmap.txt";
    public static final String EXPRESSION_DIR = "expression";
    public static final String EXPRESSION_DYNAMIC_DIR = "dynamic";
    public static final String EXPRESSION_PREVIEW_DIR = "preview";

    /**
     * A package is valid only when it is non-null, has a non-empty user id, and has a shop id that
     * is positive and not 2147483647; for example, shop id 0 or -5 gives false.
     * getExpressionPkgDir(ExpressionPkg) relies on this check before building a path.
     */
    public static boolean check(ExpressionPkg expressionPkg) {
        boolean ret = false;
        if (expressionPkg != null && !TextUtils.isEmpty(expressionPkg.getUserId()) && expressionPkg.getShopId() != 2147483647L) {
            if (expressionPkg.getShopId() > 0L) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Returns true for a null path and for a path that does not exist. Otherwise it returns the
     * result of WXFileTools.deleteFile, which returns true once it runs, so this method reports
     * true whenever it returns.
     */
    public static boolean delDir(String dirPath) {
        if (dirPath == null) {
            return true;
        }

        File dir = new File(dirPath);
        return !dir.exists() || WXFileTools.deleteFile(dir);
    }

    /**
     * A null path gives false rather than being passed to JsonParams.exists.
     */
    public static boolean fileExist(String path) {
        if (path == null) {
            return false;
        } else {
            return JsonParams.exists(path);
        }
    }

    /**
     * Returns null when getExternalFilesDir gives null, as it does when shared storage is
     * unavailable. Otherwise it creates external-files/expression/userId on first use, so even a
     * lookup through getExpressionPkgDir creates this folder as a side effect.
     */
    public static String getDownloadCacheDirectory(String userId) {
        File file = Env.getApplication().getExternalFilesDir("");
        if (file == null) {
            return null;
        }

        File parent = new File(file, EXPRESSION_DIR);
        File expressionDir = new File(parent, userId);
        if (!expressionDir.exists()) {
            expressionDir.mkdirs();
        }

        return expressionDir.getAbsolutePath();
    }

    /**
     * 获取动态表情图片路径
     */
    public static String getDynamicPathByName(String fileName) {
        if (fileName == null) {
            return null;
        }

        // 优先级顺序 优先级最高：GIF jpg png jpeg webp
        String firstSuffix = ".gif";
        String secondSuffix = ".jpg";
        String thirdSuffix = ".png";
        String fourthSuffix = ".jpeg";
        String fifthSuffix = ".webp";
        // Candidates are tried in array order, and the first one JsonParams.exists accepts wins.
        // For example, for base .../dynamic/smile, smile.gif is chosen over smile.png when both
        // are present.
        String[] suffixes = {firstSuffix, secondSuffix, thirdSuffix, fourthSuffix, fifthSuffix};

        String newPath = null;
        for (int i = 0; i < suffixes.length; i++) {
            // Indices 0 to 4 each have a case, so every pass builds fileName plus suffixes[i] and
            // the default branch is not reached.
            switch (i) {
                case 0:
                    newPath = fileName.concat(suffixes[i]);
                    break;
                case 1:
                    newPath = fileName.concat(suffixes[i]);
                    break;
                case 2:
                    newPath = fileName.concat(suffixes[i]);
                    break;
                case 3:
                    newPath = fileName.concat(suffixes[i]);
                    break;
                case 4:
                    newPath = fileName.concat(suffixes[i]);
                    break;
                default:
                    newPath = null;
            }

            if (newPath != null && JsonParams.exists(newPath)) {
                return newPath;
            }
        }

        return null;
    }

    /**
     * Returns null for a non-positive kspi, an empty name or no package directory. For example,
     * kspi 42, user u1 and name smile probe external-files/expression/u1/42/dynamic/smile with the
     * suffixes of getDynamicPathByName.
     */
    public static String getExpressionDynamicPath(long kspi, String userId, String name) {
        if (kspi <= 0 || TextUtils.isEmpty(name)) {
            return null;
        } else {
            String expressionPkgDir = ExpressionUtils.getExpressionPkgDir(kspi, userId);
            return expressionPkgDir == null
                    ? null
                    : ExpressionUtils
                    .getDynamicPathByName(
                            expressionPkgDir
                                    + File.separator + EXPRESSION_DYNAMIC_DIR
                                    + File.separator + name
                    );
        }
    }

    /**
     * Goes through check first, so an invalid package yields null rather than a path built from a
     * bad shop id.
     */
    public static String getExpressionPkgDir(ExpressionPkg pkg) {
        if (!check(pkg)) {
            return null;
        } else {
            return getExpressionPkgDir(pkg.getShopId(), pkg.getUserId());
        }
    }

    /**
     * Works like getExpressionDynamicPath but for the preview subfolder, probed with
     * getPreviewPathByName's suffix list, which starts with .jpg and has no .gif.
     */
    public static String getExpressionPreviewPath(long kspi, String userId, String name) {
        if (kspi <= 0 || TextUtils.isEmpty(name)) {
            return null;
        } else {
            String expressionPkgDir = ExpressionUtils.getExpressionPkgDir(kspi, userId);
            return expressionPkgDir == null
                    ? null
                    : ExpressionUtils
                    .getPreviewPathByName(
                            expressionPkgDir
                                    + File.separator + EXPRESSION_PREVIEW_DIR
                                    + File.separator + name
                    );
        }
    }

    /**
     * Reads predynmap.txt in the package dir as a JSON array. Returns null for no dir, empty file,
     * empty array or no entries. Entries that are not JSON objects are skipped; if the file is not
     * a JSON array, an empty list is returned.
     */
    public static List<Expression> getLocalExpressions(long pid, String userId) {

        String expressionPkgDir = ExpressionUtils.getExpressionPkgDir(pid, userId);
        if (expressionPkgDir == null) {
            return null;
        }

        // readTextFile returns an empty string on any read failure, so a missing predynmap.txt
        // also ends here with null.
        String txt = WXFileTools.readTextFile(expressionPkgDir + File.separator + ExpressionUtils.EXPRESSION_CONFIG_FILE);
        if (TextUtils.isEmpty(txt)) {
            return null;
        }

        List<Expression> localExpressions = new ArrayList<>();

        try {

            JSONArray array = new JSONArray(txt);
            if (array.length() == 0) {
                return null;
            }

            for (int i = 0, e = array.length(); i < e; ++i) {

                Expression exp = new Expression();
                JSONObject dataItem = array.optJSONObject(i);
                if (dataItem == null) {
                    continue;
                }

                // Type, md5, width and height come from query parameters of dynamic_url through
                // Utils. A local path without those parameters gets suffix jpg, width and height
                // 0, and an MD5 of the path string.
                String dynamicUrl = dataItem.optString("dynamic_url");

                exp.setMineType(Utils.safeGetSuffix(dynamicUrl));
                exp.setMd5(Utils.safeGetMd5(dynamicUrl));
                exp.setHeight(Utils.safeGetHeight(dynamicUrl));
                exp.setWidth(Utils.safeGetWidth(dynamicUrl));
                // Each entry is stamped with the current time and status 2. Name, desc and
                // preview_url become empty strings when absent, because optString is used.
                exp.setModifyTime(System.currentTimeMillis());
                exp.setStatus(2);

                exp.setName(dataItem.optString("name"));
                exp.setDescription(dataItem.optString("desc"));
                exp.setPreviewPath(dataItem.optString("preview_url"));
                exp.setDynamicPath(dynamicUrl);

                localExpressions.add(exp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONArray constructor can throw in this block, since optJSONObject and
            // optString do not, so this path returns the list while it is still empty.
            return localExpressions;
        }

        if (localExpressions.size() == 0) {
            return null;
        } else {

            // pid is assigned only to expressions with a non-empty name; nameless ones keep
            // whatever pid Expression starts with.
            for (Expression expression : localExpressions) {
                if (expression != null && !TextUtils.isEmpty(expression.getName())) {
                    expression.setPid(pid);
                }

            }

            return localExpressions;
        }
    }

    public static String getPreviewPathByName(String fileName) {
        if (fileName == null) {
            return null;
        } else {
            String firstSuffix = ".jpg";
            String secondSuffix = ".jpeg";
            String thirdSuffix = ".png";
            String fourthSuffix = ".webp";
            // Probing order is .jpg, .jpeg, .png, .webp. The first candidate JsonParams.exists
            // accepts is returned, or null if none is accepted; every index has a case, as in
            // getDynamicPathByName.
            String[] suffixes = {firstSuffix, secondSuffix, thirdSuffix, fourthSuffix};
            String newPath = null;

            for (int i = 0; i < suffixes.length; ++i) {
                switch (i) {
                    case 0:
                        newPath = fileName.concat(suffixes[i]);
                        break;
                    case 1:
                        newPath = fileName.concat(suffixes[i]);
                        break;
                    case 2:
                        newPath = fileName.concat(suffixes[i]);
                        break;
                    case 3:
                        newPath = fileName.concat(suffixes[i]);
                        break;
                    default:
                        newPath = null;
                }

                if (newPath != null && JsonParams.exists(newPath)) {
                    return newPath;
                }
            }

            return null;
        }
    }

    /**
     * True when the package passes check and JsonParams.exists accepts its directory path. The
     * directory's contents are not inspected.
     */
    public static boolean isPkgDone(ExpressionPkg pkg) {
        String expressionPkgDir = getExpressionPkgDir(pkg);
        return expressionPkgDir != null && JsonParams.exists(expressionPkgDir);
    }

    /**
     * Roaming is on only when the config value for expression_enable_roam is exactly "1", with "0"
     * passed as the default.
     */
    public static boolean isSupportRoam() {
        return "1".equals(Env.getDefaultConfig("expression_enable_roam", "0"));
    }

    public static boolean mkDirsIfNotExists(String dirName) {
        return FileUtil.mkDirsIfNotExists(dirName);
    }

    public static boolean unzip(ZipFile zipFile, String destDir) {
        return FileUtil.unzip(zipFile, destDir);
    }

    /**
     * Example: kspi 42 and userId u1 give external-files/expression/u1/42. A kspi of 0 or less, or
     * no external storage, gives null. The user folder gets created, but the package folder itself
     * does not.
     */
    public static String getExpressionPkgDir(long kspi, String userId) {
        if (kspi <= 0) {
            return null;
        } else {
            String downloadDir = ExpressionUtils.getDownloadCacheDirectory(userId);
            return TextUtils.isEmpty(downloadDir) ? null : downloadDir + File.separator + kspi;
        }
    }
}
