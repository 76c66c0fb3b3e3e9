package offer.list;

import android.content.Intent;

import com.alibaba.wireless.favorite.supplier.model.FavoriteCompanyMoreModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

/**
 * The "more offers of a favorite shop" model under the names its page uses: the shop header comes
 * from the launching intent, and the total is the server's count.
 */
public class FavoriteListModel extends FavoriteCompanyMoreModel {
    public FavoriteListModel(MtopApi api) {
        super(api);
    }

    public void setIntent(Intent intent) {
        parseIntent(intent);
    }

    public int getTotalCount() {
        return size();
    }
}
