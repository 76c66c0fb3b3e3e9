package com.taobao.ugcvision.liteeffect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.ugcvision.core.script.models.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A template image filled from the external bitmap list follows a replaced bitmap. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void aNewBitmapAtAnIndexDropsTheMediaMadeFromTheOldOne() {
        DataManager dataManager = new DataManager();
        ImageModel model = new ImageModel(30f);
        model.externalIndex = 0;
        TestMedia oldMedia = new TestMedia();
        dataManager.putImage(0, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        dataManager.putImageMedia(model, oldMedia);

        dataManager.putImage(0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        assertNull(dataManager.getImageMedia(model));
        assertFalse(oldMedia.isValid());
    }

    private static class TestMedia extends ImageMedia {
        TestMedia() {
            notifyAvailable();
        }

        @Override
        public GLTexture getTexture() {
            return null;
        }
    }
}
