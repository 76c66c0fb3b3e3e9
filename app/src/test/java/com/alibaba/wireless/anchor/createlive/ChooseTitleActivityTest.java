package com.alibaba.wireless.anchor.createlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live title editor hands the edited title back to the creation page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTitleActivityTest {

    @Test
    public void confirmingHandsTheEditedTitleBack() {
        Intent intent = new Intent().putExtra("title", "春季新品直播");
        ChooseTitleActivity activity = Robolectric.buildActivity(ChooseTitleActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText("夏季清仓直播");
        content.getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("夏季清仓直播", result.getStringExtra("select_title"));
        assertFalse(result.getBooleanExtra("chose_history_cover", true));
    }
}
