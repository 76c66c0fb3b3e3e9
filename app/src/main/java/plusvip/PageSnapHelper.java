package plusvip;

import androidx.recyclerview.widget.PagerSnapHelper;

/** Makes a horizontal list of the member pages stop on one whole page after each fling. */
public class PageSnapHelper extends PagerSnapHelper {
}
