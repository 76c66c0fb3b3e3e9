/*
 * Builds the address of the pop container page from DinamicX expression arguments. The first
 * argument is the content URL. With three or more arguments, the second is added to that URL's own
 * query. The content URL is then percent-encoded into the contentUrl parameter. The last argument,
 * when there are at least two, is added unencoded as a further query of the container page.
 */
package com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet;

import android.net.Uri;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.nio.charset.StandardCharsets;

/**
 * PelriTo parser that wraps a content URL as the contentUrl parameter of the pop container page.
 */
public class DXDataParserAMArkPopUrlProduce extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_AMARKPOPURLPRODUCE = -5294768546130453774L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // A null or empty argument array yields null. A first argument that is not a String leaves
        // baseUrl empty, so the result ends in "contentUrl=".
        if (args != null && args.length != 0) {
            int len = args.length;
            Object firstArg = args[0];
            String baseUrl = "";
            if (firstArg instanceof String) {
                baseUrl = (String) firstArg;
            }
            // 不管是url的query还是sdkData的query都放进url里面
            // 需要和sdkData进行merge下
            if (len > 2) {
                Object arg = args[1];
                if (arg instanceof String) {
                    String urlQuery = (String) arg;
                    if (baseUrl.contains("?")) {
                        baseUrl = baseUrl + "&" + urlQuery;
                    } else {
                        baseUrl = baseUrl + "?" + urlQuery;
                    }
                }
            }
            String result = null;
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("http://arkpopcontainer.m.1688.com/index.html?contentUrl=");
                // The encoding escapes the '?', '=' and '&' of the content URL, so its query stays
                // inside the single contentUrl value, e.g. "contentUrl=a.htm%3Fx%3D1".
                result = sb.append(Uri.encode(baseUrl, StandardCharsets.UTF_8.toString())).toString();
            } catch (Exception e) {
                return result;
            }
            // sdkData
            Object arg = args[len - 1];
            // With a single argument, args[len - 1] is the URL itself, so the len > 1 check keeps
            // it from being appended twice.
            if (len > 1 && arg instanceof String) {
                String sdkQuery = (String) arg;
                result = result + "&" + sdkQuery;
            }
            return result;
        }
        return null;
    }
}
