/*
 * Binds only the "rate" attribute to RatingToView, and there are no inherited bindings to keep
 * because the base buildSyncs is abstract.
 */
package com.alibaba.wireless.mvvm.sync;

public final class RatingSync extends BaseAttributesSync {

    @Override
    public final void buildSyncs() {

        bind("rate", new RatingToView());
    }

    public final static int DEFAULT_RATING = 0;

}
