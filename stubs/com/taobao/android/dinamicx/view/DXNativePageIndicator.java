// Stand-in for the DinamicX template-rendering SDK class DXNativePageIndicator: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXNativePageIndicator {
    /** Views put aside by type for reuse: a get hands back (and removes) the last one put under the type. */
    public static class RecycledViewPool {
        private final android.util.SparseArray<java.util.ArrayDeque<android.view.View>> views = new android.util.SparseArray<>();

        public void putRecycledView(int type, android.view.View view) {
            if (view == null) return;
            java.util.ArrayDeque<android.view.View> q = views.get(type);
            if (q == null) views.put(type, q = new java.util.ArrayDeque<>());
            q.push(view);
        }

        public android.view.View getRecycledView(int type) {
            java.util.ArrayDeque<android.view.View> q = views.get(type);
            return q == null ? null : q.poll();
        }
    }
}
