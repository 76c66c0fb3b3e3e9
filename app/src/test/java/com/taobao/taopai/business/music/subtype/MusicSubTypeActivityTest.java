package com.taobao.taopai.business.music.subtype;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicSubTypeActivityTest {
    /** The sub-music page opened without a category closes itself, through pause and destroy, without crashing. */
    @Test
    public void aPageOpenedWithoutACategoryCloses() {
        ActivityController<MusicSubTypeActivity> page =
                Robolectric.buildActivity(MusicSubTypeActivity.class, new Intent()).setup();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
