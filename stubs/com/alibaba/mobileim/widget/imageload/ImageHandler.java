// Stand-in for the IM SDK interface ImageHandler (com.alibaba.mobileim.widget.imageload.ImageHandler): only the members that the app calls.
package com.alibaba.mobileim.widget.imageload;

public interface ImageHandler {
}
