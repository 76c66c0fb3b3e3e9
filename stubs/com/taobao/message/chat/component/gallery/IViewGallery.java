// Stand-in for the message SDK interface com.taobao.message.chat.component.gallery.IViewGallery (outside code, not in the
// tree): the gallery view as its presenter drives it.
package com.taobao.message.chat.component.gallery;

public interface IViewGallery {
    /** Scrolls the gallery list so its last item is in view. */
    void scrollToBottom();
}
