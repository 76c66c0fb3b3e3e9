package com.alibaba.wireless.security.aopsdk.replace.android.provider;

import android.content.ContentResolver;

/** Calls of {@link android.provider.Settings}' readers, handed on to the method of the same name. */
public class Settings {

    /** {@link android.provider.Settings.Secure} */
    public static class Secure {

        public static String getString(ContentResolver resolver, String name) {
            return android.provider.Settings.Secure.getString(resolver, name);
        }
    }
}
