/*
 * Keeps a mapping between local ids and file paths: save a pair, remove one by id, or resolve an
 * id back to its path.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVFileAbilityProvider extends Proxiable {

    String getUserId();

    boolean savePathAndLocalId(String path, String localId);

    boolean removeLocalId(String localId);

    String decodeLocalIdToPath(String localId);
}
