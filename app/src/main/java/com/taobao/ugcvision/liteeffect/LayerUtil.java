/*
 * Gathers editable layers from a LiteEffectController's layer object proxy, either under one fixed
 * bind name or by bind data type. For types, each type is mapped to a set of bind names, and every
 * name's layer list is appended to one shared result list.
 */
package com.taobao.ugcvision.liteeffect;

import com.taobao.ugcvision.liteeffect.facade.LayerObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// 图层的编辑相关的工具类
public class LayerUtil {

    public static
    List<LayerObject> getAllEditableMedias(final LiteEffectController liteEffectController) {
        // Media layers are those bound under the fixed name "medias".
        return liteEffectController.getLayerObjectProxy().getLayerObjectsByBindName("medias");
    }

    /**
     * Passes one non-null type, so this returns a list, which is empty when there are no text
     * layers, and never null.
     */
    public static
    List<LayerObject> getAllEditableTexts(final LiteEffectController liteEffectController) {
        return getLayersByType(liteEffectController, LiteEffectController.BindDataType.TEXT);
    }

    /**
     * Collects layers for every non-null type, in the order given. Null or empty varargs return
     * null, while types with no matches return an empty list.
     */
    public static
    List<LayerObject> getLayersByType(final LiteEffectController liteEffectController,
                                      LiteEffectController.BindDataType ... bindDataTypes) {
        if(bindDataTypes != null && bindDataTypes.length > 0) {
            List<LayerObject> result = new ArrayList<>();
            for(int i=0; i < bindDataTypes.length; i++) {
                LiteEffectController.BindDataType bindDataType = bindDataTypes[i];
                if(bindDataType == null) {
                    continue;
                }
                // A type with a null or empty name set adds nothing.
                Set<String> bindNames = liteEffectController.getLayerObjectProxy().getBindNamesByType(bindDataType);
                if(bindNames != null && !bindNames.isEmpty()) {
                    for(String bindName : bindNames) {
                        List<LayerObject> layerObjects = liteEffectController.getLayerObjectProxy().getLayerObjectsByBindName(bindName);
                        if(layerObjects != null && !layerObjects.isEmpty()) {
                            // Layers are not deduplicated: a type passed twice, or a bind name
                            // shared by two types, adds the same layers twice.
                            result.addAll(layerObjects);
                        }
                    }
                }
            }
            return result;
        }
        return null;
    }
}
