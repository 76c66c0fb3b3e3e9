/*
 * Routes two callbacks to one captured target: a search-background click calls
 * BSearchComponent.openSearchInput on it, and accept puts the given Map.Entry into it through
 * ConfigEditor.putConfigEntry. Each method casts target to a different type, so an instance suits
 * only the callback that matches its target.
 */
package com.alibaba.wireless.home.component.search;

public final class BackgroundClickListener implements com.alibaba.wireless.widget.title.SearchNavigatorMarquee.OnSearchBgClickListener, com.taobao.message.container.common.custom.appfrm.JAVA8.Consumer {
    public final Object target;

    public BackgroundClickListener(final Object target) {
        this.target = target;
    }

    @Override
    public final void onSearchBgClick() {
        com.alibaba.wireless.home.component.search.BSearchComponent.openSearchInput((com.alibaba.wireless.home.component.search.BSearchComponent) target);
    }

    @Override
    public final void accept(Object o) {
        com.taobao.message.container.common.component.support.ConfigEditor.putConfigEntry((com.taobao.message.container.common.component.support.ConfigEditor) target, (java.util.Map.Entry) o);
    }
}
