/*
 * Converts a header style JSON object into a HeaderStyle. The object is first mapped to
 * HeaderStyleData, and each color string in it goes through parseColor, either alone or in
 * normal/scrolled pairs built by parseColorPair. A null input falls back to HeaderStyle's DEFAULT,
 * and so does any exception during mapping, after it is logged. Every public method first checks
 * the static surgeon hook and, when it reports support, returns the dispatched result instead.
 */
package header.style;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.theme.model.HeaderRenderMode;
import com.alibaba.wireless.newsearch.result.theme.model.HeaderStyleData;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import logging.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns header style JSON into a HeaderStyle; every color field that is absent or malformed
 * becomes null rather than failing the whole parse.
 */
public final class HeaderStyleParser {
    /**
     * Shared by all methods: when InstrumentAPI.support reports a method's key string as
     * supported, that method returns surgeon$dispatch's result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final HeaderStyleParser INSTANCE = new HeaderStyleParser();
    public static final String TAG = "HeaderStyleParser";
    /**
     * Accepts only "#" followed by exactly 6 or 8 hex digits, so "#FF0000" and "#80FF0000" pass,
     * while "#F00" or "red" give null even though Color.parseColor would take named colors.
     */
    public static final Regex HEX_COLOR_REGEX = new Regex("^#(?:[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    @Nullable
    public final Integer parseColor(@Nullable String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, color});
        }
        if (color == null) {
            return null;
        }
        // Trimming first lets " #FFFFFF " match the anchored regex.
        String trimmed = StringsKt.trim((CharSequence) color).toString();
        if (!HEX_COLOR_REGEX.matches(trimmed)) {
            return null;
        }
        // The regex has already limited the input to valid hex forms, so this catch only turns any
        // remaining parse failure into null.
        try {
            return Color.parseColor(trimmed);
        } catch (Throwable e) {
            return null;
        }
    }

    @NotNull
    public final ColorPair parseColorPair(@Nullable String color, @Nullable String scrolledColor) {
        ISurgeon surgeon = $surgeonFlag;
        // The two strings are parsed independently, so a pair can hold a valid normal color with a
        // null scrolled color, or the reverse.
        return InstrumentAPI.support(surgeon, "3") ? (ColorPair) surgeon.surgeon$dispatch("3", new Object[]{this, color, scrolledColor}) : new ColorPair(parseColor(color), parseColor(scrolledColor));
    }

    @NotNull
    public final HeaderStyle parseHeaderStyle(@Nullable JSONObject json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HeaderStyle) surgeon.surgeon$dispatch("1", new Object[]{this, json});
        }
        if (json == null) {
            return HeaderStyle.Companion.getDEFAULT();
        }
        try {
            // Any sub-style may be absent; the null checks below then pass null to parseColor,
            // which yields null for that field rather than failing.
            HeaderStyleData data = JSON.toJavaObject(json, HeaderStyleData.class);
            HeaderStyleData.BackgroundStyle statusBar = data.getStatusBar();
            HeaderStyleData.SearchBarStyle searchBar = data.getSearchBar();
            HeaderStyleData.TabBarStyle tabBar = data.getTabBar();
            // Only searchBar's border color is a single value; every other color is paired with
            // its scrolled variant.
            HeaderStyleData.BackgroundStyle sortBar = data.getSortBar();
            // Argument order must match HeaderStyle's constructor: render mode, light flags, then
            // status, search, search border, tab text, tab indicator, tab background, sort
            // background.
            return new HeaderStyle(HeaderRenderMode.Companion.fromWire(Integer.valueOf(data.getRenderMode())), data.getIsLight(), data.getScrolledIsLight(), parseColorPair(statusBar != null ? statusBar.getBgColor() : null, statusBar != null ? statusBar.getScrolledBgColor() : null), parseColorPair(searchBar != null ? searchBar.getBgColor() : null, searchBar != null ? searchBar.getScrolledBgColor() : null), parseColor(searchBar != null ? searchBar.getBorderColor() : null), parseColorPair(tabBar != null ? tabBar.getTextColor() : null, tabBar != null ? tabBar.getScrolledTextColor() : null), parseColorPair(tabBar != null ? tabBar.getIndicatorColor() : null, tabBar != null ? tabBar.getScrolledIndicatorColor() : null), parseColorPair(tabBar != null ? tabBar.getBgColor() : null, tabBar != null ? tabBar.getScrolledBgColor() : null), parseColorPair(sortBar != null ? sortBar.getBgColor() : null, sortBar != null ? sortBar.getScrolledBgColor() : null));
        } catch (Exception e) {
            // Catches any failure here, including a null data object from toJavaObject, so a
            // malformed payload never escapes to the caller.
            AppLog.errorThrowable(TAG, "parse error", e);
            return HeaderStyle.Companion.getDEFAULT();
        }
    }
}
