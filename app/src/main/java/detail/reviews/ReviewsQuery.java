/*
 * Mutable holder of review query values, with pageIndex as a number and pageSize as a string.
 */
package detail.reviews;

import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsParams;

public final class ReviewsQuery {
    public String itemId;
    public int pageIndex;
    public String pageSize;
    public String scene;
    public ReviewsParams tag;
}
