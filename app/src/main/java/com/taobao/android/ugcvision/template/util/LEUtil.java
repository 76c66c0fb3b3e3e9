// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.util.LEUtil, beside the
// tree's lite-effect classes it names: lists a controller's bound layers (through its layer object proxy) by type.
package com.taobao.android.ugcvision.template.util;

import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.facade.ILayerObjectProxy;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LEUtil {
    public LEUtil() { }

    /** The controller's layers bound to images or videos; empty when there are none. */
    public static List<LayerObject> getAllEditableMedias(LiteEffectController controller) {
        return layersOfTypes(controller, LiteEffectController.BindDataType.IMAGE, LiteEffectController.BindDataType.VIDEO);
    }

    /** The controller's layers bound to texts; empty when there are none. */
    public static List<LayerObject> getAllEditableTexts(LiteEffectController controller) {
        return layersOfTypes(controller, LiteEffectController.BindDataType.TEXT);
    }

    private static List<LayerObject> layersOfTypes(LiteEffectController controller, LiteEffectController.BindDataType... types) {
        List<LayerObject> result = new ArrayList<>();
        if (controller == null) {
            return result;
        }
        ILayerObjectProxy proxy = controller.getLayerObjectProxy();
        if (proxy == null) {
            return result;
        }
        Set<String> bindNames = new LinkedHashSet<>();
        for (LiteEffectController.BindDataType type : types) {
            Set<String> names = proxy.getBindNamesByType(type);
            if (names != null) {
                bindNames.addAll(names);
            }
        }
        for (String bindName : bindNames) {
            List<LayerObject> layers = proxy.getLayerObjectsByBindName(bindName);
            if (layers == null) {
                continue;
            }
            for (LayerObject layer : layers) {
                for (LiteEffectController.BindDataType type : types) {
                    if (layer.getType() == type) {
                        result.add(layer);
                        break;
                    }
                }
            }
        }
        return result;
    }
}
