package com.alibaba.mobileim.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat's message-receive setting shows the stored choice and hands it back to the chat settings on leaving. */
@RunWith(RobolectricTestRunner.class)
public class SetMsgRecTypeActivityTest {

    @Test
    public void showsTheStoredChoiceAndHandsItBack() {
        com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivityTest.startOldIm();

        SetMsgRecTypeActivity remind = open(2);
        assertEquals(R.id.receive_and_remind, ((RadioGroup) remind.findViewById(R.id.msg_rec_type_radio_group)).getCheckedRadioButtonId());
        assertTrue(((RadioButton) remind.findViewById(R.id.receive_and_remind)).isChecked());
        remind.onBackPressed();
        assertEquals(2, shadowOf(remind).getResultCode());
        assertTrue(remind.isFinishing());

        SetMsgRecTypeActivity quiet = open(1);
        assertTrue(((RadioButton) quiet.findViewById(R.id.only_receive)).isChecked());
        quiet.onBackPressed();
        assertEquals(1, shadowOf(quiet).getResultCode());
    }

    /** As the chat settings page opens it for a one-to-one chat. */
    private static SetMsgRecTypeActivity open(int stored) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetMsgRecTypeActivity.class)
                .putExtra("user_context", new UserContext("seller1", "cnalichn"))
                .putExtra("conversationType", 1)
                .putExtra("conversationId", "cnalichnseller2")
                .putExtra("msgRecType", stored);
        SetMsgRecTypeActivity activity = Robolectric.buildActivity(SetMsgRecTypeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
