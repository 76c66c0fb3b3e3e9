/*
 * Static helper functions, each registered under a name with @FilterHandler and each taking all of
 * its arguments as one Object[] array. Depending on its argument types and count, each returns a
 * value, null, an empty result, or it throws. The work covers map and JSON lookups, XML escaping,
 * formatting of counts, prices and dates, relative-time text, proportional image sizing, a
 * conditional or default-value operator, conversion of feed items into video or live descriptions,
 * and filtering an array with an expression. Public filters hand off to private helpers: feedtime
 * uses getServerTime and formatMonthAndDay, the image filters use getImageSize and getSize, and
 * the countdown filters use getMinutes or getTimeGap. The only shared state is the
 * sIsUserDefaultTime flag, which setDefaultTime sets and getServerTime reads.
 */
package com.taobao.tao.flexbox.layoutmanager.filter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.adapter.AdapterFactory;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IEmoticon;
import com.taobao.tao.flexbox.layoutmanager.expression.ExpressionEvaluator;
import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 默认的filters
 */
public class DefaultFilters {
    /**
     * Durations in milliseconds, shared by feedtime, getTimeGap and getMinutes; the long literal
     * 1000L makes each product long arithmetic, so TEN_DAY (864,000,000) is computed as a long.
     */
    private static final long ONE_MINUS = 60 * 1000L;
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static final long TEN_DAY = 10 * 24 * 60 * 60 * 1000L;
    /**
     * Set by setDefaultTime and never cleared here; getServerTime is its only reader.
     */
    private static boolean sIsUserDefaultTime;

    /**
     * Once called, the flag stays true for the rest of the process, since nothing in this class
     * resets it.
     */
    public static void setDefaultTime() {
        sIsUserDefaultTime = true;
    }

    /**
     * Any other argument count or type gives false rather than throwing; following the Map
     * contract, a key mapped to null still counts as present.
     */
    @FilterHandler(name = "hasKey")
    public static boolean hasKey(Object[] values) {
        // Exactly two arguments are required: a Map and a String key.
        if (values != null && values.length == 2 && values[0] instanceof Map && values[1] instanceof String) {
            Map map = (Map) values[0];
            return map.containsKey((String) values[1]);
        }

        return false;
    }

    /**
     *  输入的json对象 每一层的key对应的是 具体内容
     */
    @FilterHandler(name = "flatMap")
    public static JSONObject flatMap(Object[] objects) {
        // A missing or non-map first argument gives null, and any further arguments are ignored.
        if (objects == null || objects.length <= 0 || !(objects[0] instanceof Map)) {
            return null;
        }
        // A plain Map is wrapped in a JSONObject so that getJSONObject can be used on its values.
        JSONObject jsonObject = objects[0] instanceof JSONObject
                ? (JSONObject) objects[0] : new JSONObject((Map<String, Object>) objects[0]);
        Set<String> abSet = jsonObject.keySet();
        JSONObject result = new JSONObject();
        // Later keys overwrite earlier ones on duplicate inner keys, so the result depends on
        // keySet iteration order.
        for (String abKey : abSet) {
            // Entries whose value is null are skipped; for example {a:{x:1}, b:{y:2}} flattens to
            // {x:1, y:2}.
            JSONObject ab = jsonObject.getJSONObject(abKey);
            if (ab != null) {
                result.putAll(ab);
            }
        }
        return result;
    }

    @FilterHandler(name = "isNotEmpty")
    public static boolean isNotEmpty(Object[] values) {
        // An empty string counts as empty, while any other non-null value, including an empty
        // collection, counts as not empty.
        if (values != null && values.length > 0) {
            if (values[0] instanceof String) {
                return !TextUtils.isEmpty((String)values[0]);
            } else {
                return values[0] != null;
            }
        } else {
            return false;
        }
    }

