/*
 * Lets the user pick a single offer from a searchable, paged list loaded through an Mtop API, and
 * returns it to the caller under the "offer" extra with RESULT_OK. A preselected offer can arrive
 * in the launching intent under the same key. It sets the initial confirm-button state and is
 * passed to the domain model when getDomainModel first builds it. Typing in the search box stores
 * the text in query and schedules searchRunnable after a 300 ms pause; that runnable clears the
 * list and calls refresh, which resets the shared api to page 1 with the new title. Main-thread
 * event-bus handlers turn load results into no-data, no-more-data or reset events for the list,
 * and list item clicks toggle the single selection.
 */
package com.alibaba.wireless.video.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.model.ChooseOfferDomainModel;
import com.alibaba.wireless.video.publish.model.ChooseOfferResponse;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChooseOfferActivity extends UIKFeatureActivity {

    /**
     * Enabled only while selectedOffer is non-null; the item-click handler updates both together.
     */
    private TextView confirm;
    /**
     * The currently chosen offer, or null; it is what the confirm button returns.
     */
    private OfferModel selectedOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_search_related_offer);

        //初始化title
        AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBarUIElementColorStyle(1);
            titleBar.setTitle("选择关联商品");
            titleBar.setBarBackgroundAlpha(0);
            // INVISIBLE hides the title bar's more button but keeps the space it takes up.
            View tv_more = titleBar.findViewById(R.id.v5_common_more_btn);
            tv_more.setVisibility(View.INVISIBLE);
        }

        confirm = (TextView) findViewById(R.id.choose_confirm);
        confirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With nothing selected, shows a toast and keeps the screen open instead of
                // returning an empty result.
                if(selectedOffer==null){
                    ToastUtil.showToast("请选择offer");
                    return;
                }
                Intent intent=new Intent();
                // Uses the same "offer" key that onCreate reads from the launching intent, so the
                // caller reads and writes one key.
                intent.putExtra("offer",selectedOffer);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        // A caller may pass back its earlier choice so the screen opens with it selected and
        // confirm enabled.
        selectedOffer= getIntent().getParcelableExtra("offer");
        if(selectedOffer!=null){
            confirm.setEnabled(true);
        }else{
            confirm.setEnabled(false);
        }

        final EditText_ editText_= (EditText_) findViewById(R.id.search_edit);
        editText_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                query = s.toString();
                // Removing the pending runnable before reposting debounces input: if "a" is typed
                // and "b" follows 100 ms later, the first search is cancelled and one search runs
                // 300 ms after the "b".
                mhandler.removeCallbacks(searchRunnable);
                mhandler.postDelayed(searchRunnable, 300);
            }
        });
        editText_.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action goes through the same debounce; returning false leaves the
                // default editor-action handling in place.
                query = v.getText() + "";
                mhandler.removeCallbacks(searchRunnable);
                mhandler.postDelayed(searchRunnable, 300);
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only the title-bar back button is handled here; clicks from other sources are ignored.
        int id = clickEvent.getSource().getId();
        if(id==R.id.title_back){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        OfferModel item = (OfferModel) listItemClickEvent.getListAdapter().getItemData();
        if(item!=null){
            // Clicking the selected offer again (same id) clears the selection and disables
            // confirm; clicking another offer calls changeChecked for the old id and then for the
            // new one.
            if(selectedOffer!=null){
                chooseRelatedGoodsDomainModel.changeChecked(selectedOffer.id);
                if(selectedOffer.id==item.id){
                    selectedOffer=null;
                    confirm.setEnabled(false);
                    return;
                }
            }
            selectedOffer = item;
            chooseRelatedGoodsDomainModel.changeChecked(item.id);
            confirm.setEnabled(true);
        }
    }

    /**
     * Created lazily in getDomainModel; refresh and searchRunnable do nothing while it is still
     * null.
     */
    private ChooseOfferDomainModel chooseRelatedGoodsDomainModel;
    @Override
    public IDomainModel getDomainModel() {
        // Built only once; later searches and refreshes change parameters on this same api instead
        // of creating a new one.
        if (chooseRelatedGoodsDomainModel == null) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.offervideo.searchofferinusershop2";
            //自定义返回值解析则需要如下定制否则不需要
            api.responseClass = ChooseOfferResponse.class;

            // Starting query: empty title, first page, ten items per page.
            api.put("title","");
            api.put("page",1);
            api.put("pageSize",10);
            api.put("isWeigong",false);
            chooseRelatedGoodsDomainModel = new ChooseOfferDomainModel(api,selectedOffer);
        }

        return chooseRelatedGoodsDomainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent e) {
        // Only REFRESH and LOAD_MORE are acted on; any other drag action is ignored.
        switch (e.getAction()) {
            case REFRESH:
                refresh(false);
                break;

            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // Requests the page after the one the UI model last loaded, e.g. currentPage 2 gives page
        // 3.
        api.put("page", chooseRelatedGoodsDomainModel.myFollowUIModel.currentPage + 1);
    }

    /**
     * Latest search text, written by the text listeners and read by refresh when searchRunnable
     * fires.
     */
    String query="";
    /**
     * Created as a field while the activity is constructed on the main thread, so searchRunnable
     * runs there as well.
     */
    Handler mhandler=new Handler();
    Runnable searchRunnable=new Runnable() {
        @Override
        public void run() {
            if(chooseRelatedGoodsDomainModel!=null) {
                // Clears the old results before loading, so the previous query's items are not
                // shown alongside the new ones.
                chooseRelatedGoodsDomainModel.myFollowUIModel.clearData();
                refresh(false);
            }
        }
    };

    private void refresh(final boolean showErrorPage) {
        if(chooseRelatedGoodsDomainModel!=null) {
        MtopApi api = chooseRelatedGoodsDomainModel.getApi();
        // Overwrites the title and resets to page 1, so both a new search and a pull-to-refresh
        // start from the first page.
        api.put("title",query);
        api.put("page",1);
        api.put("pageSize",10);

        loadData(showErrorPage);
        }
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // After any load, the checks run in order: an empty result shows the no-data state, the
        // last page stops paging, and anything else resets the refresh footer.
        if(commonAssembleEvent.getAction()==CommonAssembleEvent.Action.ON_DATA_LOAD||commonAssembleEvent.getAction()==CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
            if (chooseRelatedGoodsDomainModel.isNoData()) {
                CommonAssembleEvent rveb = new CommonAssembleEvent(
                        CommonAssembleEvent.Action.NO_DATA);
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(rveb);
            } else if (chooseRelatedGoodsDomainModel.isLastPage()) {
                RefreshEvent refreshEvent = new RefreshEvent(RefreshEvent.NO_MORE_DATA);
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(refreshEvent);
                // The page is read back from the api, so the toast appears only when paging ran
                // past page 1; a first page that is already the last one shows no toast.
                if (Integer.parseInt(chooseRelatedGoodsDomainModel.getApi().get("page").toString()) != 1) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else{
                RefreshEvent refreshEvent = new RefreshEvent(RefreshEvent.RESET);
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(refreshEvent);
            }

        }else if(commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // A retry reloads with showErrorPage true, whereas refresh is called with false.
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent e) {
        // Any data error is shown as the no-data state on the list's event bus.
        CommonAssembleEvent rveb = new CommonAssembleEvent(
                CommonAssembleEvent.Action.NO_DATA);
        chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(rveb);
    }

    @Override
    public void onDestroy() {
        // Removes any pending search so it cannot run refresh after the activity is destroyed.
        mhandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

}
