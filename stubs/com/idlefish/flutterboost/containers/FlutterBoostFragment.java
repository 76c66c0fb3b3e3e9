// Stand-in for the outside class FlutterBoostFragment (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A plain Fragment that keeps the page url and its params in its arguments; it shows nothing. */
public class FlutterBoostFragment extends Fragment {
    static final String ARG_URL = "url";
    static final String ARG_URL_PARAMS = "url_param";
    static final String ARG_UNIQUE_ID = "unique_id";

    public FlutterBoostFragment() {
    }

    public java.util.Map getUrlParams() {
        Bundle args = getArguments();
        Object params = args == null ? null : args.getSerializable(ARG_URL_PARAMS);
        return params instanceof java.util.Map ? (java.util.Map) params : new java.util.HashMap();
    }

    public String getUniqueId() {
        Bundle args = getArguments();
        String id = args == null ? null : args.getString(ARG_UNIQUE_ID);
        return id == null ? Integer.toHexString(System.identityHashCode(this)) : id;
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url = "/";
        private java.util.HashMap urlParams;

        public CachedEngineFragmentBuilder() {
            this(FlutterBoostFragment.class);
        }

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(java.util.Map params) {
            this.urlParams = params == null ? null : new java.util.HashMap(params);
            return this;
        }

        public <T extends FlutterBoostFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                args.putSerializable(ARG_URL_PARAMS, urlParams);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("could not create " + fragmentClass.getName(), e);
            }
        }
    }
}
