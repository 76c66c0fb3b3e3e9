package base;

import app.detail4.DetailPageState;

/**
 * A part of the detail page that works on the page's shared state.
 */
public interface DetailModule {
    DetailPageState state();
}
