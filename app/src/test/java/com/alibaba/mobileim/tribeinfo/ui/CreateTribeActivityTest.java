package com.alibaba.mobileim.tribeinfo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.wangwang.WWImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Naming a new tribe: the finish action waits for a name, the counter follows it, and an emoji is refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateTribeActivityTest {

    @Test
    public void finishWaitsForANameAndTheCounterFollowsIt() {
        startOldIm();
        // As the tribe helper page opens it: the account's user context and the tribe type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTribeActivity.class)
                .putExtra("user_context", new UserContext("seller1", "cnalichn"))
                .putExtra("CREATE_TRIBE_TYPE", 0);
        CreateTribeActivity activity = Robolectric.buildActivity(CreateTribeActivity.class, intent).setup().get();
        View box = activity.findViewById(R.id.tribe_name_edit_component);
        EditText name = box.findViewById(R.id.edit_text);
        TextView count = box.findViewById(R.id.text_count);
        View finish = find(activity.getWindow().getDecorView(), activity.getString(R.string.create_tribe_finish));

        assertEquals("0/20", String.valueOf(count.getText()));
        assertFalse(finish.isEnabled());

        name.setText("Team A");
        assertEquals("6/20", String.valueOf(count.getText()));
        assertTrue(finish.isEnabled());

        name.append("\ud83d\ude00");
        assertEquals("Team A", String.valueOf(name.getText()));

        name.setText("");
        assertFalse(finish.isEnabled());
    }

    /** The start with consent, then the old IM's init, as its pages find it once the messages tab ran it. */
    public static void startOldIm() {
        MemberServiceHolder.service = null;
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        new WWImpl().init();
    }

    public static View find(View view, String text) {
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
