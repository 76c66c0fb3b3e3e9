package com.alibaba.wireless.homebase.strategy.model;

/**
 * The strategy result as it comes from the server: the home page's motion strategy under
 * "homepageMotion".
 */
public class HomepageMotionWrapper {

    private HomepageMotion homepageMotion;

    public HomepageMotion getHomepageMotion() {
        return homepageMotion;
    }

    public void setHomepageMotion(HomepageMotion homepageMotion) {
        this.homepageMotion = homepageMotion;
    }
}
