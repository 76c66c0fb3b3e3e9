/*
 * Holds a delete call's MTOP response as a map from long ids to a boolean outcome for each id; the
 * getter returns null until a map is set.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteResModel implements IMTOPDataObject {

    private Map<Long, Boolean> deleteResult;

    public Map<Long, Boolean> getDeleteResult() {
        return deleteResult;
    }

    public void setDeleteResult(Map<Long, Boolean> deleteResult) {
        this.deleteResult = deleteResult;
    }
}
