/*
 * Single-method callback interface that passes implementers one int position argument.
 */
package com.alibaba.wireless.share.micro.share.marketing.listener;

public interface OnItemClickListener {
    void onItemClick(int pos);
}
