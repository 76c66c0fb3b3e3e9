package app.webview;

import androidx.annotation.NonNull;

import com.alibaba.wireless.zenlarex.util.WVUserAgentHelper;

import app.locale.GlobalLocaleConfig;

/**
 * Gives the ZenlaRex user agent helper the app's language and region codes, both taken from the
 * global locale config.
 */
public final class I18nInfoProvider implements WVUserAgentHelper.I18NInfoProvider {
    @Override
    @NonNull
    public final String getLanguageCode() {
        return GlobalLocaleConfig.getLanguageCode();
    }

    @Override
    @NonNull
    public final String getRegionCode() {
        return GlobalLocaleConfig.getRegionCode();
    }
}
