/*
 * Builds a view-pager tab-change event by forwarding its values to TabEvent with a fixed id and
 * the tap flag always false.
 */
package com.taobao.android.dinamicx.expression.event.tab;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.viewpager.tab.view.TabLayout;

public class DXViewPageOnTabChangeEvent extends TabEvent {
    public static final long DXVIEWPAGER_ONTABCHANGED = -7836695228328867158L;

    public DXViewPageOnTabChangeEvent(int index, int fromIndex, JSONObject data, boolean isFirstSelected, @TabLayout.TabSelectedIndexChangeType int indexChangeType) {
        // The literal id must stay equal to DXVIEWPAGER_ONTABCHANGED.
        super(-7836695228328867158L, index, fromIndex, data, isFirstSelected, false, indexChangeType);
    }
}
