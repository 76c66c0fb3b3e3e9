// Stand-in for the IM SDK class MultiPickGalleryActivity (com.alibaba.mobileim.ui.multi.lightservice.MultiPickGalleryActivity): only the members that the app calls.
package com.alibaba.mobileim.ui.multi.lightservice;

public class MultiPickGalleryActivity {
}
