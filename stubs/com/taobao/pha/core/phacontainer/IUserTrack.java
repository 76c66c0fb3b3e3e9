// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IUserTrack. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IUserTrack {
    default void updatePageName(android.app.Activity p0, String p1) { }
    default void skipPage(android.app.Activity p0) { }
    default void pageDisappear(android.app.Activity p0) { }
    default void pageAppear(android.app.Activity p0, String p1) { }
    default void destroy() { }
    default void refreshUT(android.app.Activity p0, String p1) { }
}
