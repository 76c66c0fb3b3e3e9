/*
 * Records open pages as a stack of groups, each pairing a PluginInfo with the tokens of
 * consecutive pages from that plugin, so switching plugins starts a new group on top. pushPage
 * adds to the top group or starts one, and popPage removes only from the top group, dropping it
 * once empty. The navigation methods find a page's group by comparing each token's component
 * context with the page and call finish() on contexts, but never edit the lists; those change only
 * through popPage and clear.
 */
package com.alibaba.wireless.plugin.runtime;

import android.util.Pair;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class PageStack {

    // first为插件信息，second为当前插件的页面栈
    private Stack<Pair<PluginInfo, List<ComponentToken>>> mAllStack = new Stack<>();

    public void pushPage(IPageContext page) {
        // A null page, or one without plugin info or a token, is ignored here and in popPage.
        if (!isPageContextLegal(page)) {
            return;
        }

        if (mAllStack.size() == 0) {
            Pair<PluginInfo, List<ComponentToken>> stack = createPair(page);
            mAllStack.push(stack);
        } else {
            Pair<PluginInfo, List<ComponentToken>> pair = mAllStack.peek();
            if (pair != null && pair.second != null) {
                // Only the top group is compared, so returning to a plugin lower in the stack
                // opens a new group instead of reusing the old one.
                if (!pair.first.equals(page.getPluginInfo())) {
                    Pair<PluginInfo, List<ComponentToken>> stack = createPair(page);
                    mAllStack.push(stack);
                } else {
                    // getPageToken builds a new token on every call, so the later contains and
                    // remove in popPage depend on how ComponentToken compares.
                    pair.second.add(RuntimeUtil.getPageToken(page));
                }
            } else {
                // A top entry that is null or has no page list is discarded and replaced by a
                // fresh group for this page.
                mAllStack.pop();
                Pair<PluginInfo, List<ComponentToken>> stack = createPair(page);
                mAllStack.push(stack);
            }
        }
    }

    private boolean isPageContextLegal(IPageContext context) {
        if (context == null
                || context.getPluginInfo() == null
                || RuntimeUtil.getPageToken(context) == null) {
            return false;
        }

        return true;
    }

    public void popPage(IPageContext page) {
        if (!isPageContextLegal(page)) {
            return;
        }

        if (mAllStack.empty()) {
            return;
        }

        // Only the top group is searched; a page still listed in a lower group stays in place.
        if (mAllStack.peek().second.contains(RuntimeUtil.getPageToken(page))) {
            mAllStack.peek().second.remove(RuntimeUtil.getPageToken(page));
            if (mAllStack.peek().second.size() == 0) {
                mAllStack.pop();
            }
        }
    }

    /**
     * 清空所有
     */
    public void clear() {
        mAllStack.clear();
    }

    /**
     * 回退到这个页面，传递0回退到当前页面
     */
    public void gotoPage(IPageContext page, int num) {
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(page);
        if (pair == null) {
            return;
        }

        if (num < 0) {
            return;
        }

        // num must lie in 0..size-1, so at least one page stays; with four pages and num 2, the
        // loop finishes index 3 and then index 2, counted from the group's top rather than from
        // the given page.
        if (num > pair.second.size() - 1) {
            return;
        }

        for (int i = 0; i < num; i++) {
            IComponentContext context = pair.second.get(pair.second.size() - 1 - i).getComponentContext();
            if (context != null) {
                context.finish();
            }
        }
    }

    public void clearBottomPage(IPageContext page, int num) {
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(page);
        if (pair == null) {
            return;
        }

        if (num < 0) {
            return;
        }

        if (num > pair.second.size() - 1) {
            return;
        }

        // Finishes from the top down to index num inclusive; with five pages and num 2, indices 4,
        // 3 and 2 are finished and 0 and 1 remain, while num 0 finishes the whole group.
        for (int i = pair.second.size() - 1; i >= num; i--) {
            ComponentToken token = pair.second.get(i);
            if (token.getComponentContext() != null) {
                token.getComponentContext().finish();
            }
        }
    }

    /**
     * Walks groups bottom to top and each group from its newest page down, collecting tokens until
     * one whose page URL equals pageProtocol; returns the tokens passed before it, or null when
     * none matches.
     */
    private List<ComponentToken> findUpPages(String pageProtocol) {
        List<ComponentToken> pages = new ArrayList<>();
        for (int j = 0; j < mAllStack.size(); j++) {
            List<ComponentToken> pagesInPlguins = mAllStack.get(j).second;
            for (int i = pagesInPlguins.size() - 1; i >= 0; i--) {
                ComponentToken pageUp = pagesInPlguins.get(i);

                if (pageUp.getComponentContext() != null) {
                    if (pageProtocol.equals(pageUp.getComponentContext().getPageUrl())) {
                        return pages;
                    }
                }

                pages.add(pageUp);
            }
        }

        return null;
    }

    /**
     * Returns the first group, searching from the bottom, holding a token whose component context
     * equals the page, or null.
     */
    private Pair<PluginInfo, List<ComponentToken>> findPair(IPageContext page) {
        for (int j = 0; j < mAllStack.size(); j++) {
            PluginInfo info = mAllStack.get(j).first;
            for (int i = 0; i < mAllStack.get(j).second.size(); i++) {
                ComponentToken token = mAllStack.get(j).second.get(i);
                IComponentContext context = token.getComponentContext();
                if (context != null) {
                    if (context.equals(page)) {
                        return mAllStack.get(j);
                    }
                }
            }
        }

        return null;
    }

    public int getPageSubStackDeep(IPageContext page) {
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(page);
        if (pair == null) {
            return 0;
        }

        return pair.second.size();
    }

    public void closePageSubStack(IPageContext page) {
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(page);
        if (pair == null) {
            return;
        }

        // Finishes every page of the group, oldest first.
        for (int i = 0; i < pair.second.size(); i++) {
            ComponentToken token = pair.second.get(i);
            if (token.getComponentContext() != null) {
                token.getComponentContext().finish();
            }
        }
    }

    private Pair<PluginInfo, List<ComponentToken>> createPair(IPageContext page) {
        List<ComponentToken> stack = createChildStack(page);
        return new Pair<>(page.getPluginInfo(), stack);
    }

    private List<ComponentToken> createChildStack(IPageContext page) {
        List<ComponentToken> stack = new Vector<>();
        stack.add(RuntimeUtil.getPageToken(page));
        return stack;
    }
}
