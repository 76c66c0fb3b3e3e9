package com.alibaba.wireless.workbench.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.workbench.v2.activity.WorkbenchUpNewActivity;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchNewPdFragment;
import com.alibaba.wireless.workbench.v2.upnew.UpNewWrapperFragment;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shop workbench: the new-arrivals page holds its wrapper, which holds the new-arrivals list page for the record it was opened for. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchUpNewActivityTest {

    @Test
    public void theNewArrivalsPageHoldsItsListForTheRecord() {
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkbenchUpNewActivity.class)
                .putExtra("URL", "https://m.example/upnew?recordId=r42");
        WorkbenchUpNewActivity activity = Robolectric.buildActivity(WorkbenchUpNewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment wrapper = activity.getSupportFragmentManager().findFragmentById(R.id.new_arriver_content);
        assertEquals(UpNewWrapperFragment.class, wrapper.getClass());
        Fragment list = wrapper.getChildFragmentManager().findFragmentByTag(WorkbenchNewPdFragment.Companion.getTAG());
        assertNotNull(list);
        assertEquals("r42", list.getArguments().getString("recordId"));
    }

    private static void start() {
        // Answers that an earlier test mocked in this JVM (a page layout without its spmb) are gone.
        MtopMockManager.getInstance().reset();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
