/*
 * Maps Android permission names to Chinese user-facing explanations and joins the ones matching a
 * requested list into one newline-separated text. The constructor fills the map.
 * describePermissions first offers the call to a hot-fix dispatcher. Otherwise it builds the text
 * only when the context's package name equals one fixed value, and in every other case it returns
 * the caller's default.
 */
package app.permission;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

/**
 * 权限点描述配置类
 */
public final class PermissionNotices {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Keys must match permission strings exactly; the map is public and mutable, so entries can be
     * changed after construction.
     */
    public final HashMap<String, String> descriptions = new HashMap<String, String>();

    public PermissionNotices() {

        descriptions.put(android.Manifest.permission.READ_CONTACTS, "“示例商城”想访问您的通讯录，为了帮您找到亲友中谁也在示例购一起买买买");
        descriptions.put(android.Manifest.permission.CAMERA, "“示例商城”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");
        descriptions.put(android.Manifest.permission.READ_PHONE_STATE, "“示例商城”想访问您的电话状态，为了帮您提供个性化服务");
        descriptions.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "“示例商城”想访问您的手机存储，为了把图片等资源保存到您的手机");
        descriptions.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, "“示例商城”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        // Coarse and fine location share one text; requesting both shows that line once.
        descriptions.put(android.Manifest.permission.ACCESS_FINE_LOCATION, "“示例商城”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        descriptions.put(android.Manifest.permission.RECORD_AUDIO, "“示例商城”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");
        // Read, write and media storage share one text, so requesting all three yields a single
        // storage line.
        descriptions.put("android.permission.READ_EXTERNAL_STORAGE", "“示例商城”想访问您的手机存储，为了把图片等资源保存到您的手机");
        descriptions.put("android.permission.WRITE_MEDIA_STORAGE", "“示例商城”想访问您的手机存储，为了把图片等资源保存到您的手机");
        descriptions.put("android.permission.GET_ACCOUNTS", "“示例商城”想访问您的手机账号列表，为了将您的示例购账号保存在您的手机");

    }

    public final String describePermissions(Context context, String defaultDescription, String[] permissions) {
        // Copied to a local so the support check and the dispatch use the same reference.
        ISurgeon surgeon = $surgeonFlag;
        // 热修复分发入口
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, context, permissions, defaultDescription});
        }

        // A null context throws here, and a null permissions array throws in the loop below.
        if ("com.alibaba.wireless".equals(context.getPackageName())) {
            StringBuilder builder = new StringBuilder();
            // Null entries and permissions without a mapping are skipped; a description that
            // repeats is shown only once.
            for (String permission : permissions) {
                if (permission != null) {
                    String description = descriptions.get(permission);
                    // indexOf searches all text built so far, so any description already contained
                    // in it is skipped. Example: COARSE_LOCATION, FINE_LOCATION, CAMERA gives the
                    // location line, a newline, then the camera line.
                    if (description != null && builder.indexOf(description) < 0) {
                        if (builder.length() != 0) {
                            builder.append("\n");
                            builder.append(description);
                        } else {
                            builder.append(description);
                        }
                    }
                }
            }
            // With no match (empty array, all null or unmapped), the default passes through
            // unchanged.
            if (builder.length() != 0) {
                defaultDescription = builder.toString();
            }
        }
        return defaultDescription;
    }

}
