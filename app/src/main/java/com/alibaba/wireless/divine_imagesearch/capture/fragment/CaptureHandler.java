/*
 * Callbacks a capture screen sends out when the album or history is opened, an image is picked by
 * URL with its source and extras, or a photo is saved to a file.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import android.app.Activity;
import android.os.Bundle;

public interface CaptureHandler {
    void onClickAlbum(Activity photoFragment);

    void onHistoryClicked(Activity photoFragment);

    void onHistoryClicked(Activity photoFragment, String historyUri);

    void onPhoneSelected(Activity photoFragment, String imageUrl, int source, Bundle extra);

    void onPhotoTaken(Activity photoFragment, String filePath, int source);
}
