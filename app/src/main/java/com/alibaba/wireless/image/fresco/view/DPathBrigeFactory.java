package com.alibaba.wireless.image.fresco.view;

/**
 * Makes the diagnostic path of one module, page and path; installed once with
 * DPathAdapter.initDPathBrigeFactory.
 */
public interface DPathBrigeFactory {

    DPathBrige create(String moduleName, String pageId, String pathId);
}
