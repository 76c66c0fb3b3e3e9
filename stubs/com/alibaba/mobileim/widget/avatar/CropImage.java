// Stand-in for the IM SDK class CropImage (com.alibaba.mobileim.widget.avatar.CropImage): only the members that the app calls.
package com.alibaba.mobileim.widget.avatar;

public class CropImage {
}
