package com.alibaba.mobileim.kit.photodeal.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editor's leave dialog hands its "save" checkbox, checked unless the user unticked it, to the yes listener. */
@RunWith(RobolectricTestRunner.class)
public class DealCommitDialogFragmentTest {

    @Test
    public void yesHandsOverTheSaveChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> saves = new ArrayList<>();

        confirm(host, saves, false);
        confirm(host, saves, true);
        assertEquals(2, saves.size());
        assertEquals(true, saves.get(0));
        assertEquals(false, saves.get(1));
    }

    private static void confirm(Activity host, List<Boolean> saves, boolean untickSave) {
        DealCommitDialogFragment dialog = new DealCommitDialogFragment();
        dialog.setSaveYesListener(saves::add);
        dialog.show(host.getFragmentManager(), "dialogFragment");
        host.getFragmentManager().executePendingTransactions();
        if (untickSave) {
            dialog.getDialog().findViewById(R.id.save_btn).performClick();
        }
        dialog.getDialog().findViewById(R.id.yes_btn).performClick();
    }
}
