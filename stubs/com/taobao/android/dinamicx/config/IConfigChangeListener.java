// Stand-in for the DinamicX template-rendering SDK interface IConfigChangeListener: only what the app calls.
package com.taobao.android.dinamicx.config;

public interface IConfigChangeListener {
}
