/*
 * Wraps a FalcoSpan as the trace of one Fragment's lifecycle. Construction tags the span with
 * component type "Fragment". Each of the eleven lifecycle methods records a stage under a fixed
 * name through the inherited putLifeStage and returns that FalcoStage. createSpan needs both a
 * fragment and a tracer from OpenTracingPlugin, and it reuses a span already held in SpanCollect
 * for the fragment. Otherwise it builds a new span, optionally as a child of a given parent, and
 * caches it under the fragment's hash code.
 */
package com.alibaba.wireless.opentracing.span;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.opentracing.OpenTracingPlugin;
import com.alibaba.wireless.opentracing.base.BaseComponentSpanImp;
import com.alibaba.wireless.opentracing.core.SpanCollect;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.TLog;

public class FragmentSpanImp extends BaseComponentSpanImp implements IFragmentSpan {
    private static final String ON_ATTACH = "onAttach";
    private static final String ON_CREATE = "onCreate";
    private static final String ON_CREATE_VIEW = "onCreateView";
    /**
     * The recorded name is "onActivityCreate", not the method name onActivityCreated, so queries
     * must use this string.
     */
    private static final String ON_ACTIVITY_CREATED = "onActivityCreate";
    private static final String ON_START = "onStart";
    private static final String ON_RESUME = "onResume";
    private static final String ON_PAUSE = "onPause";
    private static final String ON_STOP = "onStop";
    private static final String ON_DESTROY_VIEW = "onDestroyView";
    private static final String ON_DESTROY = "onDestroy";
    private static final String ON_DETACH = "onDetach";

    public FragmentSpanImp(FalcoSpan falcoSpan) {
        super(falcoSpan);
        falcoSpan.setTag("AUTO_COMPONENT_TYPE", "Fragment");
    }

    @Override
    public FalcoStage onAttach() {
        return putLifeStage(ON_ATTACH);
    }

    @Override
    public FalcoStage onCreate() {
        return putLifeStage(ON_CREATE);
    }

    @Override
    public FalcoStage onCreateView() {
        return putLifeStage(ON_CREATE_VIEW);
    }

    @Override
    public FalcoStage onActivityCreated() {
        return putLifeStage(ON_ACTIVITY_CREATED);
    }

    @Override
    public FalcoStage onStart() {
        return putLifeStage(ON_START);
    }

    @Override
    public FalcoStage onResume() {
        return putLifeStage(ON_RESUME);
    }

    @Override
    public FalcoStage onPause() {
        return putLifeStage(ON_PAUSE);
    }

    @Override
    public FalcoStage onStop() {
        return putLifeStage(ON_STOP);
    }

    @Override
    public FalcoStage onDestroyView() {
        return putLifeStage(ON_DESTROY_VIEW);
    }

    @Override
    public FalcoStage onDestroy() {
        return putLifeStage(ON_DESTROY);
    }

    @Override
    public FalcoStage onDetach() {
        return putLifeStage(ON_DETACH);
    }


    public static FragmentSpanImp createSpan(Fragment fragment, Span parent, String operationName) {
        // Null is returned when the fragment is null or no tracer is set. The log names the
        // fragment class, or the text "null" when there is no fragment, so callers must handle a
        // null result.
        if (fragment == null || OpenTracingPlugin.instance().getTracer() == null) {
            TLog.loge("OpenTracing", "Tracer is null",
                    "Tracing not available in current Fragment, "
                            + (fragment == null ? "null" : fragment.getClass().getSimpleName()));
            return null;
        }
        FragmentSpanImp componentSpan = SpanCollect.instance().getSpan(fragment);
        if(componentSpan != null){
            return componentSpan;
        }
        FragmentSpanBuilder builder = FragmentSpanBuilder.newInstance("Wireless", operationName);
        // The tag key here is "PageClass" with a capital P, while ActivitySpanImp uses
        // "pageClass", so queries across both kinds of span must allow for the two spellings.
        builder.withTag("PageClass", fragment.getClass().getSimpleName());
        // The span is linked to a parent only when one is given, for example an activity's span.
        // With a null parent, asChildOf is never called.
        if (parent != null) {
            builder.asChildOf(parent);
        }
        componentSpan = builder.start();
        // Caching the span means later createSpan calls for the same fragment should return it
        // instead of starting a second span.
        SpanCollect.instance().putSpan(fragment.hashCode(), componentSpan);
        return componentSpan;
    }


}
