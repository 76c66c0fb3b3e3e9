// Stand-in for the PHA container SDK class com.taobao.pha.core.DefaultBuiltInLibraryInterceptor: the interceptor used when
// the app sets none, which keeps the built-in libraries as they are.
package com.taobao.pha.core;

public class DefaultBuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {
}
