/*
 * Maps Android permission names to fixed Chinese explanation texts and builds the rationale shown
 * when permissions are requested. The map is filled once in the constructor and is a public
 * mutable field, so callers can add or replace entries before buildMessage runs. buildMessage
 * composes text only when the app's package name equals one hard-coded value; otherwise it passes
 * the caller's reason through unchanged.
 */
package app.permission3;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 简易权限提语加载器
 */
public final class PermissionMessages {

    /*
     * 权限提语列表
     *  Android权限说明
     */
    public final HashMap<String, String> messages = new HashMap<String, String>();

    /**
     * Several permissions share one text: both location permissions share one, and the three
     * storage permissions share another. buildMessage collapses such repeats into a single line.
     */
    @TargetApi(16)
    public PermissionMessages() {
        messages.put("android.permission.READ_CONTACTS", "“掌上商城”想访问您的通讯录，为了帮您找到亲友中谁也在商城一起买买买");

        messages.put("android.permission.CAMERA", "“掌上商城”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");

        messages.put("android.permission.READ_PHONE_STATE", "“掌上商城”想访问您的电话状态，为了帮您提供个性化服务");

        messages.put("android.permission.WRITE_EXTERNAL_STORAGE", "“掌上商城”想访问您的手机存储，为了把图片等资源保存到您的手机");

        messages.put("android.permission.ACCESS_COARSE_LOCATION", "“掌上商城”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");

        messages.put("android.permission.ACCESS_FINE_LOCATION", "“掌上商城”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");

        messages.put("android.permission.RECORD_AUDIO", "“掌上商城”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");

        messages.put("android.permission.READ_EXTERNAL_STORAGE", "“掌上商城”想访问您的手机存储，为了把图片等资源保存到您的手机");

        messages.put("android.permission.WRITE_MEDIA_STORAGE", "“掌上商城”想访问您的手机存储，为了把图片等资源保存到您的手机");

        messages.put("android.permission.GET_ACCOUNTS", "“掌上商城”想访问您的手机账号列表，为了将您的商城账号保存在您的手机");
    }

    /**
     * build message in string
     */
    public final String buildMessage(final Context context, final String reason, final String[] permissions) {
        if ("com.taobao.taobao".equals(context.getPackageName())) {
            // A non-empty reason wins outright, so the built text is used only when the reason is
            // empty.
            if (!TextUtils.isEmpty(reason)) {
                return reason;
            }
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < permissions.length; ++i) {
                final String permission = permissions[i];
                if (permission != null) {
                    String message = messages.get(permission);
                    if (message != null) {
                        // Skips a text that is already present, so READ_ and
                        // WRITE_EXTERNAL_STORAGE together give one line; lines are joined with
                        // newlines in array order.
                        if (stringBuilder.indexOf(message) < 0) {
                            if (stringBuilder.length() == 0) {
                                stringBuilder.append(message);
                            }
                            else {
                                stringBuilder.append("\n").append(message);
                            }
                        }
                    }
                }
            }
            // If no permission had a text, this falls through to return reason, which may be null
            // or empty.
            if (stringBuilder.length() != 0) {
                return stringBuilder.toString();
            }
        }

        return reason;
    }
}
