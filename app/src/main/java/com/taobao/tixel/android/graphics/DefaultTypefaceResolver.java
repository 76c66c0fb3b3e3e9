/*
 * Resolves font names to Typeface objects. Names registered through registerFont map to a source
 * string, which is parsed as a Uri and loaded from assets or from an Android font resource.
 * Unregistered names fall back to the three built-in families. getTypeface tries the candidate
 * names in order and returns the first that loads. The registry and the asset cache each use their
 * own lock, so registration and lookup can happen on different threads.
 */
package com.taobao.tixel.android.graphics;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.collection.LruCache;
import androidx.core.content.res.ResourcesCompat;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.font.FontRegistrar;

import java.io.File;
import java.util.HashMap;

public class DefaultTypefaceResolver extends TypefaceResolver implements FontRegistrar {
    public static final String FONT_FAMILY_MONOSPACE = "monospace";

    public static final String FONT_FAMILY_SANS_SERIF = "sans-serif";

    public static final String FONT_FAMILY_SERIF = "serif";

    private static final String SCHEME_ASSETS = "assets";

    private final Context context;

    private final Tracker tracker;

    private final HashMap<String, String> registry = new HashMap<>();

    /**
     * Holds up to four asset typefaces keyed by asset path; fonts loaded from resources are not
     * cached here.
     */
    private final LruCache<String, Typeface> assetTypefaceCache = new LruCache<>(4);

    public DefaultTypefaceResolver(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public void registerFont(String name, String source) {
        // Registering a name again replaces its earlier source.
        synchronized (this.registry) {
            this.registry.put(name, source);
        }
    }

    @Override
    public Typeface getTypeface(String[] names) {
        if (null == names) {
            return null;
        }

        // Null entries are skipped and the first name that loads wins; for example, {"MyFont",
        // "serif"} with MyFont unregistered yields Typeface.SERIF.
        for (String name : names) {
            if (null != name) {
                Typeface typeface = this.loadFont(name);
                if (null != typeface) {
                    return typeface;
                }
            }
        }

        return null;
    }

    private Typeface loadFont(String name) {
        String uri;
        synchronized (this.registry) {
            uri = this.registry.get(name);
        }
        // A registered name never falls through to the built-in aliases: if loading fails or
        // throws, null is returned, so registering "serif" with a bad source hides Typeface.SERIF.
        if (null != uri) {
            try {
                return this.loadTypefaceByUri(uri);
            } catch (Exception ex) {
                return null;
            }
        }

        // some font and aliases
        switch (name) {
            case FONT_FAMILY_SERIF:
                return Typeface.SERIF;
            case FONT_FAMILY_SANS_SERIF:
                return Typeface.SANS_SERIF;
            case FONT_FAMILY_MONOSPACE:
                return Typeface.MONOSPACE;
        }
        return null;
    }

    private Typeface loadTypefaceByUri(String uri) throws Exception {
        Uri parsed = Uri.parse(uri);
        // A Uri with no scheme, such as "fonts/a.ttf", is used unchanged as an asset path.
        if (parsed.isRelative()) {
            // pure file path, assuming it's in the assets
            String path = parsed.getPath();
            if (null != path) {
                return this.loadTypefaceFromAsset(path);
            } else {
                return null;
            }
        } else {
            // absolute URI
            String scheme = parsed.getScheme();
            if (null == scheme) {
                return null;
            }

            String path = parsed.getPath();

            switch (scheme) {
                case ContentResolver.SCHEME_ANDROID_RESOURCE:
                    return this.loadTypefaceFromResource(path);
                case SCHEME_ASSETS:
                    if (path.startsWith(File.separator)) {
                        path = path.substring(1);
                    }
                    return this.loadTypefaceFromAsset(path);
                default:
                    return null;
            }
        }
    }

    private Typeface loadTypefaceFromAsset(String path) throws Exception {
        Typeface cached;
        // The lock is not held while the font is created, so two threads that miss at once may
        // both load it, and the later put replaces the earlier.
        synchronized (this.assetTypefaceCache) {
            cached = this.assetTypefaceCache.get(path);
            if (null != cached) {
                return cached;
            }
        }

        // If the asset is missing this throws, nothing is cached, and loadFont turns the exception
        // into null.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), path);

        synchronized (this.assetTypefaceCache) {
            this.assetTypefaceCache.put(path, typeface);
            return typeface;
        }
    }

    private Typeface loadTypefaceFromResource(String path) {
        if (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        // The path must be a decimal resource id, e.g. "/123" gives 123; a non-numeric path throws
        // NumberFormatException, which loadFont turns into null.
        int resourceId = Integer.parseInt(path);
        return ResourcesCompat.getFont(this.context, resourceId);
    }
}
