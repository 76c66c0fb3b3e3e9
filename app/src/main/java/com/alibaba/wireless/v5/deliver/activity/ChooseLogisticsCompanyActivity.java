/*
 * Screen for picking a logistics company by hand, with search as the way to find one.
 * searchLogisticsCompany opens the search for a result. A matching search result, or a company
 * passed to updateAndNotifyLogisticCompanyChoosed, ends in doNotifyLogisticCompanyChoosed, which
 * broadcasts the choice, sets it as this activity's result and closes the screen.
 * LogisticsConstant holds the request and result codes and extra keys both paths share.
 */
package com.alibaba.wireless.v5.deliver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.deliver.db.LogisticsDao;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.alibaba.wireless.v5.widget.V5TextTitleView;

/**
 * 手动录入选择物流公司(先去搜索选择)
 *
 */
public class ChooseLogisticsCompanyActivity extends V5BaseActivity {

    public interface LogisticsConstant {

        /*********选择本地物流******/
        public static final int REQUEST_CODE_CHOOSE_LOGISTICS = 0x001000;

        // 返回
        public static final int RESULT_CODE__CHOOSE_LOGISTICS = 0x2000;

        /*********选择物流搜索结果******/
        public static final int REQUEST_CODE_CHOOSE_FROM_SEARCH = 0x3000;

        // 返回
        public static final int RESULT_CODE_CHOOSE_FROM_SEARCH = 0x4000;

        // intent参数
        public static final String KEY_CHOOSED_LOGISTICS_COMPANY = "key_logistics_company_name";
        public static final String KEY_CHOOSED_LOGISTICS_COMPANY_ID = "company_id";
        public static final String KEY_CHOOSED_LOGISTICS_COMPANY_NAME = "company_name";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v5_deliver_choose_logistics_main);

        V5TextTitleView titleView = (V5TextTitleView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.invalidate("选择物流公司");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search that returns no Intent, or another result code, leaves this screen open and
        // sends nothing.
        if ((requestCode == LogisticsConstant.REQUEST_CODE_CHOOSE_FROM_SEARCH) && (data != null)) {
            if (resultCode == LogisticsConstant.RESULT_CODE_CHOOSE_FROM_SEARCH) { // 选择的物流结果
                doNotifyLogisticCompanyChoosed(data);
            }
        }
    }

    /**
     * 跳转搜索物流页面
     */
    public void searchLogisticsCompany() {
        Intent intent = new Intent("android.alibaba.action.search.logistics.seek");
        // Binding the implicit action to this app's package means only its own activity can answer
        // the search.
        intent.setPackage(mActivity.getPackageName());
        startActivityForResult(intent, LogisticsConstant.REQUEST_CODE_CHOOSE_FROM_SEARCH);
    }

    /**
     * 更新支持的物流 && 更新物流搜索列表
     *
     * @param company
     */
    public void updateAndNotifyLogisticCompanyChoosed(LogisticsModel company) {
        // 插入或者更新
        LogisticsDao.instance().updateSearchCount(company);

        // 返回
        Intent data0 = new Intent();
        // The whole model goes under one key, and its id and name under two more, so receivers can
        // read either form.
        data0.putExtra(LogisticsConstant.KEY_CHOOSED_LOGISTICS_COMPANY, company);
        data0.putExtra(LogisticsConstant.KEY_CHOOSED_LOGISTICS_COMPANY_ID, company.getCompanyId());
        data0.putExtra(LogisticsConstant.KEY_CHOOSED_LOGISTICS_COMPANY_NAME, company.getCompanyName());
        doNotifyLogisticCompanyChoosed(data0);
    }

    /**
     * 返回物流公司选择的结果
     *
     * @param data0
     */
    public void doNotifyLogisticCompanyChoosed(Intent data0) {
        // The action is set on the given Intent itself, so one object serves as both broadcast and
        // activity result.
        data0.setAction("chooselogistic");
        sendBroadcast(data0);

        // Both paths report RESULT_CODE__CHOOSE_LOGISTICS, even when the choice came from search.
        setResult(LogisticsConstant.RESULT_CODE__CHOOSE_LOGISTICS, data0);
        finish();
    }

}
