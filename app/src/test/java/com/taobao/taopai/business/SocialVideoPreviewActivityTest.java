package com.taobao.taopai.business;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.system.OsConstants;
import com.taobao.taopai.business.common.model.TaopaiParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowOs;

/** The social preview page, opened by its link with the elements to preview. */
@RunWith(RobolectricTestRunner.class)
public class SocialVideoPreviewActivityTest {

    @Test
    public void anEmptyElementsListClosesThePageInsteadOfCrashing() {
        ShadowOs.setSysconfValue(OsConstants._SC_NPROCESSORS_CONF, Runtime.getRuntime().availableProcessors());
        TaopaiParams params = TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/social_preview.html?elements=%5B%5D"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialVideoPreviewActivity.class)
                .putExtra("taopai_enter_param", params);

        Activity page = Robolectric.buildActivity(SocialVideoPreviewActivity.class, intent).setup().get();

        assertTrue(page.isFinishing());
    }
}
