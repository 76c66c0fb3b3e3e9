/*
 * Callback through which TabLayout reports the child index of a newly selected tab.
 */
package com.alibaba.wireless.common.modules.ui.weapp.sticky;

interface ClickListener {
    public void onClick(int position);
}
