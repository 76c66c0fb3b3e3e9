package com.alibaba.mobileim.tribeinfo.ui;

import android.graphics.Bitmap;

/**
 * The head (avatar) view that TribeHeadModifyHelper updates after a head is picked and uploaded:
 * the bitmap to show, the local file it was saved to, and the path the server gave it.
 */
public interface IHeadImageView {

    void setImageBitmap(Bitmap bitmap);

    void setImagePath(String path);

    void setServerPath(String path);
}
