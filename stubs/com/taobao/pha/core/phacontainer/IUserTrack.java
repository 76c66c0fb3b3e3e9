// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IUserTrack. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IUserTrack {
    default void destroy() { }
    default void pageDisappear(androidx.fragment.app.FragmentActivity p0) { }
    default void skipPage(androidx.fragment.app.FragmentActivity p0) { }
    default void pageAppear(androidx.fragment.app.FragmentActivity p0, Object p1) { }
    default void updatePageName(androidx.fragment.app.FragmentActivity p0, Object p1) { }
    default void refreshUT(android.app.Activity p0, String p1) { }
}
