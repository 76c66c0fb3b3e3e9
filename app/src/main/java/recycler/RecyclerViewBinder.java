package recycler;

import androidx.recyclerview.widget.RecyclerView;

/** Gives a list its layout manager and adapter. */
public final class RecyclerViewBinder {
    private RecyclerViewBinder() {
    }

    public static void bind(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
