/*
 * Keeps one module's pages keyed by page name. Each page is created on first request and the same
 * instance is returned after that. The no-argument page and path methods go through a page named
 * "DEFAULT", and each path is built by its page, which stamps it with this module's name.
 */
package com.alibaba.wireless.divine.support.model;

import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.HashMap;
import java.util.Map;

/**
 * Phase management implementation of module level.
 */
public class DModuleSupport implements DModule {

    private String name;

    private Map<String,DPage> pageMap = new HashMap<String, DPage>();

    public DModuleSupport(String name) {
        this.name = name;
    }

    @Override
    public DPage createPage(String name) {
        DPage page = pageMap.get(name);
        // A repeated name returns the stored page instead of creating a new one, so a page is
        // never replaced.
        if (page == null) {
            page = new DPageSupport(name,this.name);
            pageMap.put(name,page);
        }
        return page;
    }

    @Override
    public DPage createPage() {
        return createPage("DEFAULT");
    }

    @Override
    public DPath createPath(String pathName) {
        return createPage().createPath(pathName);
    }

    @Override
    public DPath createPath() {
        return createPage().createPath();
    }

    @Override
    public String getName() {
        return name;
    }
}
