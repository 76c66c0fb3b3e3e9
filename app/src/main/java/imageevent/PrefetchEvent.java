package imageevent;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of a prefetch of several images: completed once every address has been tried, with the
 * addresses that loaded and those that did not.
 */
public class PrefetchEvent extends ImageEvent {
    public boolean completed;
    public boolean allSucceeded;
    public final List<String> succeededUrls = new ArrayList<>();
    public final List<String> failedUrls = new ArrayList<>();
}
