package recommendlist;

import android.content.Context;

import com.alibaba.wireless.favorite.component.recommendlist.RecommendListComponent;

/**
 * The favorite page's recommendation list component ("favorite_recommend_list").
 */
public class RecommendListView extends RecommendListComponent {
    public RecommendListView(Context context) {
        super(context);
    }
}