    @FilterHandler(name = "len")
    public static int len(Object[] objects) {
        // Only the first argument is inspected, and a null first element gives 0.
        if (objects != null && objects[0] != null) {
            // Strings count chars, JSON arrays and objects count entries, and every other type
            // gives 0.
            if(objects[0] instanceof String) {
                return ((String)objects[0]).length();
            }
            if(objects[0] instanceof JSONArray) {
                return ((JSONArray)objects[0]).size();
            }
            if(objects[0] instanceof JSONObject) {
                return ((JSONObject)objects[0]).size();
            }
            return 0;
        } else {
            return 0;
        }
    }

    @FilterHandler(name = "escapeXMLCharactor")
    public static String escapeXMLCharactor(Object[] objects) {
        // A missing or null first argument gives null; the first argument is cast, so it must be a
        // String.
        if (objects != null) {
            String origin = (String) objects[0];
            if(origin != null) {
                return escapeXMLCharactorInternal(origin);
            }
        }
        return null;
    }

    private static String escapeXMLCharactorInternal(String value) {
        if(value != null) {
            // "&" must be replaced first, otherwise the "&" of the entities added afterwards would
            // be escaped again, e.g. "&lt;" would turn into "&amp;lt;".
            return value.replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("'", "&apos;")
                    .replace("\"", "&quot;");
        }
        return value;
    }

    /**
     * Compacts counts of 10000 and up to one decimal place of 万, rounding half up on the hundreds
     * digit and ignoring the tens and units. For example, 12345 gives "1.2万" and 19960 gives "2万",
     * because 9 thousands plus a round-up carry into 万. Values below 10000 are returned as plain
     * digits.
     */
    @FilterHandler(name = "formatCount")
    public static String formatCount(Object[] objects){
        String result;
        // Any argument whose String.valueOf is a whole number works, such as Long 12345 or the
        // text "12345"; anything else throws NumberFormatException.
        long length = Long.parseLong(String.valueOf(objects[0]));
        if (length < 10000) {
            result = String.valueOf(length);
        } else {
            StringBuffer sb = new StringBuffer();
            // Worked example: 15550 gives bai 5, px 5 and wang 1; since bai is at least 5, px
            // becomes 6 and the result is "1.6万".
            int bai = (int) (length % 1000 / 100); // 百的个数
            int px = (int) (length % 10000 / 1000); // 千的个数
            int wang = (int) (length / 10000); // 万的个数
            // The carry can ripple: when px reaches 10 it becomes 0 and wang gains one, so no ".0"
            // is printed.
            if (bai >= 5) { // 百个数大于等于5时，千个数应该 +1；如果 千个数等于9，则需要向万位展开
                px++;
                if (px > 9) {
                    wang = wang + 1;
                    px = 0;
                }
            }
            sb.append(wang);
            // A zero thousands digit leaves out the decimal part, so 30000 gives "3万", not "3.0万".
            if (px > 0) {
                sb.append(".");
                sb.append(px);
            }
            sb.append("万");
            result = sb.toString();
        }
        return result;
    }


    /**
     * 获取延时时间
     */
    @FilterHandler(name = "getDelay")
    public static int getDelay(Object[] objects){
        int delay = 0;

        // Any other argument count, including zero, leaves the delay at 0; 0 is also the fallback
        // passed to Util.getIntValue.
        if (objects.length == 1) {
            // For example, an index of 3 gives 450.
            delay = Util.getIntValue(objects[0], 0) * 150;
        }

        return delay;
    }

    /**
     * Copies source[start, end) into a new array, with end capped at the source size, so with no
     * third argument the copy runs to the end; for example [a,b,c,d] with 1 and 3 gives [b,c].
     */
    @FilterHandler(name = "slice")
    public static JSONArray slice(Object[] objects) {
        if(objects[0] == null || objects[1] == null || !(objects[0] instanceof JSONArray)) {
            return null;
        }

        JSONArray source = (JSONArray) objects[0];
        JSONArray result = new JSONArray();

        // start is not clamped, so it must be zero or more; a start at or past end gives an empty
        // array.
        int start = Integer.valueOf(objects[1].toString());
        int end = source.size();

        if(objects.length > 2 && objects[2] != null) {
            end = Math.min(end, Integer.valueOf(objects[2].toString()));
        }

        for(int i = start; i < end; i++) {
            result.add(source.get(i));
        }

        return result;

    }

