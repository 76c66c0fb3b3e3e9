/*
 * Wraps a FalcoSpan and passes each span operation on to it, but every method first asks the
 * static surgeon hook whether a replacement is registered under that method's own string key, and
 * if so hands the call there instead. The constructor takes the span to wrap and refuses one whose
 * module or scene is null at that moment. startStage is the one method with logic of its own: it
 * gets a stage from customStage, which also runs through the hook, then records it in the
 * per-instance stages list and starts it once. State is the per-instance delegate and stages list
 * plus the single static hook shared by all instances.
 */
package wireless.tracing;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.tag.Tag;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Forwards every call to the wrapped span. Each method can be replaced at runtime
 * through the surgeon hot-patch hook before the delegate is reached.
 */
public abstract class FalcoSpanWrapper implements FalcoSpan {
    /**
     * Shared by every instance and read once per call into a local. When InstrumentAPI.support
     * accepts the method's key, the arguments go to surgeon$dispatch as an array whose slot 0 is
     * this, followed by the parameters in order, and that result is returned without reaching the
     * delegate.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stages begun through startStage, in the order they were added; membership is checked with
     * the stage's equals, so equal stages are started at most once per wrapper.
     */
    public final ArrayList<FalcoStage> stages = new ArrayList<>();
    /**
     * Receives every forwarded call; assigned once here and never replaced.
     */
    public final FalcoSpan delegate;

    public FalcoSpanWrapper(FalcoSpan falcoSpan) {
        new ConcurrentHashMap<>();
        this.delegate = falcoSpan;
        // Checked at construction time only: a span with a null module or a null scene makes the
        // constructor throw a RuntimeException, and a null span fails earlier on the getModule
        // call itself.
        if (falcoSpan.getModule() == null || falcoSpan.getScene() == null) {
            throw new RuntimeException("module or scene neither be null");
        }
    }

