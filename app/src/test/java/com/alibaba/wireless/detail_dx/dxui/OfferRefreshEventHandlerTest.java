package com.alibaba.wireless.detail_dx.dxui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offer page's DX refresh event: a three-item list asks for a scene change only when all three are given. */
@RunWith(RobolectricTestRunner.class)
public class OfferRefreshEventHandlerTest {

    private int sceneChanges;

    @Subscribe
    public void onEvent(DXOfferSceneChangeEvent event) {
        sceneChanges++;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aListWithoutSkuIdChangesNoScene() {
        EventBus.getDefault().register(this);

        new OfferRefreshEventHandler().handleEvent(new View(RuntimeEnvironment.getApplication()), "",
                Arrays.asList("778899", null, "distribution"), null, null);

        assertEquals(0, sceneChanges);
    }
}
