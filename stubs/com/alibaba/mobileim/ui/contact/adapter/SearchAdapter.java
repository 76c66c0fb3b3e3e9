// Stand-in for the IM SDK class SearchAdapter (com.alibaba.mobileim.ui.contact.adapter.SearchAdapter): only the members that the app calls.
package com.alibaba.mobileim.ui.contact.adapter;

public class SearchAdapter {
}
