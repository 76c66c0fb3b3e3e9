/*
 * Callback that receives changed prices as a non-null array of strings.
 */
package com.alibaba.wireless.share.micro.share.marketing.listener;

import androidx.annotation.NonNull;

public interface OnPriceChangeListener {
    void onPriceChanged(@NonNull String... prices);
}
