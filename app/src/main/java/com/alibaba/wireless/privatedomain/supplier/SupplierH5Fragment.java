package com.alibaba.wireless.privatedomain.supplier;

import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

/**
 * Supplier tab page shown as H5: callers put the page address in the arguments under "url",
 * the key AliZenlarexFragment reads it back from when it loads.
 */
public class SupplierH5Fragment extends AliZenlarexFragment {
}
