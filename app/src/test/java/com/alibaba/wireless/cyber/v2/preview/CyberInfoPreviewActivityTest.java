package com.alibaba.wireless.cyber.v2.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The template preview shows the template's name, and a timestamp version with its date. */
@RunWith(RobolectricTestRunner.class)
public class CyberInfoPreviewActivityTest {

    @Test
    public void showsNameAndTimestampVersionWithItsDate() {
        Intent intent = new Intent().putExtra("name", "offer_card").putExtra("version", "1700000000000");
        CyberInfoPreviewActivity activity = Robolectric.buildActivity(CyberInfoPreviewActivity.class, intent).setup().get();

        assertEquals("offer_card", String.valueOf(((TextView) activity.findViewById(R.id.tv_template_name)).getText()));
        String version = String.valueOf(((TextView) activity.findViewById(R.id.tv_template_version)).getText());
        assertTrue(version, version.startsWith("1700000000000\n2023-11-"));
    }
}
