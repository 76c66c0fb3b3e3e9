package com.alibaba.wireless.anchor.createlive;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The beauty sliders dialog outlives a rotation of the screen it is shown on. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingDialogTest {

    @Test
    public void theFragmentManagerCanRecreateTheDialog() {
        // This is how the fragment manager makes the dialog again after a rotation or a process restore.
        Object restored = new FragmentFactory().instantiate(getClass().getClassLoader(), BeautySettingDialog.class.getName());

        assertTrue(restored instanceof BeautySettingDialog);
    }
}
