package com.taobao.taopai.container.image.impl.module.paster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.taobao.tixel.dom.nle.impl.DefaultPasterTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The sticker layer of an image page, merged into the published picture. */
@RunWith(RobolectricTestRunner.class)
public class PasterOverlayModuleTest {

    @Test
    public void aStickerWhoseImageFailsToLoadStillEndsTheMerge() {
        PasterTrack sticker = new DefaultPasterTrack();
        sticker.setSourceUri("https://img.market.example/sticker/1.png");
        sticker.setPosition(new Point(50, 50));
        sticker.setScale(1f);
        List<PasterTrack> stickers = new ArrayList<>();
        stickers.add(sticker);

        List<Bitmap> merged = new ArrayList<>();
        new PasterOverlayModule().merge(0, RuntimeEnvironment.getApplication(), 100, 100, stickers, merged::add);

        assertEquals(1, merged.size());
        assertNotNull(merged.get(0));
    }
}
