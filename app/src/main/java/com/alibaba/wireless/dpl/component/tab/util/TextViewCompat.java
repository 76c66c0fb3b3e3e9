/*
 * Resolves TextView line limits and relative compound drawables through one chain of
 * implementation classes. The interface declares the operations, and LinesImpl supplies the max
 * and min line getters by reading them straight from the TextView. CompoundDrawablesImpl, the only
 * concrete class, adds the three drawable setters, each passing every argument unchanged to a
 * static method of BoundItemClickListener. A single CompoundDrawablesImpl is built in the static
 * initializer and kept in IMPL, which getMaxLines2 uses. Each class declares its own dispatch
 * flag, so the keys "1" and "2" in LinesImpl and in CompoundDrawablesImpl are checked against
 * separate flags.
 */
package com.alibaba.wireless.dpl.component.tab.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TextViewCompat {
    /**
     * The outer class's flag, checked only by getMaxLines2 with key "4"; the nested classes check
     * their own flags.
     */
    private static transient ISurgeon $surgeonFlag;

    public interface TextViewCompatImpl {
        int getMaxLines(TextView textView);

        int getMinLines(TextView textView);

        void setCompoundDrawablesRelative(@NonNull TextView textView, @Nullable Drawable start, @Nullable Drawable top,
                                          @Nullable Drawable end, @Nullable Drawable bottom);

        void setCompoundDrawablesRelativeWithIntrinsicBounds(@NonNull TextView textView, @Nullable Drawable start,
                                                             @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom);

        void setCompoundDrawablesRelativeWithIntrinsicBounds(@NonNull TextView textView, int start, int top, int end,
                                                             int bottom);
    }

    /**
     * Adds nothing beyond its own dispatch flag and leaves all interface methods to subclasses.
     */
    public static abstract class BaseImpl implements TextViewCompatImpl {
        private static transient ISurgeon $surgeonFlag;
    }

    /**
     * The line getters are final, so no subclass can replace them; the drawable setters stay
     * abstract until CompoundDrawablesImpl.
     */
    public static abstract class LinesImpl extends BaseImpl {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final int getMaxLines(TextView textView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                // The dispatched value is unboxed from Integer, so the hook must return a non-null
                // Integer here.
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, textView});
            }
            return textView.getMaxLines();
        }

        @Override
        public final int getMinLines(TextView textView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, textView});
            }
            return textView.getMinLines();
        }
    }

    /**
     * Adds no members between LinesImpl and the concrete class.
     */
    public static abstract class ExtendedImpl extends LinesImpl {
        private static transient ISurgeon $surgeonFlag;
    }

    public static final class CompoundDrawablesImpl extends ExtendedImpl {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void setCompoundDrawablesRelative(@NonNull TextView textView, @Nullable Drawable start,
                                                       @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, textView, start, top, end, bottom});
                // Returning here keeps the delegation below from running once the hook has handled
                // the call.
                return;
            }
            BoundItemClickListener.setCompoundDrawablesRelative(textView, start, top, end, bottom);
        }

        @Override
        public final void setCompoundDrawablesRelativeWithIntrinsicBounds(@NonNull TextView textView,
                                                                          @Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end,
                                                                          @Nullable Drawable bottom) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, textView, start, top, end, bottom});
                return;
            }
            BoundItemClickListener.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, start, top, end, bottom);
        }

        /**
         * Resource-id overload: the four ints are passed through unchanged, under a separate key
         * "3".
         */
        @Override
        public final void setCompoundDrawablesRelativeWithIntrinsicBounds(@NonNull TextView textView, int start,
                                                                          int top, int end, int bottom) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, textView, start, top, end, bottom});
                return;
            }
            BoundItemClickListener.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, start, top, end, bottom);
        }
    }

    /**
     * Created once when the class is initialized, so it exists before any static method can run.
     */
    public static final CompoundDrawablesImpl IMPL;

    static {
        IMPL = new CompoundDrawablesImpl();
    }

    /**
     * Goes through IMPL, so two dispatch checks apply: key "4" here and key "1" in LinesImpl. If
     * neither is taken, the result equals textView.getMaxLines().
     */
    public static int getMaxLines2(@NonNull TextView textView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{textView});
        }
        return IMPL.getMaxLines(textView);
    }

}
