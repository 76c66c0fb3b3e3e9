/*
 * Recognises item links in chat text using matching rules loaded once from a raw XML resource, and
 * derives item ids and a lookup request URL from them. getInstance hands out one shared instance.
 * matchItemUrl and getItemIDFromUrl return null while no rules are loaded, so init must run before
 * them; isTaobaoItemUrl calls init itself. Each query lowercases its input and walks the rules in
 * file order. A rule applies when its prefix occurs and its regular expression finds a match, and
 * the id is the text between its start and end markers.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Xml;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class TaobaoItemUrlMatch {
    private static final String TAG = "TaobaoItemUrlMatch";
    public static final String DUMY_ITEM_URL = "https://item.taobao.com/item.htm?id=";
    /** url scheme格式 */
    public static final String ORDER_DETAIL_URL_TAOBAO = "taobao://tm.m.taobao.com/order/order_detail.htm?payOrderId=";
    public static final String ORDER_DETAIL_URL = "http://tm.m.taobao.com/order/order_detail.htm?payOrderId=";

    /**
     * Lazily created singleton; volatile so the double-checked read in getInstance sees a fully
     * built instance.
     */
    private volatile static TaobaoItemUrlMatch mTaobaoItemUrlMatch;
    /**
     * Rules in the order their items elements appear in the resource; the first rule that fits an
     * input decides the result.
     */
    private ArrayList<Rule> mRules = new ArrayList<>();
    /**
     * Set at the end of init even when parsing throws, so later init calls return at once and keep
     * whatever rules were added before the failure.
     */
    private volatile boolean isInited;
    /**
     * Ends in "unick=" so matchItemUrl can append the encoded user id directly after it.
     */
    private String httpRequestUrl = "http://web.wangwang.taobao.com/tbskip/commodityInfo.do?realm=mobile&unick=";

    static {
        ReportUtil.addClassCallTime(584297867);
    }

    /**
     * One matching rule filled from an items element: prefix must occur in the text, regular must
     * find a match, start and end bound the id, and idArgument names the query parameter for the
     * id. Inputs are lowercased before searching, so prefix, start and end only match when written
     * in lowercase.
     */
    public class Rule {
        private String queryType;
        private String prefix;
        private String start;
        private String end;
        private String idArgument;
        private String regular;

        static {
            ReportUtil.addClassCallTime(-825988459);
        }

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String type) {
            this.queryType = type;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getIdArgument() {
            return idArgument;
        }

        public void setIdArgument(String arg) {
            this.idArgument = arg;
        }

        public String getRegular() {
            return regular;
        }

        public void setRegular(String reg) {
            this.regular = reg;
        }
    }

    /**
     * Double-checked locking on the TAG string constant; the second null check stops two threads
     * that both saw null from each creating an instance.
     */
    public static TaobaoItemUrlMatch getInstance() {
        if (mTaobaoItemUrlMatch == null) {
            synchronized (TAG) {
                if (mTaobaoItemUrlMatch == null) {
                    mTaobaoItemUrlMatch = new TaobaoItemUrlMatch();
                }
            }
        }
        return mTaobaoItemUrlMatch;
    }

    /**
     * Synchronized like matchItemUrl, so that method never reads a half-filled rule list.
     */
    public synchronized void init(Context c) {
        if (isInited) {
            return;
        }

        InputStream inputStream = null;
        try {
            inputStream = c.getResources().openRawResource(R.raw.aliwx_itemmatch);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "utf-8");
            int event = pullParser.getEventType();
            Rule rule = null;
            String parserTag = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        parserTag = pullParser.getName();
                        // An opening items tag starts a new rule; field tags seen before the first
                        // items tag are ignored because rule is still null.
                        if (TextUtils.equals(parserTag, "items")) {
                            rule = new Rule();
                        } else if (TextUtils.equals(parserTag, "querytype")) {
                            if (rule != null) {
                                // nextText reads the element text and leaves the parser on its end
                                // tag, so the next() call at the bottom of the loop moves past it.
                                rule.setQueryType(pullParser.nextText());
                            }
                        } else if (TextUtils.equals(parserTag, "prefix")) {
                            if (rule != null) {
                                rule.setPrefix(pullParser.nextText());
                            }
                        } else if (TextUtils.equals(parserTag, "start")) {
                            if (rule != null) {
                                rule.setStart(pullParser.nextText());
                            }
                        } else if (TextUtils.equals(parserTag, "end")) {
                            if (rule != null) {
                                rule.setEnd(pullParser.nextText());
                            }
                        } else if (TextUtils.equals(parserTag, "idargument")) {
                            if (rule != null) {
                                rule.setIdArgument(pullParser.nextText());
                            }
                        } else if (TextUtils.equals(parserTag, "regular")) {
                            if (rule != null) {
                                rule.setRegular(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A rule joins the list only when its items element closes.
                        if (TextUtils.equals(pullParser.getName(), "items")) {
                            if (rule != null) {
                                mRules.add(rule);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                event = pullParser.next();
            }
        } catch (Throwable e) {
            WxLog.w(TAG, "init", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
        isInited = true;
    }

    /**
     * Builds the commodity info request url for the first item link found in the content
     * 
     * @return the request url, otherwise null
     */
    public synchronized String matchItemUrl(UserContext userContext, String textContent) {
        // Returns null for empty text, and also whenever init has not loaded any rule.
        if (TextUtils.isEmpty(textContent) || mRules.size() == 0) {
            return null;
        }
        String content = textContent.toString().toLowerCase(Locale.getDefault());
        StringBuilder sb = new StringBuilder();
        String itemId = null;
        // Example with a rule whose prefix is "a.com", start "id=", end "&" and idArgument
        // "itemid": if the regex also matches "see a.com/x?id=42&b=1", the id is "42" and the URL
        // ends in "&itemid=42". A rule whose prefix and regex hit but whose start marker is absent
        // falls through to the next rule.
        for (int i = 0, size = mRules.size(); i < size; i++) {
            Rule rule = mRules.get(i);
            int start = content.indexOf(rule.getPrefix());
            if (start != -1) {
                Pattern p = Pattern.compile(rule.getRegular());
                Matcher m = p.matcher(content);
                if (m.find()) {
                    // The start marker is searched only after the prefix, so an earlier occurrence
                    // is ignored.
                    int end = content.indexOf(rule.getStart(), start + rule.getPrefix().length());
                    if (end != -1) {
                        itemId = content.substring(end + rule.getStart().length());
                        // Without an end marker the id runs to the end of the text.
                        end = itemId.indexOf(rule.getEnd());
                        if (end != -1) {
                            itemId = itemId.substring(0, end);
                        }
                        String unick = "";
                        try {
                            // The short user id is percent-encoded in GBK; on failure unick stays
                            // empty and the URL is still built.
                            unick = URLEncoder.encode(userContext.getShortUserId(), "GBK");
                        } catch (Exception e) {
                            // falls back to an empty nick
                        }
                        return sb.append(httpRequestUrl).append(unick).append("&").append(rule.getIdArgument())
                                .append("=").append(itemId).toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only tests that some rule's prefix occurs and its regex finds a match. Start and end markers
     * are not required, so this can return true where getItemIDFromUrl returns null.
     */
    public boolean isTaobaoItemUrl(String url, Context c) {
        // Loads the rules on first use.
        if (mRules.size() == 0) {
            init(c);
        }
        if (TextUtils.isEmpty(url) || mRules.size() == 0) {
            return false;
        }
        String content = url.toString().toLowerCase(Locale.getDefault());
        for (int i = 0, size = mRules.size(); i < size; i++) {
            Rule rule = mRules.get(i);
            int start = content.indexOf(rule.getPrefix());
            if (start != -1) {
                Pattern p = Pattern.compile(rule.getRegular());
                Matcher m = p.matcher(content);
                if (m.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same id extraction as matchItemUrl, without building a URL. The id comes back lowercased
     * along with the input. Null comes back when no rules are loaded, because this method does not
     * call init.
     */
    public String getItemIDFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mRules.size() == 0) {
            return null;
        }
        String content = url.toString().toLowerCase(Locale.getDefault());
        String itemId = null;
        for (int i = 0, size = mRules.size(); i < size; i++) {
            Rule rule = mRules.get(i);
            int start = content.indexOf(rule.getPrefix());
            if (start != -1) {
                Pattern p = Pattern.compile(rule.getRegular());
                Matcher m = p.matcher(content);
                if (m.find()) {
                    int end = content.indexOf(rule.getStart(), start + rule.getPrefix().length());
                    if (end != -1) {
                        itemId = content.substring(end + rule.getStart().length());
                        end = itemId.indexOf(rule.getEnd());
                        if (end != -1) {
                            itemId = itemId.substring(0, end);
                        }
                        return itemId;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the matching link URLs joined by single spaces. It returns an empty string when
     * spans exist but none match, and null when the text is not Spannable or has no URL span.
     */
    public String getAllTaobaoItemUrl(TextView textView, Context context) {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            URLSpan[] urlSpans = new SpannableStringBuilder(textView.getText()).getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (URLSpan span : urlSpans) {
                String urlString = span.getURL();
                // Only URLs containing "http:" are tested, so one beginning with "https:" is
                // skipped.
                if (urlString.contains("http:")) {
                    if (isTaobaoItemUrl(urlString, context)) {
                        stringBuilder.append(urlString).append(" ");
                    }
                }

            }
            return stringBuilder.toString().trim();
        }
        return null;
    }

}
