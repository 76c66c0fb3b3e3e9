package com.alibaba.wireless.weex;
import com.alibaba.aliweex.bundle.WeexPageFragment;

import com.alibaba.aliweex.bundle.WeexPageFragment;
/**
import com.alibaba.aliweex.bundle.WeexPageFragment;
 * Page fragment with a retry entry point for the assemble layout's retry button.
import com.alibaba.aliweex.bundle.WeexPageFragment;
 */
import com.alibaba.aliweex.bundle.WeexPageFragment;
public class AliWeexPageFragment extends WeexPageFragment {
import com.alibaba.aliweex.bundle.WeexPageFragment;

import com.alibaba.aliweex.bundle.WeexPageFragment;
    /**
import com.alibaba.aliweex.bundle.WeexPageFragment;
     * Retrying is the same as a full reload.
import com.alibaba.aliweex.bundle.WeexPageFragment;
     */
import com.alibaba.aliweex.bundle.WeexPageFragment;
    public void retry() {
import com.alibaba.aliweex.bundle.WeexPageFragment;
        reload();
import com.alibaba.aliweex.bundle.WeexPageFragment;
    }
import com.alibaba.aliweex.bundle.WeexPageFragment;

import com.alibaba.aliweex.bundle.WeexPageFragment;
}
import com.alibaba.aliweex.bundle.WeexPageFragment;
