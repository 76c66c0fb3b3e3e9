// Stand-in for the IM SDK interface CropImageView (com.alibaba.mobileim.kit.photodeal.widget.CropImageView): only the members that the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

public interface CropImageView {
}
