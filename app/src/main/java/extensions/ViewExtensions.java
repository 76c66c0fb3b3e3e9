package extensions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Showing and hiding views and setting up lists. Visibility is assigned only when it changes.
 */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    public static void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /** Gives the list its layout manager and then its adapter. */
    public static void setup(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
