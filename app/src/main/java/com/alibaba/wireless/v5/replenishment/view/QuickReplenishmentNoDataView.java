/*
 * Empty-state view for the replenishment lists. A static block registers a supplier with
 * ViewSupplierRegistry under the class name, which getClassName also returns, so stubs can request
 * this view by that key. After inflation, the button opens the hot-company screen and handler
 * fills the texts from the object it is given.
 */
package com.alibaba.wireless.v5.replenishment.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.replenishment.activity.QuickReplenishmentHotCompanyActivity;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.ViewSupplierRegistry;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

public class QuickReplenishmentNoDataView extends LinearLayoutMergeView implements BaseCommonView{

    private TextView mTvContent;
    private TextView mTvAdvice;
    private Button mBtnSeeHot;



    static{
        ViewSupplierRegistry.register(QuickReplenishmentNoDataView.class.getName(), new Supplier<View>() {
            @Override
            public QuickReplenishmentNoDataView get() {
                // The supplier builds the view on the application context rather than an activity,
                // which is why the click handler may need to add FLAG_ACTIVITY_NEW_TASK.
                return new QuickReplenishmentNoDataView(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    public QuickReplenishmentNoDataView(Context context) {
        super(context);
    }

    public QuickReplenishmentNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int onCreateView() {
        return R.layout.v5_favorite_no_data_layout;
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
        mTvContent=(TextView) findViewById(R.id.v5_no_data_content_txt);
        mTvAdvice=(TextView) findViewById(R.id.v5_no_data_advice_txt);
        mBtnSeeHot=(Button) findViewById(R.id.v5_no_data_go_home_btn);
        mBtnSeeHot.setText("查看热门补货");
        mBtnSeeHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged with UTLog before navigating.
                UTLog.pageButtonClick("ksbh_tab_hot_restock_click");
                Intent intent = new Intent(mContext,QuickReplenishmentHotCompanyActivity.class);
                // Starting an activity from an Application context needs a new task; an activity
                // context does not.
                if (mContext instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public void showView() {
    }

    @Override
    public void dismissView() {
    }

    @Override
    public BaseCommonView handler(Object obj) {
        try {
            // An Object[] carries content and advice: element 0 becomes the main text, element 1
            // the advice, and the button is shown. Any other object is shown as content only, the
            // button is removed from layout, and the advice keeps its previous text. For example,
            // {"a","b"} fills both texts, while "a" alone hides the button.
            if(obj instanceof Object[]){
                Object[] objProducts = (Object[])obj;
                mTvContent.setText(String.valueOf(objProducts[0]));
                mTvAdvice.setText(String.valueOf(objProducts[1]));
                mBtnSeeHot.setVisibility(View.VISIBLE);
            }else{
                mTvContent.setText(String.valueOf(obj));
                mBtnSeeHot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(this.getClass(), "", e);
        }
        // Returns itself so the caller can chain calls after show(...).handler(...).
        return this;
    }


    public static String getClassName(){
        return QuickReplenishmentNoDataView.class.getName();
    }

}
