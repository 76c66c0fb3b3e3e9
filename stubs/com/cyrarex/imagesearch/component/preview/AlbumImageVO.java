// Stand-in for the outside class AlbumImageVO (com.cyrarex.imagesearch.component.preview, not served): one picture
// of the phone's album as the image-search preview shows it: its media id, file path and a small bitmap of it.
package com.cyrarex.imagesearch.component.preview;

import android.graphics.Bitmap;

public class AlbumImageVO {
    public AlbumImageVO() {
    }

    public long id;

    public String imgFilePath;

    public Bitmap bitmap;
}
