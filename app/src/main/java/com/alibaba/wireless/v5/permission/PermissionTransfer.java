/*
 * Maps Android permission names to user-facing explanation texts and joins the texts for a
 * requested set of permissions. The constructor fills the table once, and transfer looks up each
 * requested permission, skipping nulls and unknown names, and separates the texts it finds with
 * newlines. The joined text replaces the caller's default only when the app's package matches a
 * fixed name and at least one text was found.
 */
package com.alibaba.wireless.v5.permission;

import android.content.Context;

import java.util.HashMap;

public class PermissionTransfer {
    /**
     * Keys are permission constant strings, and several keys share the same text, for example both
     * location permissions.
     */
    private HashMap<String, String> permissionsMap = new HashMap<String, String>();

    public PermissionTransfer() {
        String description = "“手机阿里”想访问您的通讯录，为了帮您找到亲友中谁也在淘宝一起买买买";
        permissionsMap.put("android.permission.READ_CONTACTS", description);

        description = "“手机阿里”想访问您的相机，为了帮您扫描二维码或商品和互动等功能";
        permissionsMap.put("android.permission.CAMERA", description);

        description = "“手机阿里”想访问您的电话状态，为了帮您提供个性化服务";
        permissionsMap.put("android.permission.READ_PHONE_STATE", description);

        description = "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机";
        permissionsMap.put("android.permission.WRITE_EXTERNAL_STORAGE", description);

        description = "“手机阿里”想访问您的位置，为了提供附近的商品、店铺及优惠资讯";
        permissionsMap.put("android.permission.ACCESS_COARSE_LOCATION", description);

        description = "“手机阿里”想访问您的位置，为了提供附近的商品、店铺及优惠资讯";
        permissionsMap.put("android.permission.ACCESS_FINE_LOCATION", description);

        description = "“手机阿里”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能";
        permissionsMap.put("android.permission.RECORD_AUDIO", description);

        description = "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机";
        permissionsMap.put("android.permission.READ_EXTERNAL_STORAGE", description);

        description = "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机";
        permissionsMap.put("android.permission.WRITE_MEDIA_STORAGE", description);

        description = "“手机阿里”想访问您的手机账号列表，为了将您的淘宝账号保存在您的手机";
        permissionsMap.put("android.permission.GET_ACCOUNTS", description);
    }

    public String transfer(Context context, String[] permissions, String defaultValue) {
        // For any other package the default is returned unchanged.
        if ("com.alibaba.wireless".equals(context.getPackageName())) {
            StringBuilder sb = new StringBuilder();
            for (String permission : permissions) {
                if (permission == null) {
                    continue;
                }

                String description = permissionsMap.get(permission);
                if (description == null) {
                    continue;
                }

                // A newline goes before every entry except the first, so there is no leading or
                // trailing separator; for example, CAMERA then RECORD_AUDIO yields exactly two
                // lines.
                if (sb.length() != 0) {
                    sb.append("\n").append(description);
                } else {
                    sb.append(description);
                }
            }
            // If nothing matched, the caller's defaultValue is returned as given, even if it is
            // null.
            if (sb.length() != 0) {
                defaultValue = sb.toString();
            }
        }

        return defaultValue;
    }
}
