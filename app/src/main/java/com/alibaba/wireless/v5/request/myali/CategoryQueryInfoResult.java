/*
 * Holds one list of SuggestionCategory items. The setter stores the caller's list reference as
 * given, so later changes to that list show through the getter, and a null list stays null.
 */
package com.alibaba.wireless.v5.request.myali;

import com.alibaba.wireless.workbench.myali.request.SuggestionCategory;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryQueryInfoResult  implements IMTOPDataObject {


    private List<SuggestionCategory> suggestionCategories;

    public List<SuggestionCategory> getSuggestionCategories() {
        return suggestionCategories;
    }

    public void setSuggestionCategories(
            List<SuggestionCategory> suggestionCategories) {
        this.suggestionCategories = suggestionCategories;
    }
}
