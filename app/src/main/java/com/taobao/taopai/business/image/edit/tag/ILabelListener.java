/*
 * Callbacks a host implements to receive a label view's move, release and click events, and to
 * return clamped left and top positions.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.view.View;

public interface ILabelListener {
    public void onLabelMove(View child, int dx, int dy);

    public void onLabelMoveRelease(View child);

    public int onClampLeft(View child, int left);

    public int onClampTop(View child, int top);

    public void onLabelClicked(int labelID, String labelText);

}
