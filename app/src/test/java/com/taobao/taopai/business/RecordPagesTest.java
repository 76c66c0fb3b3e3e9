package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.system.OsConstants;
import com.alibaba.wireless.R;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.taobao.taopai.business.bizrouter.grap.WorkflowParser;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowOs;

/** The record pages are reached by the links that their callers open: the picker's camera and the workflow's record step. */
@RunWith(RobolectricTestRunner.class)
public class RecordPagesTest {

    @Test
    public void thePickersCameraOpensTheRecordPage() {
        // The device's processor count, which Robolectric's sysconf leaves unanswered.
        ShadowOs.setSysconfValue(OsConstants._SC_NPROCESSORS_CONF, Runtime.getRuntime().availableProcessors());
        // As the app's video module opens the picker.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TaopaiCenter.startVideoPick(host, 1, false);
        Activity picker = Robolectric.buildActivity(VideoPickerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        picker.findViewById(R.id.img_picker_camera).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(TPRecordVideoActivity.class.getName(), resolve(next));
        assertTrue(next.getBooleanExtra("from_pick_page", false));
    }

    @Test
    public void theWorkflowsRecordStepOpensTheSocialRecordPage() {
        Intent step = new Intent(Intent.ACTION_VIEW, Uri.parse(WorkflowParser.page2Url("record")));
        assertEquals(SocialRecordVideoActivityRefactor.class.getName(), resolve(step));
    }

    private static String resolve(Intent intent) {
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return to == null ? null : to.activityInfo.name;
    }
}
