package com.alibaba.wireless.divine_repid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The restock search input sends the typed keyword to the result page; an empty search asks for a keyword and goes nowhere. */
@RunWith(RobolectricTestRunner.class)
public class RepidSearchInputActivityTest {

    @Test
    public void searchSendsTheKeywordToTheResults() {
        RepidSearchInputActivity activity = Robolectric.buildActivity(RepidSearchInputActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.repid_search_input_textid);
        input.setText("连衣裙");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alibaba.wireless.v5.repid.activity.repidsearchresult", results.getAction());
        assertEquals("连衣裙", results.getStringExtra("keyword"));
        assertEquals(activity.getPackageName(), results.getPackage());
    }

    @Test
    public void anEmptySearchAsksForAKeyword() {
        RepidSearchInputActivity activity = Robolectric.buildActivity(RepidSearchInputActivity.class).setup().get();
        activity.findViewById(R.id.repid_search_input_linearid).performClick();
        assertEquals("请输入有效关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
