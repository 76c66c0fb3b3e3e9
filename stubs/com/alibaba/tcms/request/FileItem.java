// Stand-in for the IM SDK class FileItem (com.alibaba.tcms.request.FileItem): only the members that the app calls.
package com.alibaba.tcms.request;

public class FileItem {
}
