/*
 * Turns an ability's config value, a comma-separated string read through OrangeConfigHelper, into
 * a JSON object with url and version fields, and keeps each result in a static map keyed by that
 * raw string.
 */
package ability.config;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 能力库 URL 配置解析
 */
public final class AbilityUrlParser {
    public static final LinkedHashMap<String, JSONObject> urlCache = new LinkedHashMap<String, JSONObject>();

    @JvmStatic
    @Nullable
    public static final JSONObject parseAbilityUrl(@NotNull String abilityName) {
        LinkedHashMap<String, JSONObject> cache = urlCache;
        String configValue = ability.config.OrangeConfigHelper.getAbilityConfig(abilityName, null);

        // The key is the config string rather than the ability name, so names sharing one value
        // get the same object, and a changed value is parsed afresh.
        if (configValue != null && cache.containsKey(configValue)) {
            return cache.get(configValue);
        }
        // Kotlin's split with limit 0 keeps empty pieces: "u," gives ["u", ""], which passes the
        // size check with an empty version.
        List<String> parts = configValue != null ? kotlin.text.StringsKt.split(configValue, new String[]{","}, false, 0) : null;

        // Pieces after the second are ignored; a value with no comma returns null and is not
        // cached, so it is split again on each call.
        if (parts != null && parts.size() >= 2) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", parts.get(0));
            jsonObject.put("version", parts.get(1));
            cache.put(configValue, jsonObject);
            return jsonObject;
        }
        return null;
    }
}