    @FilterHandler(name = "date")
    public static String date(Object[] objects) {
        long time = Long.parseLong((String) objects[0]);
        // The default pattern prints a two-digit year, then month and day, joined by hyphens.
        String format = "yy-MM-dd";
        if (objects.length > 1 && objects[1] != null) {
            format = (String) objects[1];
        }
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
        // It uses the default locale and time zone. objects[0] must be a String of epoch
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sdf.format(date);
    }
    /**
     * 获取服务器时间
     * 目前直接返回手机当前时间
     */
    private static long getServerTime(){
        if (sIsUserDefaultTime){
            return new Date().getTime();
        }
        return new Date().getTime();
    }
    /**
     * 获取发表时间
     */
    @FilterHandler(name = "feedtime")
    public static String feedtime(Object[] objects){
        // Accepts any value whose String.valueOf is a whole number of epoch milliseconds. The age
        // is sorted into one of five buckets: under a minute, minutes, hours, under ten days, or a
        // calendar date. Each bucket value is truncated, so 7,199,999 ms gives "1小时前".
        long publishTime = Long.parseLong(String.valueOf(objects[0]));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(publishTime);

        long serverTime = getServerTime();
        Calendar serverCal = Calendar.getInstance();
        // A zero server time leaves serverCal at the current instant that Calendar.getInstance
        // already set.
        if (0 != serverTime)
            serverCal.setTimeInMillis(serverTime);
        // A publish time in the future makes this difference negative, and it falls into the "刚刚"
        // bucket.
        long result = serverCal.getTimeInMillis() - cal.getTimeInMillis();
        if (result < ONE_MINUS){
            return "刚刚";
        } else if (result >= ONE_MINUS && result < ONE_HOUR){
            long minus = result / (60 * 1000);
            return minus + "分钟前";
        } else if (result >= ONE_HOUR && result < ONE_DAY){
            long hour = result / (60 * 60 * 1000);
            return hour + "小时前";
        } else if (result >= ONE_DAY && result < TEN_DAY){
            long day = result / (24 * 60 * 60 * 1000);
            return day + "天前";
        } else {
            // Ten days or more: the year is printed only when the publish year differs from the
            // current year, giving MM-dd or yyyy-MM-dd.
            int cYear = serverCal.get(Calendar.YEAR);
            int pYear = cal.get(Calendar.YEAR);
            int pMonth = cal.get(Calendar.MONTH);
            int pDay = cal.get(Calendar.DATE);
            if (cYear == pYear){
                // Calendar.MONTH counts from zero, hence the +1 for both calls.
                return formatMonthAndDay(0, pMonth + 1, pDay);
            } else {
                return formatMonthAndDay(pYear, pMonth + 1, pDay);
            }
        }
    }

    /**
     * year 0 means "omit the year". Month and day are zero-padded, so (0, 3, 7) gives "03-07".
     */
    private static String formatMonthAndDay(int year, int month, int day){
        StringBuilder date = new StringBuilder();
        if (year != 0)
            date.append(year).append("-");

        if (month < 10){
            date.append("0").append(month);
        } else {
            date.append(month);
        }
        date.append("-");
        if (day < 10){
            date.append("0").append(day);
        } else {
            date.append(day);
        }
        return date.toString();
    }

    /**
     * 解析图片的表情字符
     */
    @FilterHandler(name = "parseEmotion")
    public static String parseEmotion(Object[] objects) {
        // The first argument is cast to String; the height stays 0 unless a second argument is
        // given, and that argument must be a numeric String.
        String content = (String) objects[0];
        int height = 0;
        if (objects.length > 1) {
            height = Integer.parseInt((String) objects[1]);
        }
        //表情
        IEmoticon emoticon = AdapterFactory.instance().getEmoticon();
        // When no emoticon adapter is registered in AdapterFactory, the text is returned
        // unchanged.
        if (emoticon != null) {
            return emoticon.parseEmoticonInRichText(content, height);
        }
        return content;
    }


