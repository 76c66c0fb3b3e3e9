package com.alibaba.wireless.video.tool.practice.base;

/**
 * Constants shared by the video tool's pages.
 */
public final class Constants {

    /**
     * The scenes a page is opened for, each with the value its "scene" query parameter carries.
     */
    public enum SCENE {
        /** Picking the pictures to upload with a good's video (the uploadlite page). */
        UPLOAD_GOOD_LITE("lightUpNew");

        public final String scene;

        SCENE(String scene) {
            this.scene = scene;
        }
    }

    private Constants() {
    }
}
