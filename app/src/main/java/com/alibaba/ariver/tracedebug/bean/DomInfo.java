/*
 * Plain holder for three public int measurements, depth, size and width, each zero until assigned.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.alibaba.wireless.belrevia.Dog;

public class DomInfo {

    public int depth;

    public int size;

    public int width;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

}
