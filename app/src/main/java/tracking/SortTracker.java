package tracking;

import com.alibaba.wireless.aisearch.view.common.AITrackHelper;

/**
 * The AI search tracking the input page, sort bar, preference bar and score summary report,
 * through AITrackHelper: the search box click (its spm and view name), the high score tag, the
 * preference bar and panel, and the score summary popup.
 */
public final class SortTracker {
    public static final SortTracker INSTANCE = new SortTracker();

    private SortTracker() {
    }

    /** The spm of the search box click on the input page. */
    public String getSpmCnt() {
        return AITrackHelper.INSTANCE.getAI_SEARCH_BOX_SPM();
    }

    /** The view name of the search box click on the input page. */
    public String getEventName() {
        return AITrackHelper.INSTANCE.getAI_SEARCH_BOX_VIEW_NAME();
    }

    /** The intent extra under which the result page passes its page lifecycle id to the input page. */
    public String getPageIdKey() {
        return pagetrack.SortTracker.getPageLifecycleIdKey();
    }

    public static void trackHighScoreExpose(String pageLifecycleId, String keyword) {
        AITrackHelper.INSTANCE.highScoreExpose(pageLifecycleId, keyword == null ? "" : keyword);
    }

    public static void trackHighScoreClick(String pageLifecycleId, String keyword) {
        AITrackHelper.INSTANCE.highScoreClick(pageLifecycleId, keyword == null ? "" : keyword);
    }

    public static void trackBarShow(String pageLifecycleId, String keyword, String scoreWord, String status,
                                    String highScoreStatus) {
        AITrackHelper.INSTANCE.preferenceBarExpose(pageLifecycleId, keyword, scoreWord, status, highScoreStatus);
    }

    /** The panel is reported without weights. */
    public static void trackPanelShow(String pageLifecycleId, String keyword, String scoreWord, String status,
                                      String highScoreStatus) {
        AITrackHelper.INSTANCE.preferencePanelExpose(pageLifecycleId, keyword, scoreWord, null, status,
                highScoreStatus);
    }

    public static void trackSummaryExpose(String pageLifecycleId, String keyword, String offerId, String status,
                                          String highScoreStatus) {
        AITrackHelper.INSTANCE.scoreDetailPopExpose(pageLifecycleId, keyword, offerId, status, highScoreStatus);
    }

    /** An offer card of the AI search result was clicked. */
    public void trackOfferClick(String pageLifecycleId, String keyword, String repeatId, String repeatPos,
                                String moduleId, String moduleSp, String trackingTag, int offerPos,
                                String requestId, String groupId) {
        AITrackHelper.INSTANCE.offerClick(pageLifecycleId, keyword, repeatId, repeatPos, moduleId, moduleSp,
                trackingTag, offerPos, requestId, groupId);
    }
}
