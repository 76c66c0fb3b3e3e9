/*
 * Supplies the PHA NSR page-render bootstrap script and the NSR bundle script by loading
 * pha-nsr-bootstrap.js and pha-nsr-bundle.js from app assets through FileUtils.loadAsset.
 */
package com.alibaba.wireless.zenlarex.pha;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.utils.FileUtils;

public class DefaultPHAAssetsHandler extends IPHAAssetsHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public String getNSRPageRenderJs() {
        return FileUtils.loadAsset("pha-nsr-bootstrap.js");
    }

    @Override
    public String getNSRBundleJs() {
        return FileUtils.loadAsset("pha-nsr-bundle.js");
    }
}