    /** Creates the named stage and starts it, unless it is already tracked. */
    public final FalcoStage startStage(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (FalcoStage) surgeon.surgeon$dispatch("27", new Object[]{this, str});
        }
        // Goes through customStage, so a patch under key "8" also changes which stage startStage
        // tracks and starts.
        FalcoStage customStage = customStage(str);
        ArrayList<FalcoStage> stages = this.stages;
        // An equal stage already in the list is returned as it is, without a second start call.
        if (stages.contains(customStage)) {
            return customStage;
        }
        // Added before start runs, so the stage stays in the list even if start throws.
        stages.add(customStage);
        customStage.start(null);
        return customStage;
    }

    @Override
    public final SpanContext context() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (SpanContext) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.delegate.context();
    }

    @Override
    public final FalcoStage customStage(@NonNull String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (FalcoStage) surgeon.surgeon$dispatch("8", new Object[]{this, str});
        }
        return this.delegate.customStage(str);
    }

    @Override
    public final void debugLog(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, str});
            return;
        }
        this.delegate.debugLog(str);
    }

    /**
     * Not final, unlike finish(), finish(long) and finish(long, String), so a subclass can
     * override this overload; the hook check still runs first unless the override skips it.
     */
    @Override
    public void finish(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
            return;
        }
        this.delegate.finish(str);
    }

    @Override
    public final long finishTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            // surgeon$dispatch returns an Object, so the patched value is cast to Long and unboxed
            // to the primitive return type.
            return (Long) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        return this.delegate.finishTime();
    }

    @Override
    public final String getBaggageItem(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this, str});
        }
        return this.delegate.getBaggageItem(str);
    }

    @Override
    public final String getLayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.delegate.getLayer();
    }

    @Override
    public final String getModule() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.delegate.getModule();
    }

    @Override
    public final String getScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.delegate.getScene();
    }

    /**
     * All four log overloads are non-final and can be overridden by subclasses, while the setters
     * and getters cannot.
     */
    @Override
    public Span log(Map<String, ?> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Span) surgeon.surgeon$dispatch("14", new Object[]{this, map});
        }
        return this.delegate.log(map);
    }

    @Override
    public final String operationName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return this.delegate.operationName();
    }

    @Override
    public final void releaseLog(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.delegate.releaseLog(str);
    }

    /**
     * Returns whatever the delegate returns, not this wrapper, so further calls chained on that
     * result go to that object and no longer pass through these hooks.
     */
    @Override
    public final Span setBaggageItem(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Span) surgeon.surgeon$dispatch("18", new Object[]{this, str, str2});
        }
        return this.delegate.setBaggageItem(str, str2);
    }

    @Override
    public final Span setOperationName(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Span) surgeon.surgeon$dispatch("20", new Object[]{this, str});
        }
        return this.delegate.setOperationName(str);
    }

    @Override
    public final Span setTag(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Span) surgeon.surgeon$dispatch("10", new Object[]{this, str, str2});
        }
        return this.delegate.setTag(str, str2);
    }

    @Override
    public final boolean shouldExportSpanStartLog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            // Cast to Boolean and unboxed, as with the Long returns above.
            return (Boolean) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return this.delegate.shouldExportSpanStartLog();
    }

    @Override
    public final long startTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Long) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.delegate.startTime();
    }

    @Override
    public final Map<String, ?> tags() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Map) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return this.delegate.tags();
    }

    @Override
    @NonNull
    public final String toString() {
        ISurgeon surgeon = $surgeonFlag;
        // Without a patch under key "31" the text is the delegate's own toString, or "" when the
        // delegate field is null.
        if (InstrumentAPI.support(surgeon, "31")) {
            return (String) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        FalcoSpan falcoSpan = this.delegate;
        return falcoSpan == null ? "" : falcoSpan.toString();
    }

    @Override
    public final void debugLog(String str, Map<String, ?> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, str, map});
            return;
        }
        this.delegate.debugLog(str, map);
    }

    @Override
    public final void finish(long j, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The long j is autoboxed into the argument array, so a patch receives a Long in slot
            // 1 and the message in slot 2.
            surgeon.surgeon$dispatch("6", new Object[]{this, j, str});
            return;
        }
        this.delegate.finish(j, str);
    }

    @Override
    public Span log(long j, Map<String, ?> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Span) surgeon.surgeon$dispatch("15", new Object[]{this, j, map});
        }
        return this.delegate.log(j, map);
    }

    @Override
    public final void releaseLog(String str, Map<String, ?> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, str, map});
            return;
        }
        this.delegate.releaseLog(str, map);
    }

    @Override
    public final Span setTag(String str, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // The boolean z is autoboxed to Boolean in the dispatch array before reaching the
            // patch.
            return (Span) surgeon.surgeon$dispatch("11", new Object[]{this, str, z});
        }
        return this.delegate.setTag(str, z);
    }

    @Override
    public final void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        this.delegate.finish();
    }

    @Override
    public Span log(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Span) surgeon.surgeon$dispatch("16", new Object[]{this, str});
        }
        return this.delegate.log(str);
    }

    @Override
    public final Span setTag(String str, Number number) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Span) surgeon.surgeon$dispatch("12", new Object[]{this, str, number});
        }
        return this.delegate.setTag(str, number);
    }

    @Override
    public final <T> Span setTag(Tag<T> tag, T t) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Span) surgeon.surgeon$dispatch("13", new Object[]{this, tag, t});
        }
        return this.delegate.setTag(tag, t);
    }

    @Override
    public final void finish(long j) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            // finish(long) uses key "22" and finish() uses "21", so each overload must be patched
            // on its own.
            surgeon.surgeon$dispatch("22", new Object[]{this, j});
            return;
        }
        this.delegate.finish(j);
    }

    @Override
    public Span log(long j, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Span) surgeon.surgeon$dispatch("17", new Object[]{this, j, str});
        }
        return this.delegate.log(j, str);
    }
}
