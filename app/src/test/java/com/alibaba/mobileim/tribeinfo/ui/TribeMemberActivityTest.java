package com.alibaba.mobileim.tribeinfo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member list opens, titled, for a tribe that the account has not cached yet. */
@RunWith(RobolectricTestRunner.class)
public class TribeMemberActivityTest {

    @Test
    public void opensForATribeNotCachedYet() {
        CreateTribeActivityTest.startOldIm();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeMemberActivity.class)
                .putExtra("user_context", new UserContext("seller1", "cnalichn"))
                .putExtra(TribeMemberActivity.EXTRA_ID, 12345L);
        TribeMemberActivity activity = Robolectric.buildActivity(TribeMemberActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(CreateTribeActivityTest.find(activity.getWindow().getDecorView(), activity.getString(R.string.aliwx_tribe_member)));
    }
}
