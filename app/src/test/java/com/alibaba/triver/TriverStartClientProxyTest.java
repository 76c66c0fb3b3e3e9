package com.alibaba.triver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.triver.container.TriverFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The container fragment of a mini-app is made even when the launch carries no app record. */
@RunWith(RobolectricTestRunner.class)
public class TriverStartClientProxyTest {

    @Test
    public void aLaunchWithoutARecordStillGetsItsFragment() {
        Bundle arguments = new Bundle();
        arguments.putString("appId", "3000000002000000");

        Fragment fragment = new TriverStartClientProxy().createFragment(
                RuntimeEnvironment.getApplication(), null, arguments);

        assertTrue(fragment instanceof TriverFragment);
        assertSame(arguments, fragment.getArguments());
        assertFalse(arguments.containsKey("record_id"));
    }
}
