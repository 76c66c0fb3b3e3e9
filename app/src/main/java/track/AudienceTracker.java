/*
 * Sends tracking events through DataTrack, always under the page name "BOBO". Exposure sends a
 * one-entry map holding the data's "expoData" string. Click and auto-dismiss both read the nested
 * path uiTrackInfo → (click or autoDismiss) → args, turn every value in args into a string, and
 * merge in the extra entries. Both of them report through viewClick. The single shared instance
 * holds no state, so its methods may be called in any order.
 */
package track;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import app.json.JsonUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AudienceTracker {
// 定义伴生实例，以类似静态实例的方式调用自己的方法
    @NotNull
    public static final AudienceTracker instance = new AudienceTracker();

    // 曝光埋点，接受一个可空的JSONObject data
    public final void trackExposure(@Nullable JSONObject data) {
        // 创建一个空的HashMap对象
        HashMap hashMap = new HashMap();

        // 获取data的信息，如果data为null，则使用空字符串作为默认值
        String expoData = data == null ? null : JsonUtils.readString(data, "expoData");
        // With a null data or a missing key the map becomes {"expoData": ""}, so the key is always
        // present with a string value.
        if (expoData == null) expoData = "";

        // 将"expoData"与expoData的映射关系放入hashMap中
        hashMap.put("expoData", expoData);
        // 调用DataTrack实例的viewExpose方法，传递"BOBO"、"BoboAudienceExplainTimeShifting"以及hashMap参数
        DataTrack.getInstance().viewExpose("BOBO", "BoboAudienceExplainTimeShifting", 0L, hashMap);
    }

    // 点击埋点，参数data是可空的JSONObject，eventId是一个非空的字符串，extra是一个可空的HashMap
    public final void trackClick(@Nullable JSONObject data, @NotNull String eventId, @Nullable HashMap<String, String> extra) {
        // If any level of data → uiTrackInfo → click → args is null, no event is sent at all, even
        // when extra holds entries.
        JSONObject uiTrackInfo;

        // 如果data不为空，则获取"uiTrackInfo"的值赋给uiTrackInfo，否则将uiTrackInfo设置为null
        if (data != null) uiTrackInfo = data.getJSONObject("uiTrackInfo");
        else uiTrackInfo = null;

        JSONObject click;

        // 如果uiTrackInfo不为空，则获取"click"的值赋给click，否则将click设置为null
        if (uiTrackInfo != null) click = uiTrackInfo.getJSONObject("click");
        else click = null;

        JSONObject args;

        // 如果click不为空，则获取"args"的值赋给args，否则将其args设置为null
        if (click != null) args = click.getJSONObject("args");
        else args = null;

        // 如果args不为空
        if (args != null) {
            // 创建一个空的HashMap
            HashMap hashMap = new HashMap();

            // 遍历args的所有键值并将键值对添加到hashMap中
            for (String key : args.keySet()) {
                // String.valueOf turns a number 3 into "3" and a null value into "null". The extra
                // map is merged after this loop, so it wins on a shared key: args {"a": 1} with
                // extra {"a": "x"} sends "x".
                hashMap.put(key, String.valueOf(args.get(key)));
            }

            // 如果extra不为空，则将extra的所有键值对添加到hashMap中
            if (extra != null) hashMap.putAll(extra);
            // 调用DataTrack实例的viewClick方法，传递"BOBO"、eventId以及hashMap参数
            DataTrack.getInstance().viewClick("BOBO", eventId, hashMap);
        }
    }

    // 自动消失埋点，接受两个可空的参数data和extra
    public final void trackAutoDismiss(@Nullable JSONObject data, @Nullable HashMap<String, String> extra) {
        JSONObject uiTrackInfo;

        // 如果data不为空，则获取"uiTrackInfo"的值赋给uiTrackInfo，否则将uiTrackInfo设置为null
        if (data != null) uiTrackInfo = data.getJSONObject("uiTrackInfo");
        else uiTrackInfo = null;

        // The same null-chain rule as trackClick applies, but here the path goes through
        // "autoDismiss", and the event id is fixed rather than passed in.
        JSONObject autoDismiss;

        // 如果uiTrackInfo不为空，则获取"autoDismiss"的值赋给autoDismiss，否则将autoDismiss设置为null
        if (uiTrackInfo != null) autoDismiss = uiTrackInfo.getJSONObject("autoDismiss");
        else autoDismiss = null;

        JSONObject args;

        // 如果autoDismiss不为空，则获取"args"的值赋给args，否则将args设置为null
        if (autoDismiss != null) args = autoDismiss.getJSONObject("args");
        else args = null;

        // 如果args不为空
        if (args != null) {
            // 创建一个空的HashMap
            HashMap hashMap = new HashMap();
            // 遍历args的所有键值并将键值对添加到hashMap中
            for (String key : args.keySet()) {
                // Values become strings exactly as in trackClick. Extra entries again replace args
                // entries that share a key.
                hashMap.put(key, String.valueOf(args.get(key)));
            }
            // 如果extra不为空，则将extra的所有键值对添加到hashMap中
            if (extra != null) hashMap.putAll(extra);
            // 调用DataTrack实例的viewClick方法，传递"BOBO"、"BoboAudienceExplainRemindView_AutoDismiss"以及hashMap参数
            DataTrack.getInstance().viewClick("BOBO", "BoboAudienceExplainRemindView_AutoDismiss", hashMap);
        }
    }
}
