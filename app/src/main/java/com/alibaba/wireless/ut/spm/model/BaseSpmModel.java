/*
 * Abstract contract giving a name, an spm value and a source string.
 */
package com.alibaba.wireless.ut.spm.model;

public abstract class BaseSpmModel {
    public abstract String getName();

    public abstract String getSpmValue();

    public abstract String getSource();
}
