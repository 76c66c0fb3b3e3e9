/*
 * Declares an empty component whose constructor accepts a context and ignores it.
 */
package com.alibaba.wireless.divine_imagesearch.result.filter.sn;

import android.content.Context;

public class SNFilterComponent {
    public SNFilterComponent(Context context) {
    }
}
