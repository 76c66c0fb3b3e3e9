// Stand-in for the class com.taobao.taolive.ui.view.GoodsPackagePopupWindow of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The live room's goods package dialog; the products and listeners set are kept, its content is an empty frame.
package com.taobao.taolive.ui.view;

public class GoodsPackagePopupWindow extends BaseGoodsPackagePopupWindow {
    private final java.util.List<com.taobao.taolive.ui.model.Product> products = new java.util.ArrayList<>();
    private IOnCartClickListener onCartClickListener;
    private OnTrackListener onTrackListener;

    public GoodsPackagePopupWindow(android.content.Context context) {
        super(context);
    }

    @Override
    public android.view.View onCreateContentView() {
        return new android.widget.FrameLayout(getContext());
    }

    @Override
    public void addProduct(com.taobao.taolive.ui.model.Product productItem) {
        products.add(0, productItem);
    }

    @Override
    public void showPackage() {
        show();
    }

    public void setProductList(java.util.List<com.taobao.taolive.ui.model.Product> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
    }

    public void setOnCartClickListener(IOnCartClickListener listener) {
        onCartClickListener = listener;
    }

    public void setOnTrackListener(OnTrackListener listener) {
        onTrackListener = listener;
    }

    public static interface IOnCartClickListener {

        void onClick(android.view.View p0, com.taobao.taolive.ui.model.Product p1);
    }

    public static interface OnTrackListener {

        void onTrack(java.lang.String p0, long p1);
    }
}
