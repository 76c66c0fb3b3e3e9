package com.alibaba.wireless.orderlistV2.ui.fragment

/**
 * 采购车 Cyber Fragment
 */
class NativeShopCartTabFragment : BaseShopCartTabFragment()
