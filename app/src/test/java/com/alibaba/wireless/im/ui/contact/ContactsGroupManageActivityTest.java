package com.alibaba.wireless.im.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Contact groups: the manage page lists every group the contacts page hands it, and shows its empty view when there are none. */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupManageActivityTest {

    @Test
    public void listsTheGroupsHandedIn() {
        ArrayList<IMGroupModel> groups = new ArrayList<>();
        groups.add(group(1, "Friends"));
        groups.add(group(2, "Suppliers"));
        Activity activity = open(groups);

        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Friends"));
        assertTrue(texts.toString(), texts.contains("Suppliers"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void noGroupsShowsTheEmptyView() {
        Activity activity = open(new ArrayList<>());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void recreatingKeepsOneGroupList() {
        ArrayList<IMGroupModel> groups = new ArrayList<>();
        groups.add(group(1, "Friends"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsGroupManageActivity.class)
                .putExtra("groupList", groups);
        ActivityController<ContactsGroupManageActivity> controller =
                Robolectric.buildActivity(ContactsGroupManageActivity.class, intent).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        int frags = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactGroupManageFrag) {
                frags++;
            }
        }
        assertEquals(1, frags);
    }

    private static Activity open(ArrayList<IMGroupModel> groups) {
        // As IMNavHelp.goContactGroupManageActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsGroupManageActivity.class)
                .putExtra("groupList", groups);
        Activity activity = Robolectric.buildActivity(ContactsGroupManageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static IMGroupModel group(long id, String name) {
        IMGroupModel group = new IMGroupModel();
        group.setGroupId(id);
        group.setGroupName(name);
        return group;
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
