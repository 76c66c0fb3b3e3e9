package com.alibaba.wireless.mvvm.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import java.lang.reflect.InvocationTargetException;

/**
 * Wraps a LayoutInflater (on HONEYCOMB and later, through Factory2) so that every view it
 * inflates is reported to a ViewCreationListener with the attributes it was inflated with.
 * The wrapped inflater's own factories still create the views first; a view they leave to the
 * inflater is created here from its resolved class name.
 */
public final class LayoutInflaterHoneyComb {

    private LayoutInflaterHoneyComb() {
    }

    /** A copy of the inflater, in the same context, that reports each view it creates. */
    public static LayoutInflater create(LayoutInflater original, ViewCreationListener listener, ViewNameResolver resolver) {
        LayoutInflater inflater = original.cloneInContext(original.getContext());
        inflater.setFactory2(new ReportingFactory(inflater, original.getFactory2(), original.getFactory(), listener, resolver));
        return inflater;
    }

    private static final class ReportingFactory implements LayoutInflater.Factory2 {
        private final LayoutInflater inflater;
        private final LayoutInflater.Factory2 previous2;
        private final LayoutInflater.Factory previous;
        private final ViewCreationListener listener;
        private final ViewNameResolver resolver;

        ReportingFactory(LayoutInflater inflater, LayoutInflater.Factory2 previous2, LayoutInflater.Factory previous,
                         ViewCreationListener listener, ViewNameResolver resolver) {
            this.inflater = inflater;
            this.previous2 = previous2;
            this.previous = previous;
            this.listener = listener;
            this.resolver = resolver;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            if (previous2 != null) {
                view = previous2.onCreateView(parent, name, context, attrs);
            } else if (previous != null) {
                view = previous.onCreateView(name, context, attrs);
            }
            if (view == null && !"fragment".equals(name)) {
                view = createByName(name, context, attrs);
            }
            if (view != null && listener != null) {
                listener.onViewCreated(view, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        private View createByName(String name, Context context, AttributeSet attrs) {
            String className = resolver != null ? resolver.resolve(name) : name;
            try {
                View view = context.getClassLoader().loadClass(className).asSubclass(View.class)
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                if (view instanceof ViewStub) {
                    ((ViewStub) view).setLayoutInflater(inflater.cloneInContext(context));
                }
                return view;
            } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException
                    | IllegalAccessException | InvocationTargetException | ClassCastException
                    | InflateException e) {
                // Left to the inflater's own lookup, which reports a tag it cannot make.
                return null;
            }
        }
    }
}
