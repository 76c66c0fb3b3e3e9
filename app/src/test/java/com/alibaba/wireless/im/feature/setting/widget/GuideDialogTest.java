package com.alibaba.wireless.im.feature.setting.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new guide dialog takes the title and button words its caller sets, and shows them. */
@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

    @Test
    public void showsTheTitleAndButtonWordsSetOnANewDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDialog guide = new GuideDialog(activity);
        guide.setTitle("通知设置");
        guide.setLeftButton("以后再说");
        guide.setRightButton("去开启");
        guide.show();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("通知设置", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("以后再说", ((TextView) shown.findViewById(R.id.wave_resend_cancel)).getText().toString());
        assertEquals("去开启", ((TextView) shown.findViewById(R.id.wave_resend_sure)).getText().toString());
    }
}
