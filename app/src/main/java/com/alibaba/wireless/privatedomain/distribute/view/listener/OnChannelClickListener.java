/*
 * Callback for a channel tap, passing the channel's index and name.
 */
package com.alibaba.wireless.privatedomain.distribute.view.listener;

public interface OnChannelClickListener {
    void onChannelClick(int index, String name);
}
