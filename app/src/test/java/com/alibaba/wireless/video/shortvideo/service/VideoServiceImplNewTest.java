package com.alibaba.wireless.video.shortvideo.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.sharelibrary.video.VideoUploadCallbackNew;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import upload.VideoUploadResult;

/** The short video service's upload of a local video file. */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceImplNewTest {

    /** A video file whose name has no extension goes on to the upload's auth step, which asks a user who has not signed in to sign in. */
    @Test
    public void aVideoFileWithoutExtensionGoesOnToTheUpload() {
        new VideoServiceImplNew().uploadVideoNew("/storage/emulated/0/DCIM/Camera/VID_20240101_120000", "纯棉T恤", 1001L, "secret",
                new VideoUploadCallbackNew() {
                    public void onFail(int code, String message) {}
                    public void onSuccess(VideoUploadResult result) {}
                });
        shadowOf(Looper.getMainLooper()).idle();

        // The app's toast is a view of its own.
        List<String> toast = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), toast);
        assertEquals(Collections.singletonList("请登录"), toast);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
