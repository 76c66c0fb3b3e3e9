/*
 * Contract for supplying tab views: a count, view creation from a Context, binding of an Object,
 * selection, and data per index.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.view.View;

public interface IconPagerAdapter {

    int getCount();

    View onCreateTabView(Context context);

    void onBindData(View view, Object obj);

    void onTabSelected(View view);

    Object onGetTabData(int index);
}
