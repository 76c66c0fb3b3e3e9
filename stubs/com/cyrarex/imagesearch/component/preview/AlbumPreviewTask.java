// Stand-in for the outside class AlbumPreviewTask (com.cyrarex.imagesearch.component.preview, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.component.preview;

import android.view.View;
import androidx.fragment.app.FragmentActivity;

public class AlbumPreviewTask {
    public AlbumPreviewTask() {
    }

    public Object listener;

    public AlbumPreviewTask(FragmentActivity activity, View a1, int a2, int a3, Object a4) {
    }

    public void execute() {
    }
}
