/*
 * Empty marker interface that declares no members for implementers.
 */
package com.alibaba.wireless.v5.roc.data;

public interface ComponentData {
}
