/*
 * Defines the tracker for the social video sample mode preview page. A single shared instance is
 * built from a fixed page name and identifier.
 */
package com.taobao.taopai.business.ut;

public class SocialVideoPreviewPageTracker extends ActivityTracker {

    public static final SocialVideoPreviewPageTracker TRACKER = new SocialVideoPreviewPageTracker();

    /**
     * For social video sample mode preview page.
     */
    SocialVideoPreviewPageTracker() {
        super("Page_SocialVideoSampleModePreview", "a2116i.11910820");
    }
}
