/*
 * Abstract goods-package dialog that passes both constructors through to BasePopupWindow;
 * subclasses supply content and implement adding products and showing the package.
 */
package com.taobao.taolive.ui.view;

import android.content.Context;

import com.taobao.taolive.ui.model.Product;

/**
 * 商品包弹层
 */
public abstract class BaseGoodsPackagePopupWindow extends BasePopupWindow {

    public BaseGoodsPackagePopupWindow(Context context) {
        super(context);
    }

    public BaseGoodsPackagePopupWindow(Context context, int theme, boolean popFromRight) {
        super(context, theme, popFromRight);
    }

    public abstract void addProduct(Product productItem);

    public abstract void showPackage();

}
