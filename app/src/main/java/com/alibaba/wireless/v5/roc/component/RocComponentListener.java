/*
 * Callbacks a RocComponent fires after its data, style or template is bound.
 */
package com.alibaba.wireless.v5.roc.component;

public interface RocComponentListener {
    void onDataLoaded();

    void onStyleLoaded();

    void onTemplateLoaded();
}
