/*
 * Static helpers that convert a dynamic template description into a DX template item, read the
 * screen width once and keep it in a shared static point, read a user id by reflection, and map
 * numeric result codes to fixed message strings.
 */
package app.display3;

import android.content.Context;
import android.graphics.Point;
import android.os.Binder;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.lang.reflect.Method;

public final class DisplayUtil2 {
    /**
     * Filled on the first getScreenWidth call and reused afterwards, so later calls return the
     * width measured the first time.
     */
    public static Point screenSize = null;

    /**
     * 将模板描述转换为 DX 模板项，name 为空时取 type 的第一个值
     */
    public static DXTemplateItem toTemplateItem(DynamicTemplate template) {
        DXTemplateItem item = new DXTemplateItem();
        String name;
        if (!TextUtils.isEmpty(template.name)) {
            name = template.name;
        } else {
            JSONArray type = template.type;
            name = type != null && !type.isEmpty() ? template.type.getString(0) : "";
        }
        item.name = name;
        String version = template.version;
        // A missing version becomes -1, while a non-numeric one makes Long.parseLong throw
        // NumberFormatException out of this method.
        item.version = version == null ? -1L : Long.parseLong(version);
        item.templateUrl = template.url;
        return item;
    }

    public static int getScreenWidth(Context context) {
        if (screenSize == null) {
            screenSize = new Point();
            Display.getSize(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(),
                    screenSize);
        }
        return screenSize.x;
    }

    /**
     * 获取当前用户的userId
     */
    public static int getUserId() {
        int userId = 0;

        // Any failure in the reflective lookup or call is caught below, and the result stays 0.
        try {
            UserHandle myUserId = Binder.getCallingUserHandle();
            Method m = myUserId.getClass().getDeclaredMethod("getIdentifier");
            m.setAccessible(true);
            userId = (Integer) m.invoke(myUserId);
        } catch (Exception e) {
            e.toString();
        }

        return userId;
    }


    public static String getErrorMessage(int code) {
        String msg = "人气大爆发，一会儿接待您";
        // Codes not listed keep the default message, and 1010 and 1011 share one message.
        switch (code) {
            case 103:
                msg = "前置条件,像素不达标";
                break;
            case 100:
                msg = "摄像头权限未开通，无法使用，请开通权限再试";
                break;
            case 102:
                msg = "CPU性能不符合要求";
                break;
            case 101:
                msg = "设备无法使用请检查你的前置摄像头是否可用";
                break;
            case 1010:
            case 1011:
                msg = "网络异常";
                break;
            case 3004:
                msg = "用户取消";
                break;
        }
        return msg;
    }

}
