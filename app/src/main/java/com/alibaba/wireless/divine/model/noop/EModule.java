/*
 * A DModule that builds nothing per call: both createPage overloads return one shared EPage, both
 * createPath overloads one shared EPath, and its name is empty.
 */
package com.alibaba.wireless.divine.model.noop;

import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

public class EModule implements DModule{

    private EPage emptyEPage = new EPage();

    /**
     * A separate object from the path that emptyEPage hands out.
     */
    private EPath emptyEPath = new EPath();

    @Override
    public DPage createPage(String ppName) {
        return emptyEPage;
    }

    @Override
    public DPage createPage() {
        return emptyEPage;
    }

    @Override
    public DPath createPath(String key) {
        return emptyEPath;
    }

    @Override
    public DPath createPath() {
        return emptyEPath;
    }

    @Override
    public String getName() {
        return "";
    }
}
