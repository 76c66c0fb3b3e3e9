/*
 * Watches the media store's external image URI and calls changeCallback the first time each
 * single-image URI (the base URI plus a numeric id) changes after start. start registers the
 * content observer and starts the optional lifecycle holder. stop reverses both and clears the set
 * of seen URIs, so the same image can fire again later. When a lifecycle observer creator is
 * injected, the observer is also unregistered when the app goes to the background and registered
 * again when it returns to the foreground. start, stop and the seen-set update share the instance
 * lock.
 */
package app.screen;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.ability.inject.IAppLifecycleObserverCreater;
import com.alibaba.ability.inject.ILifecycleEventListener;
import com.alibaba.ability.inject.ILogging;

import java.util.LinkedHashSet;

import app.ability.support.LifecycleListenerHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageStoreWatcher {
    @Nullable
    public Function0<Unit> changeCallback;
    /**
     * Holds the URIs already reported since start; insertion order is kept, but only membership is
     * used.
     */
    public final LinkedHashSet changedUris;
    public final Uri imageUri;
    public final LifecycleListenerHolder lifecycle;
    public final ContentObserver observer;
    public final ContentResolver resolver;
    /**
     * Makes repeated start or stop calls do nothing.
     */
    public boolean started;

    public ImageStoreWatcher(@NotNull ContentResolver contentResolver) {
        this.resolver = contentResolver;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.imageUri = uri;
        this.changedUris = new LinkedHashSet<>();
        IAppLifecycleObserverCreater iAppLifecycleObserverCreater = com.alibaba.ability.InterfaceInjection.appLifecycleObserverCreater;
        LifecycleListenerHolder lifecycleListenerHolder = null;
        // Without an injected creator the watcher still works, but lifecycle stays null, so the
        // observer remains registered while the app is in the background.
        if (iAppLifecycleObserverCreater == null) {
            ILogging iLogging = com.alibaba.ability.InterfaceInjection.logging;
            if (iLogging != null) {
                iLogging.tLogE("Megability/Internal", "InterfaceInjection", "Please inject appLifecycleObserverCreater first!");
            }
            iAppLifecycleObserverCreater = null;
        }
        if (iAppLifecycleObserverCreater != null) {
            lifecycleListenerHolder = iAppLifecycleObserverCreater.create(new ILifecycleEventListener() {
                @Override
                public final void onBackground() {
                    // The listener reads the observer field when it runs, so it sees the instance
                    // assigned below even though the listener is created first.
                    ImageStoreWatcher.this.resolver.unregisterContentObserver(ImageStoreWatcher.this.observer);
                }

                @Override
                public final void onForeground() {
                    ImageStoreWatcher.this.resolver.registerContentObserver(ImageStoreWatcher.this.imageUri, true, ImageStoreWatcher.this.observer);
                }
            });
        }
        this.lifecycle = lifecycleListenerHolder;
        // With no Handler, onChange is called directly rather than posted to a looper, which is
        // why addChangedUri takes the lock.
        this.observer = new ContentObserver(null) {
            // matches single image entries below the media store URI
            private final Regex regex;

            {
                this.regex = new Regex(ImageStoreWatcher.this.imageUri + "/[0-9]+");
            }

            @Override
            public final void onChange(boolean selfChange, @Nullable Uri uri2) {
                String uri3 = uri2 == null ? null : uri2.toString();
                // Example: the base URI plus "/42" matches and calls back once, while the bare
                // base URI or a null uri does not; a repeat of "/42" is ignored until stop clears
                // the set.
                if (uri3 != null && this.regex.matches(uri3) && ImageStoreWatcher.this.addChangedUri(uri3)) {
                    Function0<Unit> changeCallback = ImageStoreWatcher.this.changeCallback;
                    if (changeCallback != null) {
                        changeCallback.invoke();
                    }
                }
            }
        };
    }

    public final synchronized void start() {
        if (!this.started) {
            ContentResolver contentResolver = this.resolver;
            contentResolver.registerContentObserver(this.imageUri, true, this.observer);
            LifecycleListenerHolder lifecycleListenerHolder = this.lifecycle;
            if (lifecycleListenerHolder != null) {
                lifecycleListenerHolder.onStart();
            }
            this.started = true;
        }
    }

    public final synchronized void stop() {
        if (this.started) {
            LifecycleListenerHolder lifecycleListenerHolder = this.lifecycle;
            if (lifecycleListenerHolder != null) {
                lifecycleListenerHolder.onStop();
            }
            this.resolver.unregisterContentObserver(this.observer);
            this.changedUris.clear();
            this.started = false;
        }
    }

    private synchronized boolean addChangedUri(String uri) {
        return this.changedUris.add(uri);
    }
}
