package com.taobao.tao.flexbox.layoutmanager.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An action whose target node the engine does not hold does nothing. */
@RunWith(RobolectricTestRunner.class)
public class ElementModuleTest {

    @Test
    public void scrollingOrSelectingATabOnATargetWithoutNodeDoesNothing() {
        JSONObject args = new JSONObject();
        args.put("target", 7);
        args.put("id", "list");
        TNodeActionService.TNodeModuleActionContext context = new TNodeActionService.TNodeModuleActionContext();
        context.engine = new TNodeEngine();
        context.args = args;

        ElementModule.scrollToTop(context);
        ElementModule.selectTab(context);
    }
}
