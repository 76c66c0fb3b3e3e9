/*
 * Keeps a process-wide set of activity-and-URL keys so callers can mark a page, test for it and
 * clear it. The add, remove and contains methods each build the same key through buildKey, so a
 * URL matches whatever its query string is. A null activity or URL is ignored, and contains then
 * answers false. Each method first hands off to the static hook when the hook supports that
 * method's id.
 */
package app.popup;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.LinkedHashSet;

public final class ActivityUrlRegistry {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Insertion-ordered and duplicate-free: adding the same pair twice stores one key, and one
     * remove clears it.
     */
    public final LinkedHashSet<String> keys = new LinkedHashSet<>();

    public static ActivityUrlRegistry getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ActivityUrlRegistry)surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The holder class creates the single instance when it is first initialized.
        return InnerContainer.INSTANCE;
    }

    // Key is the activity plus the URL without its query part.
    public final String buildKey(@NonNull Activity activity, @NonNull String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String)surgeon.surgeon$dispatch("5", new Object[]{this, activity, url});
        }
        Uri uri = Uri.parse(url);
        return String.format("%s_%s", activity, uri.buildUpon().clearQuery().build().toString());
    }

    public final boolean contains(Activity activity, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean)surgeon.surgeon$dispatch("4", new Object[]{this, activity, url});
        }
        boolean found;
        if (activity != null && url != null) {
            String key = this.buildKey(activity, url);
            found = this.keys.contains(key);
        } else {
            found = false;
        }
        return found;
    }

    public final void remove(Activity activity, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity, url});
        } else {
            if (activity == null || url == null) return;
            String key = this.buildKey(activity, url);
            this.keys.remove(key);
        }
    }

    public final void add(Activity activity, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, url});
        } else {
            if (activity == null || url == null) return;
            String key = this.buildKey(activity, url);
            this.keys.add(key);
        }
    }

    public static final class InnerContainer {
        public static final ActivityUrlRegistry INSTANCE = new ActivityUrlRegistry();
    }
}
