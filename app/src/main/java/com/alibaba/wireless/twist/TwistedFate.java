package com.alibaba.wireless.twist;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.twist.config.TFConfig;
import com.alibaba.wireless.twist.core.TFLog;
import com.alibaba.wireless.twist.core.TFRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.card.AbstractCard;

/**
 * The Twisted Fate diagnostics entry: set up once from the launch task (initTF), it keeps the
 * application context and the debug switch, learns when the launch has completed, keeps the cards
 * registered with it, and hands reported scenes to the card registry.
 */
public final class TwistedFate {

    public static final String TAG = "TwistedFate";

    public static final TwistedFate INSTANCE = new TwistedFate();

    private static volatile boolean debug;
    private static volatile Context context;
    private static final AtomicBoolean inited = new AtomicBoolean(false);
    private static final AtomicBoolean launchCompleted = new AtomicBoolean(false);
    private static final Map<String, AbstractCard> cards = new ConcurrentHashMap<>();

    private TwistedFate() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebuggable() {
        return debug;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isLaunchCompleted() {
        return launchCompleted.get();
    }

    /** Sets up once: keeps the context, reads the config and waits for the end of the launch. */
    public static void init(Application application) {
        if (application == null || !inited.compareAndSet(false, true)) {
            return;
        }
        context = application;
        TFConfig.INSTANCE.init();
        AppStateRegister appStateRegister = new AppStateRegister();
        appStateRegister.bindListener(() -> {
            launchCompleted.set(true);
            new TwistLaunchListener().onLaunchCompleted();
        });
        appStateRegister.register();
        // cards registered before the context was known are initialised now
        for (AbstractCard card : cards.values()) {
            card.init(application);
        }
        TFLog.INSTANCE.i(TAG, "Twisted Fate init");
    }

    public static void initTF(Application application) {
        init(application);
    }

    /** Keeps the card (one per class) and initialises it once the context is known. */
    public static void register(AbstractCard card) {
        if (card == null) {
            return;
        }
        cards.put(card.getClass().getName(), card);
        if (context != null) {
            card.init(context);
        }
    }

    /** Hands a scene that happened, with its parameters, to the card registry. */
    public static void report(String scene, Map<?, ?> params) {
        if (scene == null) {
            return;
        }
        HashMap<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        TFRegistry.getInstance().trigger(scene, values);
    }
}
