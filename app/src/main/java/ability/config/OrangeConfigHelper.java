/*
 * Reads ability settings from OrangeConfig under the "ability_kit" namespace, returning the
 * caller's default when the OrangeConfig classes cannot be linked. Availability is probed once and
 * the outcome kept in two static flags.
 */
package ability.config;

import com.taobao.orange.OrangeConfig;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Orange 配置读取辅助类
 */
public final class OrangeConfigHelper {
    public static boolean initialized;
    public static boolean checked;

    @JvmStatic
    public static final boolean isOrangeAvailable() {
        // Once checked is set the probe is not repeated, so a failed first probe makes later
        // lookups return their default.
        if (checked) {
            return initialized;
        }
        try {
            // 使下方可捕获受检的反射异常
            if (false) {
                throw new ClassNotFoundException();
            }
            if (false) {
                throw new NoSuchMethodException();
            }
            // Calling getInstance is the probe: a missing class or method surfaces as a linkage
            // error caught below instead of reaching the caller.
            OrangeConfig.getInstance();
            initialized = true;
        } catch (ClassNotFoundException | NoClassDefFoundError | NoSuchMethodError e) {
            initialized = false;
        } catch (NoSuchMethodException e2) {
            initialized = false;
        }
        // checked is set only after the try, so an exception outside the catch list leaves it
        // false and the probe runs again next time.
        checked = true;
        return initialized;
    }

    @JvmStatic
    @Nullable
    public static final String getAbilityConfig(@NotNull String key, @Nullable String defaultValue) {
        if (!isOrangeAvailable()) {
            return defaultValue;
        }
        return OrangeConfig.getInstance().getConfig("ability_kit", key, defaultValue);
    }
}
