package offer.list;

import com.alibaba.wireless.favorite.supplier.model.FavoriteCompanyModel;
import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.List;

/**
 * The favorite-shops list model under the names the shop list page uses: the loaded companies,
 * the server's total count, and republishing the edited list without a new request.
 */
public class CompanyListModel extends FavoriteCompanyModel {
    public CompanyListModel(MtopApi api) {
        super(api);
    }

    /** The loaded companies; null before the first response. */
    public List<FavoriteCompany> getList() {
        return list();
    }

    public int getTotalCount() {
        return size();
    }

    public void setTotalCount(int totalCount) {
        size(totalCount);
    }

    /** Republishes the cached response (after removals) to the bound views. */
    public void notifyDataChanged() {
        reloadWithoutReq();
    }
}
