// Stand-in for the DinamicX template-rendering SDK class HttpDownloader: only what the app calls.
package com.taobao.android.dinamicx.template.download;

public class HttpDownloader {
}
