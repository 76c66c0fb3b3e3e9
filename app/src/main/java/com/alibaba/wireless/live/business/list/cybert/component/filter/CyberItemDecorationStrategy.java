/*
 * Maps a Type value to a fresh RecyclerView item decoration on each call: MRO gets
 * MroFilterItemDecoration, while DEFAULT and null get DefaultItemDecoration.
 */
package com.alibaba.wireless.live.business.list.cybert.component.filter;

import androidx.recyclerview.widget.RecyclerView;

public class CyberItemDecorationStrategy {

    public enum Type {
        DEFAULT,
        MRO
    }

    public static RecyclerView.ItemDecoration getItemDecoration(Type type) {
        // A null type is treated as DEFAULT, because a switch on a null enum would throw.
        if (type == null) {
            type = Type.DEFAULT;
        }
        switch (type) {
            case MRO:
                return new MroFilterItemDecoration();
            default:
                return new DefaultItemDecoration();
        }
    }


}
