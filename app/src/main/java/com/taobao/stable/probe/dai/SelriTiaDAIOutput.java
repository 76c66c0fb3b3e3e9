/*
 * Serializable result parsed from the DAI model's "output" value; upload decides whether a monitor
 * report is triggered.
 */
package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SelriTiaDAIOutput implements Serializable {
    private static final long serialVersionUID = -7437431154841153889L;

    public int count;
    public boolean isNew;
    public boolean ret;
    public boolean upload;
    public String traceid;
}
