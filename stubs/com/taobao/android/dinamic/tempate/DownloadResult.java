// Stand-in for the Dinamic (first-generation template) SDK class DownloadResult: only what the app calls.
package com.taobao.android.dinamic.tempate;

public class DownloadResult {
    /** The templates that finished downloading. */
    public java.util.ArrayList<DinamicTemplate> finishedTemplates;
}
