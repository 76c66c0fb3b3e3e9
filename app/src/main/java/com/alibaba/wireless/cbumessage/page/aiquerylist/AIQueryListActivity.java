/*
 * Backs the shared base activity with an AI query list container and a fixed page name.
 */
package com.alibaba.wireless.cbumessage.page.aiquerylist;

import com.alibaba.wireless.cbumessage.container.aiquerylist.AIQueryListPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class AIQueryListActivity extends BaseSGUActivity {

    public static final String PAGE_NAME = "AIQueryList";

    @Override
    public void initContainer() {
        // Overriding this hook picks the container type for this page.
        pageContainer = new AIQueryListPageContainer();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
