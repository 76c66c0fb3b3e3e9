// Stand-in for the outside interface IUnitCenterService (com.taobao.unit.center.templatesync.unitcenter, not served): the Unit Center template SDK's card service, which the app implements (UnitCenterServiceV2).
package com.taobao.unit.center.templatesync.unitcenter;

import android.view.View;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterTemplateParams;

import java.lang.reflect.Method;
import java.util.List;

public interface IUnitCenterService {
    UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(String nameSpace, String layoutId);

    void checkDownloadPelriToTemplates(List<UnitCenterLayoutInfoModel> layoutInfoModels);

    int onCheckUnitCenterCompatible(String templateData);

    void onDestroyUnitCenter(String key);

    void onSyncUnitCenterTemplate(UnitCenterTemplateParams params);

    /**
     * The component name of a chat message's card. The SDK's message type is the app's own message class, which
     * this stand-in cannot name, so the call goes to the implementor's onUnitCenterName whose second parameter
     * takes the message's class; null when it has none.
     */
    default String onUnitCenterName(UnitCenterParams params, Object message) {
        for (Method method : getClass().getMethods()) {
            Class<?>[] p = method.getParameterTypes();
            if (method.getName().equals("onUnitCenterName") && p.length == 2 && p[1] != Object.class
                    && p[0] == UnitCenterParams.class && (message == null || p[1].isInstance(message))) {
                try {
                    return (String) method.invoke(this, params, message);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("onUnitCenterName failed", e);
                }
            }
        }
        return null;
    }

    View onUnitCenterView(UnitCenterParams params);

    View onUnitCenterWeexView(UnitCenterParams params);

    void removeIUnitCenteNameLisenter(IUnitCenterNameLisenter lisenter);

    void removeUnitCenterClickLisenter(IUnitCenterClickLisenter lisenter);

    void removeUnitCenterViewLisenter(IUnitCenterViewLisenter lisenter);

    void setUnitCenterLog(IUnitCenterLog unitCenterLog);
}
