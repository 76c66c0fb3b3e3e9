// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.ITabContainerHandler:
// the app's hooks into a tab container activity (create, menu, downgrade to another page, destroy). The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface ITabContainerHandler {
    <T> T getTabContainerProxy(android.content.Context context);

    default void onCreate(androidx.appcompat.app.AppCompatActivity activity) { }

    default boolean onCreateOptionsMenu(androidx.appcompat.app.AppCompatActivity activity, android.view.Menu menu) { return false; }

    /** The container cannot show its page: the app opens the URL another way. */
    default void downgrade(androidx.appcompat.app.AppCompatActivity activity, String url) { }

    default void onDestroy() { }
}
