/*
 * Keeps the DPathAdapter given at construction in a private field.
 */
package com.alibaba.wireless.image.fresco.view;

public class AlibabaImageControllerListener {

    private DPathAdapter dPath;

    public AlibabaImageControllerListener(DPathAdapter dPath){
        this.dPath = dPath;
    }

}
