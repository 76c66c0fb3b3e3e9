/*
 * Reports either a list of PropertySubValue on success or a bare failure.
 */
package com.alibaba.wireless.home.findfactory.filter;

import java.util.List;

public interface GetSubPropertyValuesCallback {

    void onSuccess(List<PropertySubValue> values);

    void onFailed();
}
