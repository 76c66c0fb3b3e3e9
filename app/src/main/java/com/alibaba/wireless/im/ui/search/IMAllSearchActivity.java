/*
 * Runs a combined search as the user types. Each edit starts a local message full-text search and
 * a data-engine request through network and contact pipelines, all keyed by the current text.
 * Results fill cards in a vertical layout, with each card replacing the slot given by its sort
 * index. Section visibility switches between empty, data and no-data states. The keyWord field
 * holds the latest text, and every callback compares it with the key it captured so results from
 * older searches are dropped. The count field tracks the two local sources; when both come back
 * empty, the no-data view and a network contact lookup entry appear.
 */
package com.alibaba.wireless.im.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.contact.IMFriendSearchResultctivity;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.model.DataEngine;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataSubscriber;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.search.AllSearchCardFactory;
import com.alibaba.wireless.wangwang.ui2.search.IMContactPipeline;
import com.alibaba.wireless.wangwang.ui2.search.NetPipeline;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.search.api.SearchEngineAPI;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMAllSearchActivity extends WWBaseActivity {
    protected EditText_ input;
    protected LinearLayout linearLayout;

    private InputMethodManager inputMethodManager;

    /**
     * Number of sources (message search and contact pipeline) that have not yet returned an empty
     * result. It is reset to 2 on each search and decremented once per empty source, so 0 means
     * both were empty.
     */
    private int count = 2;

    /**
     * Latest search text, written at the start of each search. Callbacks drop their results when
     * it no longer equals the key they captured.
     */
    private String keyWord = "";

    /**
     * Starts the screen only from an Activity context; any other context is ignored and nothing
     * starts.
     */
    public static void startSearch(Context ctx){
        if(ctx instanceof Activity){
            ctx.startActivity(new Intent(ctx , IMAllSearchActivity.class));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_all_search);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
         // Cancel hides the keyboard before finishing so it does not stay open after the screen
         // closes.
         findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 hideSoftInput();
                 finish();
            }
        });

        input = (EditText_) findViewById(R.id.search_text);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit reruns the search, including a deletion that leaves the field empty,
                // which resets the screen to the empty view.
                search();
            }
        });

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Consumes only the Enter key-down, so Enter neither submits nor inserts anything
                // and searching is driven by text changes alone. Other keys and the key-up return
                // false and keep their default handling.
                if((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN)){
                    return true;
                }
                return false;
            }
        });
        linearLayout = findViewById(R.id.ll_result);

        // Starts in the empty state until the first non-empty text arrives.
        setEmptyView();
    }

    public void search(){
        if(input == null){
            return;
        }
        // Reset before both requests start so each search counts only its own empty sources. For
        // example, an empty message result takes it to 1, and an empty contact result then takes
        // it to 0.
        count = 2;
        final String key = input.getText().toString();
        keyWord = key;
        if(TextUtils.isEmpty(key)){
            setEmptyView();
            return;
        }

        // The search engine instance is chosen per logged-in user, through an identifier derived
        // from the user id.
        String account = AliMemberHelper.getService().getUserId();

        SearchEngineAPI.getInstance(TaoIdentifierProvider.getIdentifier(account)).search(null, key,
                -1, new DataCallback<Map<String, Object>>() {
                    @Override
                    public void onData(Map<String, Object> stringObjectMap) {
                        Log.e("AllSearch" , stringObjectMap.toString());
                        // Only a map with a "message" entry is handled. Without it nothing is
                        // shown, and count is not decremented for this source.
                        if(stringObjectMap.containsKey("message")){
                            List<MessageSearchModelWap> searchList = new ArrayList<>();
                             searchList=( (List<MessageSearchModelWap>) stringObjectMap.get("message"));
                            // First stale check, made before any rows are built.
                            if(!keyWord.equals(key)){
                                return;
                            }
                            // A null or empty list counts as this source's empty result. It is
                            // replaced by an empty list so the loop below runs zero times.
                            if(searchList==null||searchList.size()==0){
                                count--;
                                searchList = new ArrayList<>();
                            }
                            final List<AllSearchBaseResultData> list = new ArrayList<>();
                            for(MessageSearchModelWap work : searchList){
                                AllSearchBaseResultData data = new AllSearchBaseResultData();
                                List<MessageFts> msgList = work.getMessageFtsList();
                                // A conversation with several matching messages shows the match
                                // count followed by a fixed label, so 3 matches give "3" plus the
                                // label. A single match shows that message's search text.
                                if (msgList.size()>1){
                                    data.setContent(msgList.size()+"条相关信息");
                                }else{
                                    data.setContent(work.getMessageFtsList().get(0).getSearchText());
                                }
                                data.setName(work.getConversationViewMapFts().getConversationName());
                                data.setHeadPath(work.getConversationViewMapFts().getAvatarURL());
                                data.setId(work.getConversationViewMapFts().getTargetId());
                                data.setCode(work.getConversationViewMapFts().getConvCode() );
                                // The search model is kept on the row so a click can open the
                                // matching messages.
                                data.setMessageSearchModelWap(work);
                                list.add(data);
                            }
                            // The keyword is checked again here, just before any UI is touched.
                            if(!keyWord.equals(key)){
                                return;
                            }
                            // The UI update is posted through the handler rather than made inside
                            // the callback. Even an empty list replaces the message card.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run(){
                                    setDataView();
                                    notifyDataSetChange("im_conversation",list,key);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Reaches 0 only if the contact pipeline has already reported empty too.
                        // In that case the no-data view and the network lookup entry are shown.
                        if(count==0){
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run(){
                                    setNoDataView();
                                    setNetData(key);
                                }
                            });
                        }
                    }

                    // Errors are ignored and count is not decremented, so a failed message search
                    // cannot by itself lead to the no-data view.
                    @Override
                    public void onError(String s, String s1, Object o) {

                    }
                });


        // The same key goes to the data engine under "key_word", and the network and contact
        // pipelines run asynchronously.
        Request request=Request.create();
        request.addParam("key_word",key);

        DataEngine.create().setRequest(request)
                .async(new NetPipeline())
                .async(new IMContactPipeline())
                .subscribe(new IDataSubscriber() {
                    @Override
                    public void onPrepare(){
                    }

                    @Override
                    public void onSyncResult(Response... responses){
                    }

                    @Override
                    public void onAsyncResult(Response... responses){
                        // Only the first response in each delivery is read.
                        if(responses != null && responses.length > 0){
                            Response response = responses[0];
                            if(response == null){
                                return;
                            }
                            if(!keyWord.equals(key)){
                                return;
                            }
                            Object data = response.data;
                            String source = response.source;
                            // The response source selects the handling. "net" only sets up the
                            // network lookup entry, "contact" fills the contact card, and any
                            // other source is ignored.
                            switch(source){
                                case "net":
                                    setNetData(key);
                                    break;
                                case "contact":
                                    // The contact card is rebuilt before the emptiness check, so
                                    // an empty result still replaces the previous card.
                                    notifyDataSetChange("contact",(List<AllSearchBaseResultData>) data,key);
                                    if(data == null || ((List<AllSearchBaseResultData>) data).size() == 0){
                                        count--;
                                    }else{
                                        setDataView();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCompleted(){
                        // Same zero-count rule as the message search's onComplete, but this path
                        // shows only the no-data view and does not set up the network entry.
                        if(count==0){
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run(){
                                    setNoDataView();
                                }
                            });
                        }
                    }
                }).run();


    }


    /**
     * Labels the network lookup row with the key and binds a click that searches contacts by
     * profile. One match opens the friend detail page, several open a result list, and none shows
     * a toast.
     */
    private void setNetData(final String key) {
        TextView textView = (TextView) findViewById(R.id.tv_net_search);
        if (textView != null) {
            textView.setText("网络查找联系人：" + key);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A one-element array lets the anonymous callback record that it has already
                    // navigated. A later result delivery for the same click then opens nothing
                    // more.
                    final boolean [] hasJump = {false} ;
                    ContactService.getInstance().searchContactByProfile(key, new ContactService.ContactCallBack() {
                        @Override
                        public void onResult(List<IMContactModel> list) {
                            if (list == null || list.size() == 0) {
                                ToastUtil.show(IMAllSearchActivity.this, "查找不到该用户");
                                return;
                            }
                            if(hasJump[0]){
                                return ;
                            }
                            if (list.size() == 1) {
                                IMNavHelp.goFriendDetail(IMAllSearchActivity.this, list.get(0).getUserId(), list.get(0).getLoginId());
                                hasJump[0] = true ;
                            } else {
                                UTLog.pageButtonClick("all_search_net");
                                Intent intent = new Intent();
                                intent.setClass(IMAllSearchActivity.this, IMFriendSearchResultctivity.class);
                                // The whole result list goes to the result screen as the "data"
                                // extra through a Serializable cast.
                                intent.putExtra("data", (Serializable) list);
                                startActivity(intent);
                                hasJump[0] = true ;
                            }

                        }
                    });
                }
            });
        }
    }



    /**
     * Asks the card factory for a card matching the source and swaps it into the layout slot given
     * by its sort index. The layout must already hold a child at that index, because the old child
     * there is removed first. An empty source or a null card leaves the layout unchanged.
     */
    protected void notifyDataSetChange(String source , List<AllSearchBaseResultData> list , String key){
        if(TextUtils.isEmpty(source)){
            return;
        }
        ISearchCard searchCard = AllSearchCardFactory.getCard(source , list , this , getLayoutInflater() , key,null);

        if(searchCard != null){
            int index = searchCard.getSortIndex();
            View view = searchCard.getCardView();
            linearLayout.removeViewAt(index);
            linearLayout.addView(view , index);
        }


    }


    /**
     * Each of the three state methods sets all four sections, so only one of the empty, data or
     * no-data states is visible at a time. Here only the empty hint shows.
     */
    protected void setEmptyView(){
        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_net).setVisibility(View.GONE);
        findViewById(R.id.ll_result).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    /**
     * Both the results and the network lookup section are visible.
     */
    protected void setDataView(){
        findViewById(R.id.ll_net).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    /**
     * The no-data message replaces the results, and the network lookup section stays visible as a
     * fallback.
     */
    protected void setNoDataView(){
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_net).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.ll_result).setVisibility(View.GONE);
    }






    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideSoftInput();
    }

    private void hideSoftInput(){
        // Nothing happens if the input method service was not obtained.
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }


    /**
     * Contract for a result card built by the card factory. build receives the data and the key,
     * setParams takes a limit map, and getSortIndex is the child position the card occupies in the
     * result layout.
     */
    public interface ISearchCard{

        void build(Activity context , Object o , LayoutInflater inflter , String key);
        void setParams(Map<String , Boolean> limit);
        View getCardView();
        int getSortIndex();
    }

}
