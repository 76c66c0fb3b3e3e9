package com.alibaba.wireless.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.duanqu.qupai.recorder.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The video publish page, as the video publish entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {

    @Test
    public void openedWithoutAnActivityItShowsTheCommonFlow() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The video publish entry (TaopaiCenter.startVideoPublish) gives no activeModel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class).putExtra("type", 1);
        Activity page = Robolectric.buildActivity(PublishVideoActivity.class, intent).create().get();

        Button publish = page.findViewById(R.id.btn_publish);
        assertEquals("完成", publish.getText().toString());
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
