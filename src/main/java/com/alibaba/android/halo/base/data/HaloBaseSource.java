/*
 * Holds parsed Ultron data for the floor container. On load and on each refresh it asks the
 * DinamicX delegate to prepare the data's templates, then sets the body, header and footer lists
 * as the source's data. refresh replaces the stored data first, so template preparation uses the
 * template map of the newest data.
 */
package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.HaloUltronDXAdapterDelegate;
import com.alibaba.global.floorcontainer.repo.BaseSource;
import com.alibaba.global.floorcontainer.support.ultron.UltronData;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class HaloBaseSource extends BaseSource<List<UltronFloorViewModel>> {

    private UltronData data;
    private HaloUltronDXAdapterDelegate dxDelegate;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public HaloBaseSource(HaloUltronDXAdapterDelegate dxDelegate, UltronData data) {
        this.dxDelegate = dxDelegate;
        this.data = data;
    }

    @Override
    public boolean load(Callback callback) {
        downloadTemplates(data.getDxTemplateList());
        setData(data.getBodyList(), data.getHeaderList(), data.getFooterList());
        // The data is set synchronously here and the callback is not used.
        return false;
    }

    public void refresh(UltronData data) {
        this.data = data;
        downloadTemplates(data.getDxTemplateList());
        setData(data.getBodyList(), data.getHeaderList(), data.getFooterList());
    }

    private void downloadTemplates(List<DXTemplateItem> dxTemplateList) {
        if (dxTemplateList == null || dxTemplateList.isEmpty()) {
            return;
        }
        if (dxDelegate == null) {
            return;
        }
        // Reads the template map from the data field, which is why refresh assigns that field
        // before calling this method.
        dxDelegate.prepare(data.getTemplateMap(), dxTemplateList);
    }
}
