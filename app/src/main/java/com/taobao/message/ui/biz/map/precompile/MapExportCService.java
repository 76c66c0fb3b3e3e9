/*
 * Maps the component name "component.message.flowItem.geo" to GeoMessageView for the export
 * component service, so the name and class match the ones MapExportCRegister puts into ClassPool.
 */
package com.taobao.message.ui.biz.map.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.ui.biz.map.message.GeoMessageView;

public class MapExportCService extends ExportComponentService{

    @Override
    public Class<? extends IComponentized> getClassByName(String name){

        switch (name) {

            case "component.message.flowItem.geo":
                return GeoMessageView.class;

        }

        // Any other name falls through to null; a null name would throw NullPointerException at
        // the string switch instead.
        return null;
    }

}
