/*
 * Wraps a span builder made in the constructor from the tracer reached through o.a_2.a, using
 * "Wireless" and the given name, and forwards each fluent call to it while returning this wrapper
 * so a chain stays on the wrapper and its hooks. Each method first checks the shared static
 * surgeon hook under its own key, as in FalcoSpanWrapper. Subclasses supply start, which has to
 * turn the configured builder into the span they return.
 */
package wireless.tracing;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import app.span2.ActivitySpan;
import com.taobao.analysis.v3.o;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.Tracer;
import com.taobao.opentracing.api.tag.Tag;

/**
 * Forwards builder calls to a span builder of the shared tracer. Each method can be
 * replaced at runtime through the surgeon hot-patch hook.
 */
public abstract class SpanBuilderWrapper<T extends FalcoSpanWrapper> implements Tracer.SpanBuilder {
    /**
     * One hook for all instances; a patched method must itself return a SpanBuilderWrapper, since
     * the result is cast to that type.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once per wrapper and mutated by every chained call; no method here replaces it.
     */
    public final o.b_2 builder;

    public SpanBuilderWrapper(String str) {
        o tracer = o.a_2.a;
        // b_2 is created through tracer.new, so each builder is bound to the tracer instance read
        // on the line above.
        this.builder = tracer.new b_2("Wireless", str);
    }

    @Override
    public final Tracer.SpanBuilder addReference(String str, SpanContext spanContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("3", new Object[]{this, str, spanContext});
        }
        this.builder.addReference(str, spanContext);
        // Returns this rather than the builder's own return value, so the next chained call also
        // runs through the hook check.
        return this;
    }

    @Override
    public final Tracer.SpanBuilder asChildOf(Span span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("2", new Object[]{this, span});
        }
        this.builder.asChildOf(span);
        return this;
    }

    /**
     * Declared to return SpanBuilderWrapper rather than Tracer.SpanBuilder, so callers can chain
     * wrapper methods such as start after it without a cast.
     */
    @Override
    public final SpanBuilderWrapper withTag(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("5", new Object[]{this, str, str2});
        }
        this.builder.withTag(str, str2);
        return this;
    }

    @Override
    public final Tracer.SpanBuilder ignoreActiveSpan() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Writes the builder's field e directly instead of calling a builder method, then returns
        // this.
        this.builder.e = true;
        return this;
    }

    @Override
    public final Tracer.SpanBuilder withStartTimestamp(long j) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // Boxes j explicitly with Long.valueOf for the dispatch array, where FalcoSpanWrapper
            // relies on autoboxing.
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(j)});
        }
        // Stores the timestamp straight into the builder's field b; no range or sign check is made
        // here.
        this.builder.b = j;
        return this;
    }

    @Override
    public final Tracer.SpanBuilder withTag(Tag tag, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("8", new Object[]{this, tag, obj});
        }
        this.builder.withTag(tag, obj);
        return this;
    }

    @Override
    public final Tracer.SpanBuilder asChildOf(SpanContext spanContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, spanContext});
        }
        this.builder.asChildOf(spanContext);
        return this;
    }

    @Override
    public final Tracer.SpanBuilder withTag(String str, Number number) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("7", new Object[]{this, str, number});
        }
        this.builder.withTag(str, number);
        return this;
    }

    @Override
    public final Tracer.SpanBuilder withTag(String str, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (SpanBuilderWrapper) surgeon.surgeon$dispatch("6", new Object[]{this, str, Boolean.valueOf(z)});
        }
        this.builder.withTag(str, z);
        return this;
    }

    /**
     * Abstract and not hooked here; each subclass decides how the builder set up by the chained
     * calls above becomes the returned ActivitySpan.
     */
    @Override
    public abstract ActivitySpan start();
}
