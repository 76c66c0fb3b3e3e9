/*
 * Holds process-wide user agent strings and a replaceable provider of language and region codes;
 * until another provider is assigned, the default one answers "zh" and "CN".
 */
package com.alibaba.wireless.zenlarex.util;

import androidx.annotation.NonNull;

public final class WVUserAgentHelper {
    public static String userAgent;
    public static String userAgentSuffix;
    public static String userAgentVersion;
    @NonNull
    public static I18NInfoProvider i18nInfoProvider = new I18NInfoProvider() {
        @Override
        @NonNull
        public final String getLanguageCode() {
            return "zh";
        }

        @Override
        @NonNull
        public final String getRegionCode() {
            return "CN";
        }
    };

    public interface I18NInfoProvider {
        @NonNull
        String getLanguageCode();

        @NonNull
        String getRegionCode();
    }
}
