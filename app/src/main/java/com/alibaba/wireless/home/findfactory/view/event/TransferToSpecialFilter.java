/*
 * An event wrapping one AllThreeCategoryListChildModel in a public field that can be set at
 * construction or assigned afterwards.
 */
package com.alibaba.wireless.home.findfactory.view.event;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListChildModel;

public class TransferToSpecialFilter {
    public AllThreeCategoryListChildModel allThreeCategoryListChildModel;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * The field stays null until a caller assigns it, so receivers must handle the empty case.
     */
    public TransferToSpecialFilter() {
    }

    public TransferToSpecialFilter(AllThreeCategoryListChildModel allThreeCategoryListChildModel) {
        this.allThreeCategoryListChildModel = allThreeCategoryListChildModel;
    }
}
