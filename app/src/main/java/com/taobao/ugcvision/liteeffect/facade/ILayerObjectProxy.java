/*
 * Lookup contract returning layer wrappers for a bind name, and the bind names that belong to a
 * content type.
 */
package com.taobao.ugcvision.liteeffect.facade;

import com.taobao.ugcvision.liteeffect.LiteEffectController;

import java.util.List;
import java.util.Set;

public interface ILayerObjectProxy {
    List<LayerObject> getLayerObjectsByBindName(String bindDataName);
    Set<String> getBindNamesByType(LiteEffectController.BindDataType type);
}
