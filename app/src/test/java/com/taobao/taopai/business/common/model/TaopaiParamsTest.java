package com.taobao.taopai.business.common.model;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The taopai pages' launch parameters, as BaseActivity builds them from the launch URI. */
@RunWith(RobolectricTestRunner.class)
public class TaopaiParamsTest {

    @Test
    public void aMusicStartThatIsNoWholeNumberKeepsTheDefaultAndTheRestIsRead() {
        TaopaiParams params = TaopaiParams.from(Uri.parse(
                "taopai://record?music_id=42&music_start_ms=1500.5&publish_title=Hello"));

        assertEquals(0, params.musicStartMs);
        assertEquals("Hello", params.publishTitle);
    }
}
