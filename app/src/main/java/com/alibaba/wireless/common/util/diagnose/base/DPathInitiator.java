/*
 * Declares one getPath method through which an implementing object returns a DPath.
 */
package com.alibaba.wireless.common.util.diagnose.base;

import com.alibaba.wireless.divine.model.DPath;

public interface DPathInitiator {
    public DPath getPath();
}
