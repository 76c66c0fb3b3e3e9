package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.start.Seen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About page: its service phone, copyright and download lines show; five taps on the download line show the preinstall and channel ids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MyAliAboutActivityTest {

    @Test
    public void fiveTapsOnDownloadShowTheIds() {
        MyAliAboutActivity page = Robolectric.buildActivity(MyAliAboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = page.findViewById(R.id.myali_about_service_phone).findViewById(R.id.setting_item_title);
        assertEquals("客服电话", phone.getText().toString());
        Seen.assertSeen(phone);
        Seen.assertSeen(page.findViewById(R.id.copy_right));
        View download = page.findViewById(R.id.myali_about_download);
        Seen.assertSeen(download);
        View ids = page.findViewById(R.id.more_setting_group);
        assertEquals(View.GONE, ids.getVisibility());

        for (int i = 0; i < 5; i++) {
            download.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ids.getVisibility());
        TextView channel = page.findViewById(R.id.app_tid).findViewById(R.id.setting_item_title);
        assertTrue(channel.getText().toString(), channel.getText().toString().startsWith("应用渠道号："));
        Seen.assertSeen(channel);
    }
}
