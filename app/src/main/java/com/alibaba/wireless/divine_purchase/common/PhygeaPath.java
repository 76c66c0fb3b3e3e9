/*
 * Groups fixed string constants for pages, one path and two phases, as an extension of
 * DiagnoseKey; the interface declares no methods of its own, only these values.
 */
package com.alibaba.wireless.divine_purchase.common;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;

public interface PhygeaPath extends DiagnoseKey {
    //页面
    String PAGE_FRAGMENT_NOR = "page_fragment_nor";
    String PAGE_FRAGMENT_TAO = "page_fragment_tao";
    String PAGE_FRAGMENT_DING_URL = "https://cart.shop.example/page/contractCart.html";

    //线路
    String PATH_JHD_TAO = "path_tao";

    //阶段
    String PHASE_MAIN_ONCREATEVIEW = "phase_main_oncreateview";
    String PHASE_MAIN_INITVIEW = "phase_main_initview";
}
