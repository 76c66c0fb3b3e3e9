package com.alibaba.wireless.cybertron.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellRenderContainerTest {

    @Test
    public void aSecondRenderReplacesTheFirstView() {
        Context context = RuntimeEnvironment.getApplication();
        CellRenderContainer container = new CellRenderContainer(context);
        View second = new View(context);

        container.onViewCreated(null, new View(context));
        container.onViewCreated(null, second);

        assertEquals(1, container.getChildCount());
        assertSame(second, container.getChildAt(0));
    }
}
