/*
 * Gives every RecyclerView item a 17-pixel bottom offset, and adapter position 0 alone a 15-pixel
 * top offset, unless the instrumentation hook takes the call.
 */
package melvitro.chart.popup;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(@NonNull final Rect rect, @NonNull final View view, @NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.State state) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            $surgeon.surgeon$dispatch("1", new Object[]{this, rect, view, recyclerView, state});
        } else {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view without an adapter
            // position, so such a view gets a top offset of 0.
            rect.set(0, (recyclerView.getChildAdapterPosition(view) == 0 ? 15 : 0) + 0, 0, 17 + 0);
        }
    }
}
