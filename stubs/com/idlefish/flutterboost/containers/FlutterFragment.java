// Stand-in for the outside class FlutterFragment (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: a plain fragment that keeps the page route and params it was built with; the members that the app calls.
package com.idlefish.flutterboost.containers;

public class FlutterFragment extends androidx.fragment.app.Fragment {
    public FlutterFragment() {
    }

    /** Called with the fragment's engine before the page runs; with no engine here it is never called by the stand-in. */
    public void configureFlutterEngine(io.flutter.embedding.engine.FlutterEngine flutterEngine) {
    }

    /** Builds a fragment of the given class whose arguments carry the page route ("url") and its params ("params"). */
    public static class NewEngineFragmentBuilder {
        private final Class<?> fragmentClass;
        private String url;
        private java.util.Map<?, ?> params;

        public NewEngineFragmentBuilder() {
            this(FlutterFragment.class);
        }

        public NewEngineFragmentBuilder(Class fragmentType) {
            fragmentClass = fragmentType != null ? fragmentType : FlutterFragment.class;
        }

        @SuppressWarnings("unchecked")
        public <T> T build() {
            try {
                FlutterFragment fragment = (FlutterFragment) fragmentClass.getDeclaredConstructor().newInstance();
                android.os.Bundle args = new android.os.Bundle();
                args.putString("url", url);
                if (params != null) {
                    args.putSerializable("params", new java.util.HashMap<Object, Object>(params));
                }
                fragment.setArguments(args);
                return (T) fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
            }
        }

        public NewEngineFragmentBuilder params(Object paramMap) {
            params = paramMap instanceof java.util.Map ? (java.util.Map<?, ?>) paramMap : null;
            return this;
        }

        public NewEngineFragmentBuilder url(String pageUrl) {
            url = pageUrl;
            return this;
        }
    }
}
