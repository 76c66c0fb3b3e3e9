// Stand-in for the PHA container SDK interface com.taobao.pha.core.IBuiltInLibraryInterceptor: the hook through which the
// app replaces the container's built-in script libraries. The engine that would ask it is not here, so it has no calls yet.
package com.taobao.pha.core;

public interface IBuiltInLibraryInterceptor {
}
