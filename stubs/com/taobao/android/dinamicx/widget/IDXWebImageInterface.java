// Stand-in for the DinamicX template-rendering SDK interface IDXWebImageInterface: only what the app calls.
package com.taobao.android.dinamicx.widget;

public interface IDXWebImageInterface {
    android.widget.ImageView buildView(android.content.Context context);
    void setImage(android.widget.ImageView imageView, String url, com.taobao.android.dinamicx.widget.DXImageWidgetNode.ImageOption option);
}
