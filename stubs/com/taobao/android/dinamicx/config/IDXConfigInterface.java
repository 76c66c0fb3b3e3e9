// Stand-in for the DinamicX template-rendering SDK interface IDXConfigInterface: only what the app calls.
package com.taobao.android.dinamicx.config;

public interface IDXConfigInterface {
}
