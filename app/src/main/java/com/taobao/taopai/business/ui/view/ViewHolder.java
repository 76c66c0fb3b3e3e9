/*
 * Makes RecyclerView's abstract ViewHolder instantiable without adding fields or binding logic.
 */
package com.taobao.taopai.business.ui.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 类 ViewHolder
 */

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * The superclass stores the view as itemView and rejects null.
     */
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
