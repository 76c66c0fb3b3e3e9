// Stand-in for the Orange remote-config SDK class NameSpaceDO: an entry of the config index.
package com.taobao.orange.model;

import java.io.Serializable;

public class NameSpaceDO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String version;
}
