// Stand-in for the outside interface AlbumPreviewListener (com.cyrarex.imagesearch.component.preview, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.component.preview;

public interface AlbumPreviewListener {
    void onClick(AlbumImageVO a0);

    void onShow(AlbumImageVO a0);
}
