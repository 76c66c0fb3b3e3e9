/*
 * Decodes a QR code from an image file, and checks whether a URL's host is on an allowed list.
 * probeBitmap first checks that the MaAnalyzeAPI class can be loaded, registers the bar and QR
 * parsers, and returns the decoded text only for QR results. isSafeUrl extracts a lower-cased host
 * and matches it, as an exact host or a subdomain, against hosts stored as a JSON array in
 * preferences and then against a built-in set.
 */
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

/**
 * 二维码解码工具类
 */
public class QRBitmapProber {
    private static final String TAG = "QRBitmapProber";

    /**
     * Preference key holding the stored host list as a JSON array string, read by getWhiteHostSet.
     */
    public static final String HUOYAN_WHITE_LIST_KEY = "huoyan_white_list_key";
    public static final String HUOYAN_WHITE_LIST_KEY_TIME = "huoyan_white_list_key_time";
    public static final String HUOYAN_WHITE_LIST_URL = "http://www.cyrarex.com/go/rgn/kaka/whitelist.php";

    /**
     * Built-in hosts, always checked after the stored list; filled once in the static block below.
     */
    private static HashSet defaultHosts = new HashSet();

    static {
        ReportUtil.addClassCallTime(1942262333);
        defaultHosts.add("taobao.com");
        defaultHosts.add("tmall.com");
        defaultHosts.add("cyrarex.com");
        defaultHosts.add("alipay.com");
        defaultHosts.add("taobao.net");
        defaultHosts.add("selrovel.com");
    }

    /**
     * Returns null for an empty name, a missing decoder library, a decoding exception or a non-QR
     * result such as a barcode.
     */
    public static String probeBitmap(String fileName) {
        if (!preCheck(fileName)) {
            return null;
        }

        // 注册条码解析器，在调用MaAnalyzeAPI.decode接口时，会尝试所有注册的条码或者二维码解析器，如果符合，则解析出对应的结果
        MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        // Parsers are registered on every call, before decode, which tries each registered parser.
        MaAnalyzeAPI.registerResultParser(new MaQrParSer());

        MaResult result = null;
        try {
            result = MaAnalyzeAPI.decode(fileName);
        } catch (Exception e) {
            return null;
        }

        if (result.getType() == MaType.QR) {
            return result.getText();
        }
        return null;
    }

    /**
     * Compresses the bitmap to JPEG at the highest quality setting, 100, and returns the encoded
     * bytes.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    private static boolean preCheck(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            // Probes for the optional decoder library by name, so a build without it makes
            // probeBitmap return null instead of failing on the first API call.
            Class.forName("com.taobao.ma.analyze.api.MaAnalyzeAPI");
            return true;
        } catch (ClassNotFoundException e) {
            WxLog.i("cky", "not found MaAnalyzeAPI");
        }
        return false;
    }

    public static boolean isSafeUrl(@NonNull  String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        // Null, empty or unparsable URLs and URLs with no host all return false.
        String urlHost = getHost(url);
        if(TextUtils.isEmpty(urlHost)){
            return false;
        }
        // The stored list is rebuilt from preferences on each call, so changes to it apply
        // immediately.
        for(String host : getWhiteHostSet()){
            if(isHostMatch(urlHost, host)){
                return true;
            }
        }

        for(String host : getDefaultSafeHosts()){
            if(isHostMatch(urlHost, host)){
                return true;
            }
        }
        return false;
    }

    private static String getHost(String url){
        try {
            URI uri = new URI(url.trim());
            if(uri.getScheme() == null){
                uri = new URI("http://" + url.trim());
            }
            String host = uri.getHost();
            return host == null ? null : host.toLowerCase(Locale.US);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static boolean isHostMatch(String urlHost, String host){
        if(TextUtils.isEmpty(host)){
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        // Matches the host itself or any subdomain: "a.b.com" matches "b.com", but "xb.com" does
        // not, because the dot is required.
        return urlHost.equals(h) || urlHost.endsWith("." + h);
    }

    private static Set<String> getWhiteHostSet(){
        HashSet<String> set = new HashSet<String>();
        // A missing or malformed stored value raises inside the try; the error is logged and an
        // empty or partial set is returned, leaving only the built-in hosts to match.
        String jsonArrayWhiteList = IMPrefsTools.getStringPrefs(IMChannel.getApplication(),HUOYAN_WHITE_LIST_KEY);
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayWhiteList);
            for (int i = 0;i < jsonArray.length();i++){
                set.add(jsonArray.getString(i));
            }
        }catch (Exception e){
            WxLog.e(TAG,e.getMessage(),e);
        }
        return set;
    }

    private static Set<String> getDefaultSafeHosts(){
        return defaultHosts;
    }
}
