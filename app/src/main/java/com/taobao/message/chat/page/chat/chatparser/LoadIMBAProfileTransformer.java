/*
 * Passes each chat context downstream unchanged through flatMap, and separately classifies a URI
 * as official. The check uses a substring match on the URL with its parameters removed, or else a
 * numeric bizType query parameter of 20000 or more; the two parts share no state.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class LoadIMBAProfileTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext>{

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(LoadIMBAProfileTransformer::emitContext);
    }

    /**
     * Official if the URL without query contains "official", or if the bizType query parameter is
     * at least 20000.
     */
    public static boolean isOfficialUri(Uri uri){
        String urlWithoutParameters = uri != null ? URLUtil.getUrlWithoutParameters(uri.toString()) : null;
        boolean officialMatched = !TextUtils.isEmpty(urlWithoutParameters) && urlWithoutParameters.contains("official");

        boolean bizMatched = false;
        // A null uri fails both checks and yields false, and the query parameter is read only when
        // the substring match has already failed.
        if (!officialMatched && uri != null) {
            String bizType = uri.getQueryParameter("bizType");
            if (!TextUtils.isEmpty(bizType)) {
                // A non-numeric bizType is not treated as official.
                try {
                    // For example, bizType "20000" gives true, "19999" gives false, and "abc"
                    // reaches the catch and gives false.
                    bizMatched = Integer.valueOf(bizType) >= 20000;
                } catch (NumberFormatException e) {
                    bizMatched = false;
                }
            }
        }
        return  officialMatched || bizMatched;
    }


    /**
     * Passes the context through unchanged.
     */
    public static ObservableSource<ChatIntentContext> emitContext(ChatIntentContext context){
        return Observable.just(context);
    }
}
