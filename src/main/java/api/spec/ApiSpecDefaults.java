package api.spec;

import map.cache.MapRegistry;

import org.jetbrains.annotations.NotNull;

/**
 * Shared registry instance holding ApiSpecEntry values.
 */
public final class ApiSpecDefaults extends MapRegistry<ApiSpecEntry> {
   @NotNull
   public static final ApiSpecDefaults INSTANCE = new ApiSpecDefaults();
}
