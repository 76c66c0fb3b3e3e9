/*
 * Maps permission names to fixed explanation texts and joins the texts for a requested set into
 * one message. transfer does this only when the context's package name equals a fixed id.
 * Otherwise, or when none of the permissions has a text, it returns the caller's rawMessage
 * unchanged.
 */
package com.alibaba.wireless.permission;

import android.Manifest;
import android.content.Context;

import java.util.HashMap;

public class PermissionTransfer {
    /**
     * Filled once per instance in the constructor; keys are permission name strings.
     */
    private HashMap<String, String> permissionsMap = new HashMap<String, String>();

    public PermissionTransfer() {
        permissionsMap.put(Manifest.permission.READ_CONTACTS, "“手机阿里”想访问您的通讯录，为了帮您找到亲友中谁也在淘宝一起买买买");
        permissionsMap.put(Manifest.permission.CAMERA, "“手机阿里”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");
        permissionsMap.put(Manifest.permission.READ_PHONE_STATE, "“手机阿里”想访问您的电话状态，为了帮您提供个性化服务");
        permissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "“手机阿里”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        // Coarse and fine location share one text, as do the storage permissions. A text that
        // repeats is shown only once.
        permissionsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "“手机阿里”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        // These keys are written as literal names instead of Manifest constants; lookup works the
        // same way.
        permissionsMap.put("android.permission.RECORD_AUDIO", "“手机阿里”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");
        permissionsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put("android.permission.WRITE_MEDIA_STORAGE", "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put("android.permission.GET_ACCOUNTS", "“手机阿里”想访问您的手机账号列表，为了将您的淘宝账号保存在您的手机");
    }

    /**
     * Example: {CAMERA, null, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION} gives the camera text,
     * skips null, appends the location text after "\n", then skips the fine-location text because
     * it is already present, so two lines result. A null permissions array makes the loop throw.
     */
    public String transfer(Context context, String[] permissions, String rawMessage) {
        if("com.alibaba.wireless".equals(context.getPackageName())) {
            StringBuilder sb = new StringBuilder();
            for(String str : permissions) {
                if(str == null) {
                    continue;
                }
                String tmp = permissionsMap.get(str);
                // The duplicate check is a substring search over everything built so far, so its
                // cost grows with the message length.
                if(tmp != null && sb.indexOf(tmp) < 0) {
                    if(sb.length() != 0) {
                        sb.append("\n");
                        sb.append(tmp);
                    } else {
                        sb.append(tmp);
                    }
                }
            }
            // An empty builder falls through to rawMessage, which may itself be null.
            if(sb.length() != 0) {
                return sb.toString();
            }
        }
        return rawMessage;
    }
}
