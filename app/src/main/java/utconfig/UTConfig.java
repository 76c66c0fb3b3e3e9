package utconfig;

import utparams.UTParamsHolder;

/**
 * Tracking config of a page's logger: where the page's tracking parameters come from.
 */
public final class UTConfig {

    public final UTParamsHolder paramsHolder;

    public UTConfig(UTParamsHolder paramsHolder) {
        this.paramsHolder = paramsHolder;
    }
}
