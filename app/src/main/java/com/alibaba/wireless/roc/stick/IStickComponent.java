/*
 * Contract for a component with a readable and settable integer stick offset, a listener, its
 * backing View and a title flag.
 */
package com.alibaba.wireless.roc.stick;

import android.view.View;

public interface IStickComponent {
    public int getStickOffset();
    public void setStickOffset(int offset);
    public void setStickListener(IStickListener listener);
    public View getRealView();
    public boolean isTitleComponent();
}
