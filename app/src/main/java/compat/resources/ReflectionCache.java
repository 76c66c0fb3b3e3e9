/*
 * Static holders for a lock object, a cached Method and a flag saying whether fetching it was
 * attempted.
 */
package compat.resources;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

@RequiresApi(23)
public final class ReflectionCache {
    public static final Object lock = new Object();
    public static Method cachedMethod;
    public static boolean fetchAttempted;
}
