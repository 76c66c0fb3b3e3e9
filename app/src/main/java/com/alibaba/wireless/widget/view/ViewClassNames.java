/*
 * Holds the fully qualified names of eight view classes as string constants. They are taken from
 * Class.getName(), so they follow a class if it is renamed or moved. ViewSupplierRegistry uses
 * them as lookup keys.
 */
package com.alibaba.wireless.widget.view;

public final class ViewClassNames {

    public static final String loadingViewNewName = AlibabaLoadingViewNew.class.getName();
    public static final String loadingIconBlackName = AlibabaLoadingIconBlack.class.getName();
    public static final String gpsCloseViewName = AlibabaGPSCloseView.class.getName();
    public static final String gpsFailViewName = AlibabaGPSFailView.class.getName();
    public static final String screenPopViewName = AlibabaScreenPopView.class.getName();
    public static final String noDataViewName = AlibabaNoDataView.class.getName();
    public static final String noNetViewName = AlibabaNoNetView.class.getName();
    public static final String sysLoadingViewName = AlibabaSysLoadingView.class.getName();
}
