package com.alibaba.wireless.popwindow.adapter;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.cybertron.dialog.PopupContainer;

/**
 * page adapter, provide customization for popWindow
 */
public abstract class LayoutAdapter {

    /**
     * This stays null until attachToCTPopupWindow runs. Subclasses read it through
     * getCTPopupWindow when they build containers.
     */
    protected CTPopupWindow mCTPopupWindow;

    /**
     * Call this before onCreateContainer, because container creation can dereference the popup
     * window.
     */
    public void attachToCTPopupWindow(CTPopupWindow mCTPopupWindow) {
        this.mCTPopupWindow = mCTPopupWindow;
    }

    public CTPopupWindow getCTPopupWindow() {
        return mCTPopupWindow;
    }

    /**
     * 获取 type
     * @return container type for the given uri
     */
    public abstract String getType(Uri uri);

    /**
     * provide customization for page container
     * @return implement for PopupContainer
     */
    public abstract PopupContainer onCreateContainer(Activity activity, String containerType, Uri contentUri);

    /**
     * extend method for PopupContainer creation
     * @return implement for PopupContainer
     */
    public abstract PopupContainer onCreateCustomContainer(Activity activity, String containerType, Uri contentUri);

}
