/*
 * Keeps a string-keyed registry of recognizer creators and builds recognizers from it, falling
 * back to the creator registered under none. The static block registers five keys once, when the
 * class loads. register probes each creator by calling create() before storing it. create2 looks
 * up a key and uses the none entry when the key is missing or its creator returns null. Every
 * method here can be rerouted through its $surgeonFlag.
 */
package com.alibaba.wireless.share.recognizer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class TokenRecognizerFactory {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This field must stay above the static block, because static initializers run in textual
     * order and register writes into this map. It is a raw HashMap, so lookups return Object and
     * need the casts below. It is public, so outside code can replace or remove entries, including
     * none.
     */
    public static final HashMap creators = new HashMap<String, Creator<? extends ITokenRecognizer>>();

    static {
        register("ali_1688_token", new Creator<ITokenRecognizer>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final ITokenRecognizer create() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (ITokenRecognizer) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Ali1688TokenRecognizer();
            }
        });
        register("zhi_token", new Creator<ITokenRecognizer>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final ITokenRecognizer create() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (ITokenRecognizer) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new ZhiTokenRecognizer();
            }
        });
        register("ali_link", new Creator<ITokenRecognizer>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final ITokenRecognizer create() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (ITokenRecognizer) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new MtopTokenRecognizer();
            }
        });
        // create2 falls back to the none entry, so replacing it changes what every unknown key
        // yields.
        register("none", new Creator<ITokenRecognizer>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final ITokenRecognizer create() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (ITokenRecognizer) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new DefaultTokenRecognizer();
            }
        });
        register("ali_pay_fcf", new Creator<ITokenRecognizer>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final ITokenRecognizer create() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (ITokenRecognizer) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliPayFCFRecognizer();
            }
        });
    }

    public interface Creator<T extends ITokenRecognizer> {
        T create();
    }

    /**
     * Example: create2("ali_pay_fcf") returns a new AliPayFCFRecognizer. create2("unknown") or
     * create2(null) finds no creator and returns a DefaultTokenRecognizer built by the none entry.
     * Each call builds a new recognizer.
     */
    public static ITokenRecognizer create2(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ITokenRecognizer) surgeon.surgeon$dispatch("2", new Object[]{key});
        }
        Creator<? extends ITokenRecognizer> creator = (Creator) creators.get(key);
        ITokenRecognizer ret;
        if (null != creator) {
            ret = creator.create();
            if (null != ret) {
                return ret;
            }
        }

        // Throws NullPointerException if the none entry is absent.
        return ((Creator) creators.get("none")).create();
    }

    /**
     * creator must not be null, or the probe below throws NullPointerException. A duplicate key
     * overwrites the creator stored earlier.
     */
    public static void register(String key, Creator<? extends ITokenRecognizer> creator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{key, creator});
            return;
        }
        // The probe builds one recognizer and discards it, so each registration, including the
        // five at class load, creates its recognizer once.
        if (creator.create() == null) {
            return;
        }
        // A null or empty key is stored as none, so registering with "" replaces the fallback that
        // create2 uses.
        if (TextUtils.isEmpty(key)) {
            key = "none";
        }

        creators.put(key, creator);
    }


}
