/*
 * Keeps one process-wide search scene together with a price-range filter value used alongside it.
 * The single instance is built through a nested holder class. Its constructor creates a scene,
 * makes it current in its own scene manager, and seeds the price value from that scene's filter
 * manager with both bounds at 0.0. Callers read or replace the price value through the accessors,
 * and call reset to return it to the 0.0 bounds.
 */
package com.alibaba.wireless.divine_imagesearch.result.filter.sn;

import com.alibaba.wireless.cbukmmcommon.search.filter.InputPricePropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultSceneManager;

public class SNSceneManager {

    private final SearchResultSceneManager searchResultSceneManager;

    /**
     * Reading the holder's field here means the instance is created as soon as this class
     * initializes, not on the first getInstance call.
     */
    private static final SNSceneManager instance = SNSceneManagerHolder.INSTANCE;
    private PropertyValue mPriceRangePropertyValue;

    private SNSceneManager() {

        SearchResultScene scene = new SearchResultScene();
        searchResultSceneManager = new SearchResultSceneManager();
        searchResultSceneManager.setCurrentScene(scene);
        mPriceRangePropertyValue = scene.getFilterManager().buildInputPriceProperty("0.0", "0.0", false);
    }

    /**
     * The JVM runs this class's initializer once, which makes the private constructor run a single
     * time even under concurrent access.
     */
    private static class SNSceneManagerHolder {
        private static final SNSceneManager INSTANCE = new SNSceneManager();
    }

    public static SNSceneManager getInstance() {
        return instance;
    }

    public SearchResultScene getScene() {
        return searchResultSceneManager.getCurrentScene();
    }

    public PropertyValue getPriceRangePropertyValue() {
        return mPriceRangePropertyValue;
    }

    public void setPriceRangePropertyValue(PropertyValue mPriceRangePropertyValue) {
        this.mPriceRangePropertyValue = mPriceRangePropertyValue;
    }

    /**
     * Builds the value directly when the scene manager has no current scene, so both branches
     * yield the same 0.0/0.0/false bounds.
     */
    public void reset() {
        if (getScene() != null) {
            mPriceRangePropertyValue = getScene().getFilterManager().buildInputPriceProperty("0.0", "0.0", false);
        } else {
            mPriceRangePropertyValue = new InputPricePropertyValue("0.0", "0.0", false);
        }
    }
}
