package com.ali.user.mobile.ui.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AUPwdInputBoxTest {

    @Test
    public void listenerHearsWhetherThePasswordIsShown() {
        AUPwdInputBox box = new AUPwdInputBox(RuntimeEnvironment.getApplication());
        List<Boolean> heard = new ArrayList<>();
        box.setPasswordVisibleStateChangeListener(heard::add);

        box.setPwdVisible();
        box.setPwdTransform();

        assertEquals(Arrays.asList(true, false), heard);
    }
}
