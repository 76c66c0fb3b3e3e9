/*
 * Implements ComponentData with one public mutable String field, title, and no methods.
 */
package com.alibaba.wireless.roc.test;

import com.alibaba.wireless.roc.data.ComponentData;

public class TestPOJO implements ComponentData {
    public String title;
}
