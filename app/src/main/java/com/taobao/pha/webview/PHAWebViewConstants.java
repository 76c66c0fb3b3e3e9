/*
 * Groups integer constants used as activity request codes and as identifiers for finish, progress
 * and title events.
 */
package com.taobao.pha.webview;

public class PHAWebViewConstants {

    public final static int FILECHOOSER_REQUEST_CODE = 2688;

    public final static int BASE_OPENWINDOW_REQUEST_CODE = 7000;

    public static final int ACTIVITY_FINSH = 1102;

    public static final int PROGRESS_PAGE_FINSH = 1103;

    public static final int GET_TITLE = 1104;

    public static final int WEBVIEW_PROGRESS_CHANGE = 1125;

}
