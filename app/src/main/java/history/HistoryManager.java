package history;

import com.alibaba.wireless.divine_imagesearch.history.ImageHistoryManager;

/**
 * The scan page's image history: an image (its address or path) with the way it is to be sent
 * ("base64" for a local picture) goes to the image search history, newest first.
 */
public final class HistoryManager {
    private static final HistoryManager INSTANCE = new HistoryManager();

    private HistoryManager() {
    }

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    public void add(String url, String strategy) {
        ImageHistoryManager.getInstance().addHistory(url, strategy);
    }
}
