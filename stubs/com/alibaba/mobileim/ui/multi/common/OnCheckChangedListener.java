// Stand-in for the IM SDK interface OnCheckChangedListener (com.alibaba.mobileim.ui.multi.common.OnCheckChangedListener): told by the gallery adapter when the number of checked items changes.
package com.alibaba.mobileim.ui.multi.common;

public interface OnCheckChangedListener {
    void OnCheckChanged();
}
