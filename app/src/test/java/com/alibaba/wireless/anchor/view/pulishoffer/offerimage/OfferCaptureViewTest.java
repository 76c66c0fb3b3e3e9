package com.alibaba.wireless.anchor.view.pulishoffer.offerimage;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The capture view shows the image set on it. */
@RunWith(RobolectricTestRunner.class)
public class OfferCaptureViewTest {

    @Test
    public void imageSetOnANewViewIsShownInIt() {
        OfferCaptureView view = new OfferCaptureView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        view.setImg(bitmap);

        ImageView img = view.findViewById(R.id.img);
        assertSame(bitmap, ((BitmapDrawable) img.getDrawable()).getBitmap());
    }
}
