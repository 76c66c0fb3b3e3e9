/*
 * A callback for a tap on a right-list child, passing the parent's position and state, the child,
 * its target selection and an optional unselected child.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean

public interface OnRightChildClick {
    //点击子项目
    fun onChildClick(parentPosition: Int, parentSelect: Boolean, child : ImageFilterBean, targetSelect: Boolean, chidPosition: Int, unSelectChild : ImageFilterBean?)
}
