package api.spec;

import map.cache.MapRegistry;

import org.jetbrains.annotations.NotNull;

/**
 * Shared registry instance holding ApiSpec values.
 */
public final class ApiSpecDefaults extends MapRegistry<ApiSpec> {
   @NotNull
   public static final ApiSpecDefaults INSTANCE = new ApiSpecDefaults();
}