    /**
     * The target size passed is a width, and the matching height is returned; a wrong argument
     * count or a missing original size gives 0.
     */
    @FilterHandler(name = "imageHeight")
    public static int imageHeight(Object[] objects){
        return getImageSize(objects, "height");
    }

    /**
     * The mirror of imageHeight: a target height in, the proportional width out.
     */
    @FilterHandler(name = "imageWidth")
    public static int imageWidth(Object[] objects){
        return getImageSize(objects, "width");
    }

    /**
     * 根据一张图片的原始尺寸，和目标尺寸（宽或高），获取按比例缩放后的图片大小
     * 如果目标尺寸是高，则获取宽；是宽，则获取高
     * @param objects 0位传实体对象，1位传目标尺寸（宽或高）
     * @param type 目标处理类型（宽或高）
     */
    private static int getImageSize(Object[] objects, String type){
        if (objects != null && objects.length == 2){
            // objects[1] must be a numeric String, and it is parsed before objects[0] is
            // type-checked, so a bad size throws even for a non-JSON first argument.
            int targetSize = Integer.valueOf((String) objects[1]);
            if (objects[0] instanceof JSONObject) {
                JSONObject imageObject = (JSONObject) objects[0];
                if (imageObject != null) {
                    int[] originSize = getSize(imageObject);
                    int originWidth = originSize[0];
                    int originHeight = originSize[1];
                    // A missing or non-positive original size returns 0 rather than dividing by
                    // zero.
                    if (originWidth > 0 && originHeight > 0) {
                        if (type.equalsIgnoreCase("height")) {
                            // Adding 0.5 before the int cast rounds half up for positive sizes;
                            // for example, target 100 with an original of 3x2 gives 100*2/3 =
                            // 66.67, and 66.67 + 0.5 truncates to 67.
                            return (int) (targetSize * originHeight * 1.0 / originWidth + 0.5);
                        } else {
                            // Any type other than "height" (ignoring case) computes a width from a
                            // target height.
                            return (int) (targetSize * originWidth * 1.0 / originHeight + 0.5);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Key priority is width, then picWidth, then imageWidth (likewise for height). A missing size
     * stays 0, which makes getImageSize return 0.
     */
    private static int[] getSize(JSONObject image){
        int width = 0;
        int height = 0;
        if (image.containsKey("width")){
            width = image.getIntValue("width");
        } else if (image.containsKey("picWidth")){
            width = image.getIntValue("picWidth");
        } else if (image.containsKey("imageWidth")){
            width = image.getIntValue("imageWidth");
        }
        if (image.containsKey("height")){
            height = image.getIntValue("height");
        } else if (image.containsKey("picHeight")){
            height = image.getIntValue("picHeight");
        } else if (image.containsKey("imageHeight")){
            height = image.getIntValue("imageHeight");
        }

        return new int[]{width, height};
    }

    /**
     * 用来解析 expression操作符的input parameter是一个Object类型，内涵 一个Object List；
     */
    @FilterHandler(name = "?:")
    public static Object conditionalOp(Object[] objects) {
        if (objects == null) {
            TNodeLog.e("input is invalid");
            return null;
        }

        // With two arguments this acts as a default value: the first wins unless it is null or the
        // string "null".
        if (objects.length == 2) {
            // equals compares the object against the String "null", so only a String with exactly
            // that text falls through to the default.
            if (objects[0] != null && !objects[0].equals("null")) {
                return objects[0];
            } else {
                return objects[1];
            }
        } else if (objects.length == 3) {
            // A condition is true for Boolean true, a string "true" in any case, or "1". Any other
            // type fails the cast, a null fails equals, and both end up false through the catch.
            boolean condition = false;
            if (objects[0] instanceof Boolean) {
                condition = (Boolean) objects[0];
            } else {
                try {
                    condition = Boolean.parseBoolean((String) objects[0]) || objects[0].equals("1");
                }catch (Exception e) {
                    TNodeLog.e("conditionalOp: " + e.getMessage());
                    condition = false;
                }
            }

            // For example, ("1", a, b) gives a, while ("yes", a, b) gives b, because "yes" is
            // neither "true" nor "1".
            return condition ? objects[1] : objects[2];
        } else {
            TNodeLog.e("input is invalid with incorrect length :" + objects.length);
            return null;
        }
    }

    @FilterHandler(name = "isOdd")
    public static Object isOdd(Object[] objects) {
        // The argument must be a String holding an int; a negative odd number leaves remainder -1,
        // which is still nonzero, so it counts as odd.
        return (Integer.parseInt((String) objects[0]) % 2 != 0);
    }

    @FilterHandler(name = "formatPrice")
    public static String formatPrice(Object[] objects) {
        // The pattern has no grouping separator, so 100000 cents gives "1000.00".
        DecimalFormat df = new DecimalFormat("###.00");
        float price = 0;
        try {
            // The input is treated as cents. For example, 12345 gives "123.45". The "###.00"
            // pattern prints 50 as ".50" with no leading zero, and unparseable input prints ".00".
            price = Long.parseLong(String.valueOf(objects[0])) * 1.0F / 100.0F;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return df.format(price);
    }

    /**
     * Builds a muted video description from a feed item: videoPath becomes src, path becomes
     * cover, and bizCode defaults to "WEITAO" when the key is absent.
     */
    @FilterHandler(name = "converToVideoModel")
    public static JSONObject converToVideoModel(Object[] objects) {
        if (objects != null && objects[0] instanceof JSONObject) {
            JSONObject origin = (JSONObject) objects[0];
            JSONObject result = new JSONObject();
            result.put("videoType", "1");
            result.put("src", origin.getString("videoPath"));
            result.put("cover", origin.getString("path"));
            result.put("feedId", origin.getString("feedId"));
            result.put("mode", "mute");
            if (origin.containsKey("bizCode")) {
                result.put("bizCode", origin.getString("bizCode"));
            } else {
                result.put("bizCode", "WEITAO");
            }
            // spm-cnt is set only when spmCnt exists, so the result may lack that key.
            if (origin.containsKey("spmCnt")) {
                result.put("spm-cnt", origin.getString("spmCnt"));
            }
            result.put("videoId", origin.getString("videoId"));
            result.put("interactiveId", origin.getString(""));
            result.put("userId", origin.getString(""));
            result.put("videoSource", "TBVideo");
            result.put("isSimpleLayer", origin.getString("isSimpleLayer"));
            result.put("bizId", origin.getString("WEITAO"));
            return result;
        }

        // A null array or a non-JSONObject first element gives null.
        return null;
    }

    /**
     * Unlike converToVideoModel, an unusable input returns an empty JSONObject, not null.
     */
    @FilterHandler(name = "converToLiveModel")
    public static JSONObject converToLiveModel(Object[] objects) {
        JSONObject result = new JSONObject();
        if (objects != null && objects[0] instanceof JSONObject) {
            JSONObject origin = (JSONObject) objects[0];

            result = new JSONObject();
            result.put("videoType", "2");
            result.put("src", origin.getString("liveId"));
            result.put("videoSource", origin.getString("videoPath"));
            result.put("cover", origin.getString("path"));
            // src, videoId and bizId all come from liveId, and feedId adds a prefix, so liveId 42
            // gives "live_42".
            result.put("feedId", "live_" + origin.getString("liveId"));
            result.put("mode", "mute");
            result.put("bizCode", "WEITAO");
            result.put("videoId", origin.getString("liveId"));
            result.put("interactiveId", origin.getString(""));
            result.put("userId", origin.getString(""));
            result.put("videoSource", "TAOBAO");
            result.put("bizId", origin.getString("liveId"));
        }

        return result;
    }

    @FilterHandler(name = "toJSONString")
    public static String convertToJSONString(Object[] objects) {
        // JSON values such as JSONObject and JSONArray are serialized; other values use toString,
        // so a String comes back without quotes, and null gives "{}".
        if (objects != null && objects.length >= 0 && objects[0] != null) {
            if (objects[0] instanceof JSON) {
                JSON json = (JSON) objects[0];
                return json.toJSONString();
            } else {
                return objects[0].toString();
            }
        }

        return "{}";
    }

    @FilterHandler(name = "toString")
    public static String convertToString(Object[] objects) {
        // A null first element gives the empty string rather than the text "null".
        if (objects != null && objects.length >= 0 && objects[0] != null) {
            return objects[0].toString();
        } else {
            return "";
        }
    }

    /**
     * endTime is read in epoch milliseconds, and fastjson's getLongValue gives 0 when the key is
     * missing. Remaining time is rounded up to whole minutes by getMinutes, and an endTime at or
     * before now gives an empty string.
     */
    @FilterHandler(name = "parseCountDown")
    public static String parseCountDown(Object[] objects){
        String result = "";
        long curTime = System.currentTimeMillis();
        if (objects != null && objects[0] instanceof JSONObject) {
            JSONObject origin = (JSONObject) objects[0];
            Long endTime = origin.getLongValue("endTime");
            if (curTime < endTime) {
                long detalTime = endTime - curTime;
                result = getMinutes(detalTime);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        return result;
    }


    /**
     * There are three phases. Before startTime the text is the time left plus " 后开始", before
     * endTime it is the time left plus " 后结束", and after that it is "已结束". Gaps are truncated by
     * getTimeGap.
     */
    @FilterHandler(name = "parseActiveTime")
    public static String parseActiveTime(Object[] objects){
        String result = "";
        long curTime = System.currentTimeMillis();
        if (objects != null && objects[0] instanceof JSONObject) {
            JSONObject origin = (JSONObject) objects[0];
            Long startTime = origin.getLongValue("startTime");
            Long endTime = origin.getLongValue("endTime");
            if (curTime < startTime) {
                long detalTime = startTime - curTime;
                result = getTimeGap(detalTime);
                if(!TextUtils.isEmpty(result)){
                    return result + " 后开始";
                }
            } else {
                // A current time equal to startTime counts as already started.
                if (curTime < endTime) {
                    long detalTime = endTime - curTime;
                    result = getTimeGap(detalTime);
                    if(!TextUtils.isEmpty(result)) {
                        return result + " 后结束";
                    }
                } else {
                    return "已结束";
                }
            }
        }
        return result;
    }


    /**
     * Unlike getMinutes, this truncates. For example, 90061000 ms (1d 1h 1m 1s) gives "1天1小时1分",
     * and under a minute it shows whole seconds only.
     */
    private static String getTimeGap(long detalTime){
        String result = "";
        // Negative gaps never arrive from parseActiveTime, because it checks that now is before
        // the target time first.
        if(detalTime < ONE_MINUS){
            long seconds = detalTime / 1000; //秒次数
            result = seconds + "秒";
        }else if(detalTime >= ONE_MINUS && detalTime < ONE_HOUR){
            long minus = detalTime / ONE_MINUS; //分钟次数
            result = minus + "分";
        }else if(detalTime >= ONE_HOUR && detalTime < ONE_DAY){
            long hour = detalTime / ONE_HOUR; //小时次数
            long tempMins = ((detalTime % ONE_HOUR) / ONE_MINUS);
            result = hour + "小时" + tempMins + "分";
        }else if(detalTime >= ONE_DAY){
            long day = detalTime / ONE_DAY; //天次数

            detalTime = detalTime % ONE_DAY; //剩余时间
            long hour = detalTime / ONE_HOUR; //小时次数
            long mins = (detalTime % ONE_HOUR) / ONE_MINUS; //分钟次数

            result = day + "天" + hour + "小时" + mins + "分";
        }
        return result;
    }

    /**
     * 获取距离现在的时长
     * @param detalTime 传入距离当前的时间差
     */
    private static String getMinutes(long detalTime){
        // Any leftover milliseconds round up to the next minute and carry into hours and days; a
        // gap under a minute, including zero, shows "1分钟".
        String result = "1分钟";
        if(detalTime < ONE_MINUS){
            result = "1分钟";
        }else if(detalTime >= ONE_MINUS && detalTime < ONE_HOUR){
            long minus = detalTime / ONE_MINUS; //分钟次数
            // The remainder is in milliseconds, so even 1 ms past a whole minute rounds up, for
            // example 120,001 ms gives "3分钟".
            long modLastSeconds = (detalTime % ONE_MINUS);
            if (modLastSeconds > 0){
                minus ++; //如果不够一分钟，按一分钟算
                if(minus == 60){ //表示59分51s，这种情况要显示为1小时0分钟
                    result = "1小时0分钟";
                }else {
                    result = minus + "分钟";
                }
            }else {
                result = minus + "分钟";
            }
        }else if(detalTime >= ONE_HOUR && detalTime < ONE_DAY){
            // Worked carry example: 86,399,500 ms is 23 h 59 min 59.5 s; tempMins rounds up to 60,
            // so hour becomes 24 and the text is "1天0小时0分钟".
            long hour = detalTime / ONE_HOUR; //小时次数
            long tempMins = (detalTime % ONE_HOUR) / ONE_MINUS;
            long modLastSeconds = (detalTime % ONE_MINUS);
            if (modLastSeconds > 0){
                tempMins ++; //如果不够一分钟，按一分钟算
                if(tempMins == 60){ //表示59分51s（距下一个小时51s），这种情况要显示为x+1小时0分钟
                    hour ++;
                    if(hour == 24){ //如果结果是24小时，显示为1天0小时0分钟
                        result = "1天0小时0分钟";
                    }else {
                        result = hour + "小时"+ "0分钟";
                    }
                }else {
                    result = hour + "小时" + tempMins + "分钟";
                }
            }else {
                result = hour + "小时" + tempMins + "分钟";
            }
        }else if(detalTime >= ONE_DAY){
            // For example, one day plus 30 s gives day 1, hour 0 and mins 0, and the leftover 30 s
            // rounds mins up, giving "1天0小时1分钟".
            long day = detalTime / ONE_DAY; //天次数

            detalTime = detalTime % ONE_DAY; //剩余时间
            long hour = detalTime / ONE_HOUR; //小时次数
            long mins = (detalTime % ONE_HOUR) / ONE_MINUS; //分钟次数
            long modLastSeconds = (detalTime % ONE_MINUS);
            if (modLastSeconds > 0){
                mins ++;
                if(mins == 60){
                    hour ++;
                    if(hour == 24){//如果结果是24小时
                        day ++;
                        result = day + "天0小时0分钟";
                    }else {
                        result = day + "天" + hour + "小时0分钟";
                    }
                }else {
                    result = day + "天" + hour + "小时" + mins + "分钟";
                }
            }else {
                result = day + "天" + hour + "小时" + mins + "分钟";
            }
        }
        return result;
    }

    /**
     * Evaluates the expression string against each element in order and keeps the elements for
     * which Util.getBoolean, with a false default, treats the result as true; order is kept, and a
     * wrong argument list gives an empty array.
     */
    @FilterHandler(name = "filter")
    public static JSONArray filter(Object[] objects) {
        JSONArray result = new JSONArray();
        if (objects != null && objects.length == 2 && objects[0] instanceof JSONArray && objects[1] instanceof String) {
            JSONArray source = (JSONArray) objects[0];
            String filter = (String) objects[1];
            for (int i = 0; i < source.size(); i++) {
                Object value = null;
                try {
                    // A failing expression is logged, and the item is then tested with value null.
                    value = ExpressionEvaluator.evaluate(filter, source.get(i));
                } catch (Exception e) {
                    TNodeLog.w("filter", filter + "  failed with value " + source.get(i).toString());
                }

                if (Util.getBoolean(value, false)) {
                    result.add(source.get(i));
                }
            }
        }
        return result;
    }
}
