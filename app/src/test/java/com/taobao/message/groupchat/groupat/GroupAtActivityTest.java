package com.taobao.message.groupchat.groupat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taobao.message.chat.component.forward.ForwardingData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The @-mention picker lists the members handed to it and returns the tapped one to its caller. */
@RunWith(RobolectricTestRunner.class)
public class GroupAtActivityTest {

    @Test
    public void tappingAMemberReturnsThatMember() {
        ArrayList<MessageBoxShareContact> members = new ArrayList<>();
        members.add(member("u1", "小王"));
        members.add(member("u2", "丽丽"));
        Intent intent = new Intent().putExtra(GroupAtActivity.GROUP_MEMBER_LIST, members);
        ActivityController<GroupAtActivity> controller = Robolectric.buildActivity(GroupAtActivity.class, intent).setup();
        GroupAtActivity activity = controller.get();

        ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ForwardingData picked = shadowOf(activity).getResultIntent().getParcelableExtra("msg_return_share_profile_card");
        assertEquals("u2", picked.getUserId());
    }

    private static MessageBoxShareContact member(String userId, String name) {
        MessageBoxShareContact contact = new MessageBoxShareContact();
        contact.setUserId(userId);
        contact.setDisplayName(name);
        return contact;
    }
}
