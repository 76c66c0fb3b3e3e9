package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.SearchCaptureManger;
import com.alibaba.wireless.divine_imagesearch.capture.view.FEISLoadingDialog;
import com.alibaba.wireless.launch.LauncherActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Image search's analyse step: a picked picture is shown and goes to the upload; one too small for the search is refused. */
@RunWith(RobolectricTestRunner.class)
public class ImageAnalyseActivityTest {

    private Activity launcher;

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    /** The page as the album's pick opens it (GoodsCaptureHandler.onPhoneSelected: from 10, the picture's path). */
    private Activity analyse(int width, int height) throws Exception {
        File picture = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", picture);
        Bundle data = new Bundle();
        data.putInt("from", 10);
        Intent intent = SearchCaptureManger.genIntent(launcher, picture.getPath(), 0, data);
        Activity page = Robolectric.buildActivity(ImageAnalyseActivity.class, intent).setup().get();
        // The picture is read on a background task, as on a device: wait (in short steps) for its answer, a dialog.
        for (int i = 0; i < 40 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return page;
    }

    @Test
    public void aPickedPictureIsShownAndUploaded() throws Exception {
        Activity page = analyse(400, 300);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) page.findViewById(R.id.query_image)).getDrawable();
        assertNotNull(shown);
        assertEquals(400, shown.getBitmap().getWidth());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof FEISLoadingDialog && loading.isShowing());
    }

    @Test
    public void aTooSmallPictureIsRefused() throws Exception {
        analyse(40, 40);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(find(refused.getWindow().getDecorView(), "图片尺寸过小，请更换成清晰图片后再试哦"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
