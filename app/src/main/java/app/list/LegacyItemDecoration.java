package app.list;

import com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration;

/**
 * The spacing of the older list pages' two-column staggered grids: the cybertron list's
 * StaggeredItemDecoration (9dp outer edges and gaps when padding is on, none when it is off),
 * under the name those pages use, so they can find and replace their own decoration.
 */
public class LegacyItemDecoration extends StaggeredItemDecoration {
    public LegacyItemDecoration(boolean needPadding) {
        super(needPadding);
    }
}
