// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.listeners.IWeexUnicornListener. The engine itself is not here.
package com.taobao.android.weex_framework.listeners;

public interface IWeexUnicornListener {
}
