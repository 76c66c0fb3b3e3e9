// Stand-in for the Orange remote-config SDK class CheckDO: base of the objects Orange keeps on
// disk (serialized).
package com.taobao.orange.model;

import java.io.Serializable;

public abstract class CheckDO implements Serializable {

    private static final long serialVersionUID = 1L;
}
