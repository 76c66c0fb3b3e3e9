/*
 * Builds the explanation text shown for a runtime permission request. The caller's own reason is
 * returned unchanged unless the app's package matches one fixed name and no reason was given. The
 * constructor fills a map from permission names to fixed explanation texts. transfer looks up each
 * requested permission, joins the distinct texts with newlines, and falls back to the given reason
 * when none match.
 */
package com.taobao.runtimepermission;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class PermissionTransfer {
    private final static String TAOBAO_PACKAGE_NAME = "com.taobao.taobao";
    /**
     * Several keys share one text (both location permissions, and the three storage permissions),
     * which is why transfer deduplicates by text rather than by permission.
     */
    private final HashMap<String, String> permissionsMap = new HashMap<String, String>();

    public PermissionTransfer() {
        permissionsMap.put(Manifest.permission.READ_CONTACTS,
                "“手机淘宝”想访问您的通讯录，为了帮您找到亲友中谁也在淘宝一起买买买");
        permissionsMap.put(Manifest.permission.CAMERA,
                "“手机淘宝”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");
        permissionsMap.put(Manifest.permission.READ_PHONE_STATE,
                "“手机淘宝”想访问您的电话状态，为了帮您提供个性化服务");
        permissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION,
                "“手机淘宝”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        permissionsMap.put(Manifest.permission.ACCESS_FINE_LOCATION,
                "“手机淘宝”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        permissionsMap.put(Manifest.permission.RECORD_AUDIO,
                "“手机淘宝”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");
        permissionsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                "“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put("android.permission.WRITE_MEDIA_STORAGE",
                "“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put(Manifest.permission.GET_ACCOUNTS,
                "“手机淘宝”想访问您的手机账号列表，为了将您的淘宝账号保存在您的手机");
    }

    public String transfer(Context ctx, String[] permissions, String reason) {
        // ctx must not be null; for any other package the reason comes back as given, even when it
        // is null.
        if (!TAOBAO_PACKAGE_NAME.equals(ctx.getPackageName())) {
            return reason;
        }
        // A non-empty caller reason always takes priority over the built-in texts.
        if (!TextUtils.isEmpty(reason)) {
            return reason;
        }
        final StringBuilder builder = new StringBuilder();
        // permissions must not be null; null entries are skipped, and permissions missing from the
        // map add nothing.
        for (String perm : permissions) {
            if (perm == null) {
                continue;
            }
            String permMsg = permissionsMap.get(perm);
            // The indexOf check drops repeated texts, so requesting both READ_EXTERNAL_STORAGE and
            // WRITE_EXTERNAL_STORAGE yields the storage sentence once.
            if (permMsg != null && builder.indexOf(permMsg) < 0) {
                // 去重
                if (builder.length() != 0) {
                    builder.append("\n").append(permMsg);
                } else {
                    builder.append(permMsg);
                }
            }
        }
        if (builder.length() != 0) {
            return builder.toString();
        }
        // Reached only when no requested permission had a text; reason is null or empty here.
        return reason;
    }
}
