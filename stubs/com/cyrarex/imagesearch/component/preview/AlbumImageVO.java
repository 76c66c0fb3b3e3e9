// Stand-in for the outside class AlbumImageVO (com.cyrarex.imagesearch.component.preview, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.component.preview;

public class AlbumImageVO {
    public AlbumImageVO() {
    }

    public String imgFilePath;
}
