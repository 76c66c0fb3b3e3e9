package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.home.findfactory.request.SubPropertyDataRepository;

import java.util.List;

/**
 * A property value with a second level of values under it. The second level is loaded on demand
 * through its repository and kept once loaded.
 */
public class PropertyTreeValue extends PropertyValue {

    private List<PropertySubValue> subPropertyValues;
    private boolean isExpand;
    private SubPropertyDataRepository subPropertyDataRepository;

    public PropertyTreeValue(String id, String name, String imageUrl, String groupId, String keyId) {
        super(id, name, imageUrl, groupId, keyId);
    }

    public List<PropertySubValue> getSubPropertyValues() {
        return subPropertyValues;
    }

    public void setSubPropertyValues(List<PropertySubValue> subPropertyValues) {
        this.subPropertyValues = subPropertyValues;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setSubPropertyDataRepository(SubPropertyDataRepository subPropertyDataRepository) {
        this.subPropertyDataRepository = subPropertyDataRepository;
    }

    /**
     * Answers at once with the values already loaded; otherwise asks the repository, which stores
     * what it loads on this value. With neither, the callback is told it failed.
     */
    public void getSubPropertyValuesAsync(GetSubPropertyValuesCallback callback) {
        if (subPropertyValues != null) {
            callback.onSuccess(subPropertyValues);
        } else if (subPropertyDataRepository != null) {
            subPropertyDataRepository.getSubProperty(this, callback);
        } else {
            callback.onFailed();
        }
    }
}
