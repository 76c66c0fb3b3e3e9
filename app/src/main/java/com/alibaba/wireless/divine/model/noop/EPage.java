/*
 * A DPage with no behaviour: both createPath overloads ignore their argument and return the one
 * EPath made with this page. Its module and page names are empty strings.
 */
package com.alibaba.wireless.divine.model.noop;

import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

public class EPage implements DPage{

    private EPath emptyEPath = new EPath();

    @Override
    public DPath createPath(String key) {
        return emptyEPath;
    }

    @Override
    public DPath createPath() {
        return emptyEPath;
    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }
}
