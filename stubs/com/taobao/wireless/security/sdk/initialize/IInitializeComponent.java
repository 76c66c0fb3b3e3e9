// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IInitializeComponent: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.initialize;

public interface IInitializeComponent {
}
