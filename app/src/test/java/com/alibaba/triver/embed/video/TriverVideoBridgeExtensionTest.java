package com.alibaba.triver.embed.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** A chooseVideo call is answered even when it cannot start. */
@RunWith(RobolectricTestRunner.class)
public class TriverVideoBridgeExtensionTest {

    @After
    public void tearDown() {
        RVProxy.set(RVEnvironmentService.class, null);
    }

    @Test
    public void chooseVideoWithNoActivityToShowItOnAnswersFail() {
        RVProxy.set(RVEnvironmentService.class, new RVEnvironmentService() {
            @Override
            public WeakReference<Activity> getTopActivity() {
                return new WeakReference<>(null);
            }
        });
        Page page = new Page() {
        };
        List<JSONObject> answers = new ArrayList<>();

        new TriverVideoBridgeExtension().chooseVideo(new String[]{"album"}, false, 60, page, answers::add);

        assertEquals(2, answers.size());
        assertTrue(answers.get(0).containsKey("fail"));
        assertEquals("", answers.get(1).getString("complete"));
    }
}
