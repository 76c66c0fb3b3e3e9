package com.alibaba.wireless.cyber.v2.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import com.alibaba.wireless.cyber.v2.common.ViewResult;
import com.alibaba.wireless.cyber.v2.common.ViewResultState;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Template;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A DX template that is not downloaded yet gives a not-ready result with no view. */
@RunWith(RobolectricTestRunner.class)
public class ComponentRendererTest {

    @Test
    public void templateNotDownloadedYetIsReportedNotReady() {
        Template template = new Template();
        template.setRenderType("dinamic");
        template.setComponentType("offer_card");
        template.setVersion("1");
        template.setTemplateUrl("https://example.com/offer_card_1.zip");

        ViewResult<? extends View> result =
                ComponentRenderer.INSTANCE.renderTemplate(RuntimeEnvironment.getApplication(), new CyberContext(), template);

        assertNull(result.getView());
        assertEquals(ViewResultState.FAIL_NOT_READY, result.getState());
    }
}
