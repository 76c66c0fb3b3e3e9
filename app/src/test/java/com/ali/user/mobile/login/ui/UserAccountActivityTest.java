package com.ali.user.mobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account login page (pick a saved account, enter its password): with no saved account on the device it hands over to the plain login form and closes. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

    @Test
    public void withoutASavedAccountItOpensTheLoginForm() throws Exception {
        Intent intent = new Intent().putExtra("key_loginParam", "{\"loginAccount\":\"buyer01\"}");
        Activity page = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        Intent next = null;
        // The saved accounts are read in the background.
        for (int i = 0; i < 30 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
