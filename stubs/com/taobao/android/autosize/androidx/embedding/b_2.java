// Stand-in for the autosize (screen size) SDK's activity-embedding set-up (class b_2): only what the app calls.
// No split rules are defined here, so activities are never shown side by side.
package com.taobao.android.autosize.androidx.embedding;

public class b_2 {
    public static void a(android.content.Context context) {
        android.util.Log.d("TBAutoSize", "activity embedding: no split rules");
    }
}
