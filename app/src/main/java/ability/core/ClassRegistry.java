package ability.core;

import com.taobao.android.abilitykit.AKIBuilderAbility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the app's ability builders by their ability id (the hash string the DX templates
 * use) in AbilityRegistry.abilities, where the engine looks them up. initialize (or init) makes
 * that table safe for the several engines that register from their own threads; it runs once and
 * keeps what was registered before.
 */
public final class ClassRegistry {
    private static volatile boolean initialized;

    private ClassRegistry() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        synchronized (ClassRegistry.class) {
            if (!initialized) {
                Map<String, AKIBuilderAbility> table = new ConcurrentHashMap<>();
                if (AbilityRegistry.abilities != null) {
                    table.putAll(AbilityRegistry.abilities);
                }
                AbilityRegistry.abilities = table;
                initialized = true;
            }
        }
    }

    public static void init() {
        initialize();
    }

    /** Registers builder under id; a later builder for the same id replaces it. */
    public static void add(String id, AKIBuilderAbility builder) {
        if (id == null || builder == null) {
            return;
        }
        initialize();
        AbilityRegistry.abilities.put(id, builder);
    }

    /** The builder registered under id, or null. */
    public static AKIBuilderAbility get(String id) {
        return id == null ? null : AbilityRegistry.abilities.get(id);
    }
}
