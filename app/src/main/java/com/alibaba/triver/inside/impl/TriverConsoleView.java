/*
 * Backs a console view with a Page: messages go to the page's render through EngineUtils, the view
 * is that render's view, and destroying the console destroys the whole page.
 */
package com.alibaba.triver.inside.impl;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.view.IConsoleView;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class TriverConsoleView implements IConsoleView {

    private Page mPage;

    static {
        Dog.watch(8, "com.alibaba.ariver:ariver-remotedebug");
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    /**
     * Only the page is kept; every call reads its current render rather than one captured here.
     */
    public TriverConsoleView(Page page) {
        mPage = page;
    }

    @Override
    public void sendMsg(String msg, JSONObject jsonObject) {
        EngineUtils.sendToRender(mPage.getRender(), msg, jsonObject, null);
    }

    @Override
    public View getView() {
        return mPage.getRender().getView();
    }

    @Override
    public void destroy() {
        mPage.destroy();
    }
}
