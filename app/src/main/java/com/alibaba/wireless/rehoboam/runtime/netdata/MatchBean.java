/*
 * Serializable holder of three public string fields with no behavior of its own.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import java.io.Serializable;

public class MatchBean implements Serializable {
    public String d;
    public String t;
    public String v;
}
