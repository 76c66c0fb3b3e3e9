// Stand-in for the IM SDK class FileItem (com.alibaba.tcms.request.FileItem): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.tcms.request;

public class FileItem {
}
