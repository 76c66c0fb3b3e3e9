/*
 * Holds a page name and its module name and builds a new path on every createPath call, passing
 * both names along; the no-argument form names the path "DEFAULT".
 */
package com.alibaba.wireless.divine.support.model;

import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

public class DPageSupport implements DPage {

    private String name;
    private String moduleName;

    public DPageSupport(String name,String moduleName) {
        this.name = name;
        this.moduleName = moduleName;
    }

    @Override
    public DPath createPath(String pathName) {
        return new DPathSupport(pathName,moduleName,name);
    }

    @Override
    public DPath createPath() {
        return new DPathSupport("DEFAULT",moduleName,name);
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String getName() {
        return name;
    }
}
