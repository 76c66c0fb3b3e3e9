/*
 * Abstract span builder that forwards every builder option to a FalcoSpanBuilder, which it gets
 * from the tracer singleton for the given modelName and scene, and returns itself for chaining.
 * Subclasses supply start(), which must produce the component span type T. Each option first
 * checks the dispatcher slot and returns the dispatcher's result when it supports that method's
 * key.
 */
package com.alibaba.wireless.opentracing.base;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.Tracer;
import com.taobao.opentracing.api.tag.Tag;

/**
 * T is bound to BaseComponentSpanImp, so start() always yields a span that wraps a business span
 * and tracks component life stages.
 */
public abstract class LifeComponentSpanBuilder<T extends BaseComponentSpanImp> implements Tracer.SpanBuilder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds every option set through this builder; it is protected, so subclasses can read it in
     * start().
     */
    protected FalcoTracer.FalcoSpanBuilder mFalcoSpanBuilder;
    private String modelName;
    private String scene;

    /**
     * The underlying builder is created here, so the tracer singleton is asked for it when this
     * object is constructed, before any option is set.
     */
    public LifeComponentSpanBuilder(String modelName, String scene) {
        this.modelName = modelName;
        this.scene = scene;
        this.mFalcoSpanBuilder = com.taobao.analysis.v3.Tracer.getInstance()
            .buildSpan(modelName, scene);
    }

    /**
     * Each option returns this wrapper instead of the underlying builder's return value, so a
     * chain stays on this builder and ends in its start().
     */
    @Override
    public LifeComponentSpanBuilder asChildOf(SpanContext spanContext) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("1", new Object[]{this, spanContext});
        }
        mFalcoSpanBuilder.asChildOf(spanContext);
        return this;
    }

    @Override
    public LifeComponentSpanBuilder asChildOf(Span span) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("2", new Object[]{this, span});
        }
        mFalcoSpanBuilder.asChildOf(span);
        return this;
    }

    @Override
    public LifeComponentSpanBuilder addReference(String referenceType, SpanContext referencedContext) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("3", new Object[]{this, referenceType, referencedContext});
        }
        mFalcoSpanBuilder.addReference(referenceType, referencedContext);
        return this;
    }

    @Override
    public LifeComponentSpanBuilder ignoreActiveSpan() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        mFalcoSpanBuilder.ignoreActiveSpan();
        return this;
    }

    @Override
    public LifeComponentSpanBuilder withTag(String key, String value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "5")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("5", new Object[]{this, key, value});
        }
        mFalcoSpanBuilder.withTag(key, value);
        return this;
    }

    @Override
    public LifeComponentSpanBuilder withTag(String key, boolean value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("6", new Object[]{this, key, value});
        }
        mFalcoSpanBuilder.withTag(key, value);
        return this;
    }

    @Override
    public LifeComponentSpanBuilder withTag(String key, Number value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "7")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("7", new Object[]{this, key, value});
        }
        mFalcoSpanBuilder.withTag(key, value);
        return this;
    }

    @Override
    public <VALUE> LifeComponentSpanBuilder withTag(Tag<VALUE> tag, VALUE value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "8")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("8", new Object[]{this, tag, value});
        }
        mFalcoSpanBuilder.withTag(tag,value);
        return this;
    }


    /**
     * The start time is taken in microseconds and passed through unchanged.
     */
    @Override
    public LifeComponentSpanBuilder withStartTimestamp(long microseconds) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "9")) {
            return (LifeComponentSpanBuilder) $surgeon.surgeon$dispatch("9", new Object[]{this, microseconds});
        }
        mFalcoSpanBuilder.withStartTimestamp(microseconds);
        return this;
    }

    /**
     * The only abstract step: a subclass turns the configured mFalcoSpanBuilder into T. Because
     * the BaseComponentSpanImp constructor rejects a span without a module or scene, the span it
     * wraps must have both set.
     */
    @Override
    public abstract T start();
}
