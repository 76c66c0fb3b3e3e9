/*
 * String keys for diagnostic tracking of the cart flow: one path key, two phase keys and two page
 * keys, added as interface constants alongside the DiagnoseKey keys this interface extends.
 */
package com.alibaba.wireless.v5.purchase.common;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;

public interface PhygeaPath extends DiagnoseKey {
    /**
     * 检货单整个链路的标示
     */
    String PATH_JHD_TAO = "path_tao";
    /**
     * 每个phage表示页面中的某一个环节，取名规范 ：phase_页面名_方法名()方法名
     * 如： phase_main_init()
     */
    String PHASE_MAIN_INITVIEW = "phase_main_initview";
    String PHASE_MAIN_ONCREATEVIEW = "phase_main_oncreateview";

    /**
     * page表示页面标识，每个页面可能会有多个path,此处的取名规则：page_xxx_页面名
     * 如：page_fragment_main
     */
    String PAGE_FRAGMENT_TAO = "page_fragment_tao";

    String PAGE_FRAGMENT_NOR = "page_fragment_nor";
}
