/*
 * Static helpers for the share flow: they turn a parameter map into a flat JSON object, look up a
 * drawable by name, pick a per-channel share style, map a share source to a share type and read an
 * asset into a string. The methods share no state; only toJsonString reads ShareConfig's cached
 * token.
 */
package app.share.token;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.ListUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

/**
 * 分享相关工具方法
 */
public final class ShareUtils2 {

    public static String toJsonString(Map<String, Object> map) {
        // The caller's map is changed: a non-empty map gets a refShareId entry holding the cached
        // token, while a null or empty map yields "{}".
        if (!(map == null || map.isEmpty())) {
            map.put("refShareId", ShareConfig.getCachedToken());
        }
        StringBuilder builder = new StringBuilder("{");
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> next : map.entrySet()) {
                String key = next.getKey();
                // Every value is turned into a string, so numbers and booleans come out as JSON
                // strings. Entries with a null key are left out, and so are entries whose value
                // prints as "null", such as a null value or a missing cached token.
                String value = String.valueOf(next.getValue());
                if (!(key == null || "null".equals(value))) {
                    try {
                        builder.append(JSON.toJSONString(key));
                        builder.append(":");
                        builder.append(JSON.toJSONString(value));
                        builder.append(",");
                    } catch (Throwable unused) {
                    }
                }
            }
            // Removes the trailing comma; if every entry was skipped only "{" is present and
            // nothing is removed. For example, {a=1} with token t gives
            // {"a":"1","refShareId":"t"}, in the map's iteration order.
            int length = builder.length();
            if (length > 1) {
                builder.deleteCharAt(length - 1);
            }
        }
        builder.append("}");
        return builder.toString();
    }

    public static int getDrawableId(Context context, String link) {
        // Returns 0 when this app's package has no drawable with that name.
        return context.getResources().getIdentifier(link, "drawable", context.getPackageName());
    }

    public static String getChannelShareStyle(ShareButtonModel shareButtonModel, ShareModel shareModel) {
        String shareStyle = "";
        if (shareModel == null || shareButtonModel == null) {
            return shareStyle;
        }
        List<ChannelSetting> settings = shareModel.getChannelSettings();
        if (ListUtil.isEmpty(settings)) {
            return shareStyle;
        }
        String typeLogEntity = shareButtonModel.getTypeLog();
        if (TextUtils.isEmpty(typeLogEntity)) {
            return shareStyle;
        }
        // The first setting whose channelName equals the button's typeLog wins; if none matches,
        // the result is an empty string.
        for (ChannelSetting channelSetting : settings) {
            if (typeLogEntity.equals(channelSetting.channelName)) {
                return channelSetting.getShareStyle();
            }
        }
        return shareStyle;
    }

    public static String getShareType(ShareModel shareModel) {
        // A null source matches none of the names and falls through to the extra info's content
        // type, which may itself be null.
        String fromWhere = shareModel.getFromWhere();
        if ("offerdetail".equals(fromWhere)) {
            return "offer";
        } else if ("findFactory".equals(fromWhere)) {
            return fromWhere;
        } else {
            if ("activity".equals(fromWhere)) {
                return fromWhere;
            }
            if ("offernew".equals(fromWhere)) {
                return fromWhere;
            }
            if ("shop".equals(fromWhere)) {
                return "shop";
            }
            // Live and replay sources both map to "1688live".
            if ("1688live_living".equals(fromWhere) || "1688live_replay".equals(fromWhere)) {
                return "1688live";
            }
            ShareExtraInfo extraInfo = shareModel.getShareExtraInfo();
            if (extraInfo != null) {
                return extraInfo.getShareContentType();
            }
            return "";
        }
    }

    /**
     * 读取一个asset中的raw并转换成字符串
     *
     * @param assertName 文尽尽量位于assets跟目录
     */
    public static String readAssetText(Application context, String assertName) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(assertName)) {
            try {
                BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(
                        assertName)), 1024);
                while (true) {
                    String line = bf.readLine();
                    if (line != null) {
                        // Lines are joined without separators, so line breaks are lost; on an
                        // IOException the text read up to that point is returned.
                        sb.append(line);
                    } else {
                        bf.close();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
