/*
 * Global search screen: every edit of the input runs search(), which sends the keyword through
 * four pipelines (net, contact, tribe, conversation) via DataEngine and draws each local result as
 * a card in the result layout. A sequence number makes callbacks from superseded searches do
 * nothing. A counter of empty local results decides in onCompleted between the no-data view and
 * the data view. Three methods toggle the same four containers to show the empty, data or no-data
 * state. On create the screen also starts a background fetch of all tribes for the main account.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.model.DataEngine;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataSubscriber;
import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class AllSearchActivity extends WWBaseActivity {
    protected EditText_ input;
    protected LinearLayout linearLayout;
    /**
     * Number of local sources (contact, conversation, tribe) that returned no rows in the current
     * search; reset in onPrepare and compared with 3 in onCompleted.
     */
    private int count = 0;
    /**
     * Raised by every search() call; each subscriber captures its own value and ignores callbacks
     * once a newer search has started.
     */
    private int searchSeq = 0;
    private InputMethodManager inputMethodManager;

    static {
        ReportUtil.addClassCallTime(2099737979);
    }

    /**
     * Starts the screen only from an Activity context; any other context is ignored, so no
     * new-task flag is needed.
     */
    public static void startSearch(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, AllSearchActivity.class);
            context.startActivity(intent);
        }
    }

    public interface ISearchCard {
        View getCardView();

        int getSortIndex();

        void build(Activity activity, Object data, LayoutInflater inflater, String searchText);

        void setParams(Map<String, Boolean> params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_all_search);
        // Kept for hideSoftInput, which closes the keyboard on cancel and in onStop.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                AllSearchActivity.this.finish();
            }
        });
        input = (EditText_)findViewById(R.id.search_text);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Runs after every change, so each keystroke starts a fresh pipeline run and
                    // makes the previous one stale.
                    search();
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Consumes only the ENTER key-down, so the key never reaches the field's default
                // handling; every other event, ENTER key-up included, is passed on.
                if ((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)){
                    return true;
                }
                return false;
            }
        });

        linearLayout = (LinearLayout) findViewById(R.id.ll_result);

        // Before any input the screen shows the empty state.
        initData();
        setEmptyView();
    }

    /**
     * On a background thread, asks the main account's tribe service, if there is one, to load all
     * tribes from the server; the callback adds nothing beyond the WWCallBack default.
     */
    protected void initData() {
        AliThreadPool.instance().runTaskInBackground(
            new Runnable() {
                @Override
                public void run() {
                    IYWTribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
                    if (tribeService != null){
                        tribeService.getAllTribesFromServer(new WWCallBack() {
                            @Override
                            public void onSuccess(Object... result) {
                                super.onSuccess(result);
                            }
                        });
                    }
                }
            }
        );
    }

    public void search(){
        if (input == null) {
            return;
        }
        final String key = input.getText().toString();
        // Raised before the empty check, so clearing the field also makes results still arriving
        // for the old keyword stale.
        final int seq = ++searchSeq;
        // An empty keyword shows the empty state without querying any pipeline.
        if (TextUtils.isEmpty(key)){
            setEmptyView();
            return;
        }
        Request requst = Request.create();
        requst.addParam("key_word", key);


        // Each pipeline receives the request carrying key_word, and its Response is matched by its
        // source string in onAsyncResult.
        DataEngine.create()
            .setRequest(requst)
            .async(new NetPipeline())
            .async(new ContactPipeline())
            .async(new TribePipeline())
            .async(new ConversationPipeline())
            .subscribe(new IDataSubscriber() {
                @Override
                public void onPrepare() {
                    // A newer search has started, so this stale run must not reset the shared
                    // counter.
                    if (seq != searchSeq) {
                        return;
                    }
                    count = 0;
                }

                @Override
                public void onAsyncResult(Response... responses) {
                    if (seq != searchSeq) {
                        return;
                    }
                    if (responses == null || responses.length <= 0){
                        return;
                    }
                    // Only the first response of each callback is read.
                    Response response = responses[0];
                    if (response == null){
                        return;
                    }
                    Object data = response.data;
                    String source = response.source;
                    // Maps the source tag to a case; an unknown tag leaves -1, and nothing is
                    // drawn.
                    int flag = -1;
                    switch (source){
                        case "net":
                            flag = 0;
                            break;
                        case "contact":
                            flag = 1;
                            break;
                        case "conversation":
                            flag = 2;
                            break;
                        case "tribe":
                            flag = 3;
                            break;
                        default:
                            break;
                    }
                    switch (flag){
                        case 0:
                            // The net source only refreshes the network-search entry with the
                            // keyword; its data is not used, and it never raises count.
                            setNetData(key);
                            break;
                        case 1:
                            // An empty or null list is still passed on to the card factory, and it
                            // counts as one empty source.
                            notifyDataSetChange("contact", (List<AllSearchBaseResultData>) data, key);
                            if (data == null || ((List<AllSearchBaseResultData>) data).size() == 0) {
                                count++;
                            }
                            break;
                        case 2:
                            notifyDataSetChange("conversation", (List<AllSearchBaseResultData>) data, key);
                            if (data == null || ((List<AllSearchBaseResultData>) data).size() == 0) {
                                count++;
                            }
                            break;
                        case 3:
                            notifyDataSetChange("tribe", (List<AllSearchBaseResultData>) data, key);
                            if (data == null || ((List<AllSearchBaseResultData>) data).size() == 0) {
                                count++;
                            }
                            break;
                    }
                }

                @Override
                public void onCompleted() {
                    if (seq != searchSeq) {
                        return;
                    }
                    // all three local sources came back empty
                    if (count == 3) {
                        setNoDataView();
                        count = 0;
                    } else {
                        // Any non-empty local source keeps count below 3: empty contact and tribe
                        // results with two conversations give count 2, so the data view is shown.
                        setDataView();
                    }
                }

                @Override
                public void onSyncResult(Response... responses) {

                }
            })
            .run();
    }

    private void setNetData(String key) {
        TextView tv = (TextView) findViewById(R.id.tv_net_search);
        if (tv != null) {
            // The label is a network-contact-search prompt followed by the keyword; the click
            // opens network search for that same keyword.
            tv.setText("网络查找联系人：" + key);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WWNavUtil.goNetSearch(AllSearchActivity.this, key);
                }
            });

        }
    }

    protected void notifyDataSetChange(String key, List<AllSearchBaseResultData> data, String searchKey) {
        if (TextUtils.isEmpty(key)) return;
        // The factory builds the card for this source from the rows and the search text; a null
        // card leaves the layout unchanged.
        IMAllSearchActivity.ISearchCard card = AllSearchCardFactory.getCard(key, data, this, getLayoutInflater(), searchKey, null);
        if (card != null) {
            int index = card.getSortIndex();
            View view = card.getCardView();
            // The card replaces whatever child sits at its sort index, so linearLayout must
            // already hold a child there; each source then keeps a fixed slot whatever order its
            // results arrive in.
            linearLayout.removeViewAt(index);
            linearLayout.addView(view, index);
        }
    }

    /**
     * Idle state: only the empty view is visible.
     */
    protected void setEmptyView() {
        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_net).setVisibility(View.GONE);
        findViewById(R.id.ll_result).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    /**
     * Results state: the network entry and the result list are visible, and the empty and no-data
     * views are hidden.
     */
    protected void setDataView() {
        findViewById(R.id.ll_net).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    /**
     * No local results: the no-data view and the network entry are visible, so network search is
     * still offered.
     */
    protected void setNoDataView() {
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_net).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.ll_result).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves view.
        hideSoftInput();
    }

    /*关闭软键盘*/
    private void hideSoftInput() {
        // Uses the input's window token; the manager is null only before onCreate sets it.
        if(inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

}
