/*
 * Sorts Ultron components into header, body and footer floor lists for a popup. getUltronData may
 * first split the components, then keeps only those the inherited parseComponent accepts. Each
 * kept component is wrapped in an UltronFloorViewModel and placed in a list by a substring test on
 * its floor name. The three lists are returned in an UltronData together with the context's
 * dynamic template list.
 */
package com.alibaba.android.halo.base.popup;

import com.alibaba.global.floorcontainer.support.ultron.DataParseUtil;
import com.alibaba.global.floorcontainer.support.ultron.UltronData;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;

public class MJUltronParser extends UltronParser {

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public MJUltronParser(DMContext dmContext) {
        super(dmContext);
    }

    public MJUltronParser(DMContext dmContext, List<Parser> filterParsers) {
        super(dmContext, filterParsers);
    }

    @Override
    public UltronData getUltronData(List<IDMComponent> components) {
        List<UltronFloorViewModel> headers = new ArrayList<>();
        List<UltronFloorViewModel> bodys = new ArrayList<>();
        List<UltronFloorViewModel> footers = new ArrayList<>();
        // Splitting runs before filtering, so each piece produced by the split is tested by
        // parseComponent on its own.
        if (isSplitComponent()) {
            components = DataParseUtil.splitAndProcessComponent(components, getDmContext().getContext());
        }
        for (IDMComponent component : components) {
            // Components for which parseComponent returns false get no floor at all, not even a
            // body one.
            if (parseComponent(component)) {
                UltronFloorViewModel model = new UltronFloorViewModel(component);
                String floorName = model.getFloorName();
                // The test is a substring match on two spellings only: "popupHeader" and
                // "header_title" go to headers, while "HEADER" matches neither and falls through
                // to bodys. The header check comes first, so a name holding both "header" and
                // "footer" lands in headers.
                if (floorName.contains("header") || floorName.contains("Header")) {
                    headers.add(model);
                } else if (floorName.contains("footer") || floorName.contains("Footer")) {
                    footers.add(model);
                } else {
                    bodys.add(model);
                }
            }
        }
        return new UltronData(headers, bodys, footers, getDmContext().getDynamicTemplateList());
    }
}
