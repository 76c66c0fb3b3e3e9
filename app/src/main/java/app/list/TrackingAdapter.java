/*
 * RecyclerView adapter built on RocBaseAdapter that times view holder creation and binding. It
 * reports each duration, with the component's protocol page id and component type, to the
 * Cybertron monitor. In a staggered grid it makes cells span the full width unless their cell type
 * is 2. monitorLog forwards render exceptions to the monitor only after enableMonitor has been
 * called.
 */
package app.list;

import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.opentracing.api.SpanContext;

public final class TrackingAdapter extends RocBaseAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * False until enableMonitor is called, and nothing here sets it back.
     */
    public boolean monitorEnabled;

    public TrackingAdapter() {
    }

    public final void enableMonitor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(true)});
            return;
        }
        this.monitorEnabled = true;
    }

    public TrackingAdapter(SpanContext spanContext) {
        super(spanContext);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull BaseViewHolder baseViewHolder) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, baseViewHolder});
            return;
        }
        super.onViewAttachedToWindow(baseViewHolder);
        // Full span is applied only after the parent's attach logic, and only to holders that have
        // a component.
        ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
        // Every cell except cell type 2 spans the full width of the staggered grid.
        if ((layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) && baseViewHolder.component != null && baseViewHolder.component.getCellType() != 2) {
            ((StaggeredGridLayoutManager.LayoutParams) baseViewHolder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    @NonNull
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (BaseViewHolder) iSurgeon.surgeon$dispatch("2", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the measured time,
        // which covers only the parent's creation.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        BaseViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        // Holders without a component are still returned but are not reported.
        if (onCreateViewHolder.component != null) {
            CybertronManager.getMonitor().trackCreateView(onCreateViewHolder.component.getProtocolPageId(), onCreateViewHolder.component.getComponentType(), true, SystemClock.elapsedRealtime() - elapsedRealtime);
        }
        return onCreateViewHolder;
    }

    /**
     * The second argument is passed first to trackRenderViewException; with monitoring off, the
     * call does nothing.
     */
    @Override
    public final void monitorLog(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str, str2});
        } else if (this.monitorEnabled) {
            CybertronManager.getMonitor().trackRenderViewException(str2, str);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, baseViewHolder, Integer.valueOf(i)});
            return;
        }
        // Only the parent's bind is timed, so a bind that starts at 1000 ms and ends at 1012 ms is
        // reported as 12.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        super.onBindViewHolder(baseViewHolder, i);
        if (baseViewHolder.component != null) {
            CybertronManager.getMonitor().trackBindView(baseViewHolder.component.getProtocolPageId(), baseViewHolder.component.getComponentType(), true, SystemClock.elapsedRealtime() - elapsedRealtime);
        }
    }
}
