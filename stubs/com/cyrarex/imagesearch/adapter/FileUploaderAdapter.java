// Stand-in for the outside class FileUploaderAdapter (com.cyrarex.imagesearch.adapter, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.adapter;

import android.os.Handler;

public class FileUploaderAdapter {
    public FileUploaderAdapter() {
    }

    public void cancel(String a0) {
    }

    public void doUploadFile(String a0, Handler handler) {
    }
}
