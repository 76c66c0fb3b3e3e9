/*
 * Serializable probe input; its four fields become the DAI model's input map keys, and type also
 * selects the monitor's tree-log root node.
 */
package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SelriTiaDAIInput implements Serializable {

    private static final long serialVersionUID = -557708907769394545L;

    public String traceid;
    public String type;
    public String patch;
    public String ext;
}
