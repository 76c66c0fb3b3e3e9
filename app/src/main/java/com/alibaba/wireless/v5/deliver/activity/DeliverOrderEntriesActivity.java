/*
 * Shows the entries of one order for shipping and hands the picked entries back to the caller.
 * onCreate reads the order id and a comma-separated string of already-chosen entry ids from the
 * launching intent, then initUI sets the title, asks the main view to load that order's entries
 * and wires the bottom bar's confirm action. Confirming with at least one entry selected returns
 * the ids to send with RESULT_OK. The public getters, updateTitle and isOrderEntryItemChoosed let
 * other code read the preselection and show the selected count.
 */
package com.alibaba.wireless.v5.deliver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.deliver.view.V5DeliverOrderEntriesMainView;
import com.alibaba.wireless.v5.deliver.view.V5DeliverTitleView;
import com.alibaba.wireless.v5.search.view.V5SearchWormHoleView;

import java.util.Locale;

public class DeliverOrderEntriesActivity extends V5BaseActivity implements View.OnClickListener{

    private V5DeliverOrderEntriesMainView mV5DeliverOrderEntriesMainView;
    private V5SearchWormHoleView mV5SearchWormHoleView;
    private V5DeliverTitleView mV5DeliverTitleView;
    
    public static final String ACTION_SELECT_ALL = "action_select_all";
    public static final String KEY_CHOOSED_ORDER_ENTRY_IDS = "key_choosed_order_entry_ids";
    
    private long mOrderId;
    private String mChoosedOrderEntryIds;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_deliver_order_entries);
        // A missing "orderId" extra gives 0L, which initUI still passes to getOrderEntries, so
        // both fields must be read before initUI runs.
        mOrderId = getIntent().getLongExtra("orderId", 0L);
        // Null when the caller sends no preselection; isOrderEntryItemChoosed treats null and
        // empty alike as nothing chosen.
        mChoosedOrderEntryIds = getIntent().getStringExtra(KEY_CHOOSED_ORDER_ENTRY_IDS);
        initUI();
    }

    private void initUI(){
        
        mV5DeliverTitleView = (V5DeliverTitleView) findViewById(R.id.v5_deliver_title);
        mV5DeliverTitleView.setVisibility(View.VISIBLE);
        mV5DeliverTitleView.setTitle("发货清单");
        
        mV5DeliverOrderEntriesMainView = (V5DeliverOrderEntriesMainView) findViewById(R.id.v5_deliver_order_entries_view);
        mV5DeliverOrderEntriesMainView.setVisibility(View.VISIBLE);
        mV5DeliverOrderEntriesMainView.getOrderEntries(mOrderId);

        mV5SearchWormHoleView = (V5SearchWormHoleView) findViewById(R.id.v5_search_filter_worm_hole);
        mV5SearchWormHoleView.setVisibility(View.VISIBLE);
        mV5SearchWormHoleView.setOnWormHoleClickLinstener(new V5SearchWormHoleView.OnWormHoleClickLinstener() {

            @Override
            public void handler(View v) {
               // Without a selection the screen stays open with a short toast and no result is
               // set.
               if (mV5DeliverOrderEntriesMainView.hasSelectedOrderEntryItem()) {
                   UTLog.pageButtonClick("fh_entries_confirm");
                    Intent intent = new Intent();
                    intent.putExtra("key_order_ids_to_send",mV5DeliverOrderEntriesMainView.getToSendOrderEntryIds());
                    DeliverOrderEntriesActivity.this.setResult(Activity.RESULT_OK,intent);
                    DeliverOrderEntriesActivity.this.finish();
                }else {
                    Toast.makeText(mActivity, "请选择要发货的商品", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void onClickNotSendTitle(View view){
        mV5DeliverOrderEntriesMainView.onClickNotSendTitle(view);
    }
    
    public V5SearchWormHoleView getWormHoleView(){
        return mV5SearchWormHoleView;
    }

    public void updateTitle(int selectedCount,int totalCount) {
        // For 2 selected out of 5 the title ends in "（2 / 5）"; the default locale decides how the
        // digits are formatted.
        mV5DeliverTitleView.setTitle(String.format(Locale.getDefault(),"发货清单（%d / %d）",selectedCount,totalCount));
    }
    
    public String getChoosedOrderEntryIds(){
        return mChoosedOrderEntryIds;
    }

    /*
     * 是否已经选择过该条目
     */
    public boolean isOrderEntryItemChoosed(String orderEntryId){
        // Matches the id only as a whole item of the list: in "12,34,56", "34" matches through
        // ",34,", "12" through the prefix "12," and "56" through the suffix ",56", while "3"
        // matches nothing because every test needs a comma or the string's edge beside the id.
        return !TextUtils.isEmpty(mChoosedOrderEntryIds) 
                && (mChoosedOrderEntryIds.equals(orderEntryId) || mChoosedOrderEntryIds.startsWith(orderEntryId+",") || mChoosedOrderEntryIds.contains(","+orderEntryId+",") || mChoosedOrderEntryIds.endsWith(","+orderEntryId));
    }
}
