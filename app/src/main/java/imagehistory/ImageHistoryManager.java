/*
 * Keeps image search history entries, each with a url, a strategy and a time, in an in-memory list
 * that is mirrored into a cache under "image_search_history". The constructor loads the cached
 * list, or starts an empty one, and sorts it newest first. addHistory removes older entries with
 * the same url, caps the list at 20, puts the new entry at the head and writes the list back.
 * removeHistory writes back only when it removed something, and clearHistory empties both the list
 * and the cache. Each method first defers to a static hook when that hook supports the method's
 * key.
 */
package imagehistory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class ImageHistoryManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created eagerly when the class loads, so the cache read in the constructor happens then.
     */
    public static final ImageHistoryManager INSTANCE = new ImageHistoryManager();

    public final ContainerCacheFacade cache = new ContainerCacheFacade("ImageSearch");
    public final LinkedList<ImageHistoryModel> history;

    public ImageHistoryManager() {
        // The cached object must be a LinkedList, or the cast throws ClassCastException.
        LinkedList linkedList = (LinkedList) this.cache.getObject("image_search_history");
        this.history = linkedList == null ? new LinkedList() : linkedList;
        // Sorting puts the newest entry at the head, which addFirst and removeLast below depend
        // on.
        Collections.sort(this.history, new HistoryTimeComparator());
    }

    public static ImageHistoryManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ImageHistoryManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public final void addHistory(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, str, str2});
            return;
        }
        // Hook key "4" replaces only the duplicate-removal step. The new entry is still built and
        // stored after it.
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "4")) {
            surgeon2.surgeon$dispatch("4", new Object[]{this, str});
        } else if (!(str == null || str.isEmpty())) {
            LinkedList<ImageHistoryModel> linkedList = this.history;
            if (!(linkedList == null || linkedList.isEmpty())) {
                Iterator<ImageHistoryModel> it = linkedList.iterator();
                while (it.hasNext()) {
                    ImageHistoryModel next = it.next();
                    // Every matching entry is removed, not just the first. Objects.equals also
                    // matches two null urls.
                    if (next != null && Objects.equals(next.getUrl(), str)) {
                        it.remove();
                    }
                }
            }
        }
        // Drop the oldest entry once the history holds 20 items.
        if (this.history.size() == 20) {
            this.history.removeLast();
        }
        ImageHistoryModel imageHistoryModel = new ImageHistoryModel();
        imageHistoryModel.setTime(System.currentTimeMillis());
        imageHistoryModel.setUrl(str);
        imageHistoryModel.setStrategy(str2);
        this.history.addFirst(imageHistoryModel);
        this.cache.put("image_search_history", this.history);
    }

    public final void clearHistory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        this.history.clear();
        this.cache.removeObject("image_search_history");
    }

    public final void removeHistory(String str) {
        // Records whether an entry was removed, which decides whether the cache is rewritten.
        boolean z;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, str});
            return;
        }
        if (str == null || str.isEmpty()) {
            z = false;
        } else {
            LinkedList<ImageHistoryModel> linkedList = this.history;
            if (linkedList == null || linkedList.isEmpty()) {
                z = false;
            } else {
                Iterator<ImageHistoryModel> it = linkedList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ImageHistoryModel next = it.next();
                        // Only the first entry with this url is removed, unlike in addHistory.
                        if (next != null && Objects.equals(next.getUrl(), str)) {
                            it.remove();
                            z = true;
                            break;
                        }
                    } else {
                        z = false;
                        break;
                    }
                }
            }
        }
        if (z) {
            this.cache.put("image_search_history", this.history);
        }
    }

    public final List<ImageHistoryModel> getHistory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Returns the live list, not a copy. Changes made by a caller alter the history without
        // updating the cache.
        return this.history;
    }
}
