/*
 * Receives the answer to a price request on the UI thread and hands it to the list view model, or
 * shows a short centered toast on failure. Data that is null or whose success flag is not true
 * counts as a failure. Progress callbacks are ignored.
 */
package callback;

import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.wireless.divine_repid.mtop.model.RepidListViewModel;
import com.alibaba.wireless.divine_repid.mtop.model.Requests.SkuPriceForMockData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResultCallback extends V5RequestListener {
    public RepidListViewModel repidListViewModel;

    public ResultCallback(RepidListViewModel repidListViewModel) {
        this.repidListViewModel = repidListViewModel;
    }

    @Override
    public void onUIDataArrive(Object source, IMTOPDataObject data) {
        if (data != null) {
            // The cast assumes the request always answers with SkuPriceForMockData; any other
            // response type throws ClassCastException here.
            SkuPriceForMockData skuPriceForMockData = (SkuPriceForMockData) data;
            if (skuPriceForMockData.success != true) {
                showErrorToast("请求失败!");
                return;
            }
            repidListViewModel.setPriceCheck(skuPriceForMockData);
        } else {
            showErrorToast("请求失败!");
        }
    }

    @Override
    public void onUIProgress(Object source, String stage, int taskId, int total) {
    }

    private void showErrorToast(String content) {
        Toast toast = Toast.makeText(AppUtil.getApplication(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
