/*
 * Installs a factory on the context's LayoutInflater so that layouts naming the
 * AlibabaTitleBarView tag are inflated as AlibabaSellerTitleBarView. init must run before that
 * inflater inflates such layouts. For any other tag the factory returns null, and the inflater
 * falls back to its own view creation. init and both factory methods first offer the call to
 * surgeon$dispatch when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.AlibabaSellerTitleBarView;

import java.lang.reflect.Field;

/**
 * 这边替换系统的Layout，将一些自己的xml,加入。
 *
 */
public class LayoutInflaterManager {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 加入自己定定义的ViewGroup
     *
     * @param context
     */
    public static void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context});
            return;
        }
        LayoutInflater.Factory factory2 = new LayoutInflater.Factory2() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public View onCreateView(View parent, String name, Context context,
                                     AttributeSet attrs) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (View) surgeon.surgeon$dispatch("1", new Object[]{this, parent, name, context, attrs});
                }
                // Matching is on the full tag string exactly as written in the layout XML.
                if (name.equals("com.alibaba.wireless.widget.layout.AlibabaTitleBarView")) {
                    return new AlibabaSellerTitleBarView(context, attrs);
                }
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (View) surgeon.surgeon$dispatch("2", new Object[]{this, name, context, attrs});
                }
                // The parentless variant forwards with a null parent, so a single rule serves both
                // entry points.
                return onCreateView(null, name, context, attrs);
            }
        };

        try {
            Class clazz = LayoutInflater.class;
            // Writing the private mFactory2 field directly replaces any factory already there,
            // where setFactory2 would throw instead. A reflection failure is printed and leaves
            // the inflater unchanged.
            Field field = clazz.getDeclaredField("mFactory2");
            field.setAccessible(true);
            // Only the inflater returned by LayoutInflater.from for this context is changed.
            field.set(LayoutInflater.from(context), factory2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
