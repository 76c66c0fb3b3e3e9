// Stand-in for the IM SDK class SearchFilter (com.alibaba.mobileim.ui.uicommon.SearchFilter): only the members that the app calls.
package com.alibaba.mobileim.ui.uicommon;

public class SearchFilter {
}
