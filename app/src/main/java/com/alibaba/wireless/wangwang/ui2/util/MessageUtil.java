package com.alibaba.wireless.wangwang.ui2.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageUtil {
    static {
        ReportUtil.addClassCallTime(576425318);
    }

    public static boolean is1688OfferUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase(Locale.getDefault());
            // Matching is case-insensitive only through the lowercasing above. The scheme is
            // optional but must sit at the start, and find() allows trailing text after ".html".
            Matcher m = Pattern.compile("(((^http(s)?://)|^)m\\.1688\\.com/offer/\\d+\\.html)").matcher(url);
            return m.find();
        } else {
            return false;
        }
    }

    //如果是属于IMAGE 或 EMOTIONS
    public static boolean isImageMessageType(int type) {
        // Types 1, 7 and 4 are treated as image or emotion messages.
        return type == 1 || type == 7 || type == 4;
    }

    //如果是属于地图信息
    public static boolean isMapMessageType(int type) {
        return type == 8;
    }

    //如果是属于模板类的message消息
    public static boolean isTemplateMessageType(int type) {
        return type == 65 || type == 211;
    }

    /**
     * 从某串字符串中匹配某个特定长度的数据
     * @param content 字符串
     * @return String 匹配到的数据，null为未匹配到
     */
    public static String getNumFromUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Returns the first run of exactly 12 digits. A longer run yields its first 12, e.g.
        // "a1234567890123" gives "123456789012".
        Pattern pattern = Pattern.compile("\\d{12}");
        Matcher matcher = pattern.matcher(content);
        // 单用matches方法的时候，匹配的文本必须完成匹配上pattern才会返回true。
        // 如果需要匹配多条数据，可以用find()方法，该方法只用搜索到其中一条符合的即返回true
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * Whether the signed-in member wrote the message: its author is the member's long id, the Ali
     * site prefix followed by the login id.
     */
    public static boolean isSendMessage(Message message) {
        if (message == null || message.getAuthorId() == null) {
            return false;
        }
        String loginId = LoginStorage.getInstance().getLoginId();
        return !TextUtils.isEmpty(loginId) && message.getAuthorId().equals(AccountUtils.SITE_CNALICNH + loginId);
    }

    /**
     * Whether a talking row shows its time: the first row does, and so does a row five minutes or
     * more after the one before it (row times are in seconds).
     */
    public static boolean isNeedAddTimeMessageModel(TalkingMessageModel last, TalkingMessageModel current) {
        return last == null || current.getTime() - last.getTime() >= 5 * 60;
    }
}
