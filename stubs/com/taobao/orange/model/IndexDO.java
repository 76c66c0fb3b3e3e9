// Stand-in for the Orange remote-config SDK class IndexDO: the config index, listing namespaces.
package com.taobao.orange.model;

import java.util.ArrayList;
import java.util.List;

public class IndexDO extends CheckDO {

    private static final long serialVersionUID = 1L;

    public List<NameSpaceDO> mergedNamespaces = new ArrayList<>();
}
