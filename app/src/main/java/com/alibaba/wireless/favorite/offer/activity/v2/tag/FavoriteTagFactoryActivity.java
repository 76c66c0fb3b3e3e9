/*
 * Lets the user pick, type and remove tags for one offer and saves the chosen tag list. Setup in
 * bindView reads the incoming TagEditEvent or a bare offerId. Clicks, key presses and text changes
 * arrive as bus events and are routed into addTag, resolveTagClickEvent or the view model, while
 * onDataEvent switches between the loading, empty or failed, and content panels. The commit button
 * is the single path to saving: typed text is first added as a tag, then the list is sent and the
 * result returned to the caller. Back and cancel compare the current tags with the starting tags
 * and ask before discarding changes.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.ResendDialog;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.event.TagEditEvent;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.SoftInputUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import app.favorite.tag.LanneNorViewModel;
import app.favorite.tag.MappingTagItemVM;
import app.favorite.tag.SelectableTagItem;
import app.favorite.tag.UnselectedTagItem;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import binder.TagContentChangeEvent;

import toast.ToastHelper;

import ut.ItemClickEvent;
import ut.PageEvent;
import ut.ViewClickEvent;

/**
 * 关注标签页面
 *
 */
public class FavoriteTagFactoryActivity extends ABaseActivity<LanneNorViewModel> {
    /**
     * Present only when the page is opened with a TagEditEvent extra; on a successful save it is
     * filled with the new tags and sent back to the caller.
     */
    TagEditEvent tagEditEvent;
    String offerId;
    String sourceTagList;
    /**
     * True when no TagEditEvent was passed, so the offer id comes from the "offerId" extra, there
     * is no starting tag list, and the save result carries no data.
     */
    boolean fromOutSide;
    /**
     * Set once the user has selected, added or removed a tag, so the commit button stays enabled
     * even when the input box is empty.
     */
    boolean hasTagAction;

    /**
     * Treats any text left in the input box as a change, then compares the view model's current
     * name string with the starting one: one empty and the other not gives true, both empty gives
     * false, otherwise plain string inequality decides.
     */
    private boolean checkTagChanged(){
        View edittext = findViewById(R.id.tag_edittext);
        if(edittext != null){
            EditText editText = (EditText) edittext;
            if(!TextUtils.isEmpty(editText.getText().toString())){
                return true ;
            }
        }
        String currentTagList = getViewModel().buildFilterNames();
        if((TextUtils.isEmpty(sourceTagList) && !TextUtils.isEmpty(currentTagList)) || (!TextUtils.isEmpty(sourceTagList) && TextUtils.isEmpty(currentTagList))){
            return true ;
        }else if(TextUtils.isEmpty(sourceTagList) && TextUtils.isEmpty(currentTagList)){
            return false ;
        }else{
            return !sourceTagList.equals(currentTagList);
        }
    }

    /**
     * With changes, the dialog's cancel action leaves without saving and its confirm action clicks
     * the commit button, so saving takes the same path as a normal commit.
     */
    private void onClickBtnCancel() {
        if(checkTagChanged()){
            SoftInputUtils.hideSoftInput(this.getRootView());
            ResendDialog.show(this, new ResendDialog.ResendCallback() {
                @Override
                public final void onCancel() {
                    backOut();
                }

                @Override
                public final void onConfirm() {
                    findViewById(R.id.btn_commit).performClick();
                }
            }, "保存本次编辑？", "不保存", "保存");
        }else{
            backOut();
        }
    }

    private void backOut(){
        SoftInputUtils.hideSoftInput(this.getRootView());
        finish();
    }

    private void onClickBtnCommit() {
        // Both values are cleared before the request and restored to 8 and true in both callbacks,
        // so any new outcome path must restore them as well.
        getViewModel().maxSlots.set(0);
        getViewModel().enabled.set(false);
        final List tags = getViewModel().getCustomFilterNames();
        ((LanneNorPagingVM) getViewModel().getModel()).loadTags(offerId, tags, new FavoriteModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                SoftInputUtils.hideSoftInput(FavoriteTagFactoryActivity.this.getRootView());
                getViewModel().maxSlots.set(8);
                getViewModel().enabled.set(true);

                if(!fromOutSide){
                    tagEditEvent.buildTagItems(tags);
                    Intent intent = new Intent();
                    intent.putExtra("tagEditEvent", tagEditEvent);
                    setResult(Activity.RESULT_OK, intent);
                }else{
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFaild(String error) {
                FavoriteTagFactoryActivity.this.showToast(error);
                getViewModel().maxSlots.set(8);
                getViewModel().enabled.set(true);
            }
        });
        UTLog.pageButtonClick("Fav_AddCustomTag_Complete");
    }

    /**
     * An unselected item is selected only while canAddTag allows it; otherwise the limit toast is
     * shown, and the input box is cleared in both cases. An item that is already selected only
     * gets a toast when it came from the suggestion list.
     */
    private void resolveTagClickEvent(SelectableTagItem itemViewModel, boolean fromSearch){
        if (!itemViewModel.isSelected()) {
            if(getViewModel().canAddTag()){
                getViewModel().clearMapping();
                getViewModel().selectItem(itemViewModel);
                hasTagAction = true ;
                getViewModel().enabled.set(true);
                // Once the last free slot is taken, the keyboard is hidden because nothing more
                // can be typed in.
                if(!getViewModel().canAddTag()){
                    SoftInputUtils.hideSoftInput(getRootView());
                }
            }else{
                ToastHelper.show("每个货品最多可添加三个标签");
            }
            View view = findViewById(R.id.tag_edittext);
            if(view != null){
                ((EditText) view).setText("");
            }
        } else if(fromSearch){
            ToastHelper.show("您已经添加过该标签");
        }
        UTLog.pageButtonClick(fromSearch ? "Fav_AddCustomTag_SelectSuggestCustomTag" : "Fav_AddCustomTag_SelectCustomTag");
    }

    /**
     * Validates the typed text before adding it. Spaces are removed first, so "a b" becomes "ab".
     * Text containing ':' or '#' is rejected, and so is text over six characters, such as
     * "1234567". A tag that is already present is not added again. With addAndCommit the box is
     * cleared before the commit click, so the commit handler finds it empty and saves instead of
     * calling addTag again. Rejected input keeps its text and does not commit.
     */
    private void addTag(EditText editText, boolean addAndCommit){
        String tag = editText.getText().toString() ;
        if(TextUtils.isEmpty(tag)){
            showToast("标签不能为空哦");
            return;
        }else{
            //剔除空格
            tag = tag.replaceAll(" ", "");
            //如果标签中包含:号,则不能添加
            if(tag.contains(":") || tag.contains("#")){
                showToast("标签不能包含\":\",\"#\"等字符哦!");
            }else if(tag.length() > 6){
                showToast("标签最多只能输入六个字哦");
            }else{
                TagItem item = new TagItem();
                item.filterName = tag ;
                if(getViewModel().containsFilter(item)){
                    if(addAndCommit){
                        editText.setText("");
                        findViewById(R.id.btn_commit).performClick();
                    }else{
                        showToast("您已经添加过该标签");
                    }
                    return;
                }else if(getViewModel().selectFilterItem(item)){
                    if(addAndCommit){
                        editText.setText("");
                        findViewById(R.id.btn_commit).performClick();
                    }
                    return;
                }else{
                    getViewModel().addFilter(item);
                    hasTagAction = true ;
                    if(!getViewModel().canAddTag()){
                        SoftInputUtils.hideSoftInput(getRootView());
                    }
                    editText.setText("");
                    if(addAndCommit){
                        findViewById(R.id.btn_commit).performClick();
                    }
                }
            }
        }
        // Reached only after an add or a rejected input; the early returns above skip this log.
        UTLog.pageButtonClick("Fav_AddCustomTag_AddCustomTag");
    }

    private void showToast(String tip){
        ToastUtils.showToastSafe(2, tip, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and takes the same path as the cancel button, so unsaved
        // changes trigger the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBtnCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public LanneNorViewModel createViewModel() {
        return new LanneNorViewModel();
    }

    @Override
    public int inflatLayoutRes() {
        return R.layout.activity_fav2018_tag_factory;
    }

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        GridLayout recyclerView = (GridLayout) findViewById(R.id.all_tag_gridlayout);
        recyclerView.setHorizontalSpace(DensityUtil2.dip2px(10.0F));
        recyclerView.setHorizontalSpace(DensityUtil2.dip2px(10.0F));
        ((TRecyclerView) findViewById(R.id.exist_tag_recyclerview)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Decides the launch mode: with a TagEditEvent the offer id and starting names come from
        // it, otherwise sourceTagList stays null and any chosen tag counts as a change.
        tagEditEvent = (TagEditEvent) getIntent().getSerializableExtra("tagEditEvent");
        if(tagEditEvent != null){
            offerId = tagEditEvent.getOfferId();
            sourceTagList = tagEditEvent.getTagNames();
        }else{
            fromOutSide = true ;
            offerId = getIntent().getStringExtra("offerId");
        }
        // A null here gives the view model no starting tags when there is no TagEditEvent.
        getViewModel().setFilters(tagEditEvent == null ? null : tagEditEvent.getTagItems());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        if(event.getView().getId() == R.id.btn_commit){
            View editText = findViewById(R.id.tag_edittext);
            if(editText != null){
                EditText view = ((EditText) editText);
                // Text still in the box is added as a tag first and committed through addTag; if
                // validation fails, nothing is saved.
                if(!TextUtils.isEmpty(((EditText) editText).getText().toString())){
                    addTag(view, true);
                }else{
                    onClickBtnCommit();
                }
            }else{
                onClickBtnCommit();
            }
        }else if(event.getView().getId() == R.id.btn_cancel){
            onClickBtnCancel();
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        View loadFailView = (RelativeLayout) getRootView().findViewById(R.id.load_tag_fail_layout);
        View conteltView = getRootView().findViewById(R.id.tag_factory_scrollview);
        if(event instanceof IView.ResultEvent){
            getViewModel().slotLimit.set(8);
            getRootView().findViewById(R.id.loading_progress).setVisibility(View.GONE);
            // When needsLoad is still true after a result, the fail layout is reused as an empty
            // notice that says there are no existing tags and asks for a new one, with its refresh
            // button hidden.
            if(getViewModel().needsLoad()){
                conteltView.setVisibility(View.GONE);
                loadFailView.setVisibility(View.VISIBLE);
                loadFailView.findViewById(R.id.load_tag_fail_refresh_btn).setVisibility(View.GONE);
                ((TextView) loadFailView.findViewById(R.id.load_tag_fail_refresh_txt)).setText("暂无现有标签，请输入新标签");
            }else{
                loadFailView.setVisibility(View.GONE);
                conteltView.setVisibility(View.VISIBLE);
            }
            // The keyboard is opened 200 ms later rather than at once.
            Handler_.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftInputUtils.showSoftInput2(getRootView().findViewById(R.id.tag_edittext));
                }
            }, 200);
        }else if(event instanceof IView.MessageEvent){
            getViewModel().slotLimit.set(8);
            getRootView().findViewById(R.id.loading_progress).setVisibility(View.GONE);
            // On a message event while data is still missing, an empty response is handed to the
            // view model and the refresh button reloads the data.
            if(getViewModel().needsLoad()){
                conteltView.setVisibility(View.GONE);
                getViewModel().handleResponse(new LanneNorResponseData());
                loadFailView.findViewById(R.id.load_tag_fail_refresh_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                loadFailView.setVisibility(View.VISIBLE);
            }else{
                conteltView.setVisibility(View.VISIBLE);
                loadFailView.setVisibility(View.GONE);
            }
        }else if(event instanceof IView.LoadStartedEvent){
            getRootView().findViewById(R.id.load_tag_fail_layout).setVisibility(View.GONE);
            getRootView().findViewById(R.id.tag_factory_scrollview).setVisibility(View.GONE);
            getRootView().findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
            getViewModel().slotLimit.set(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent clickEvent) {
        // The event type string tells which list was clicked: all tags, chosen tags or typed-text
        // suggestions.
        if(clickEvent.getEventType().equals("$tagList") ){ //标记点击了所有标签
            resolveTagClickEvent((SelectableTagItem) clickEvent.getItemView().getItemData(), false);
        }else if(clickEvent.getEventType().equals("$existTagList")){ //点击了已选择标签.
            Object object = clickEvent.getItemView().getItemData() ;
            UnselectedTagItem tagItem = (UnselectedTagItem) object ;
            // Items with editType set are not removed, though the delete click is still logged
            // below.
            if(!tagItem.getData().editType){
                getViewModel().removeTag(clickEvent.getItemView().itemPosition());
                hasTagAction = true ;
                getViewModel().enabled.set(true);
                // After a removal frees a slot, the keyboard is reopened 200 ms later for typing.
                if(getViewModel().canAddTag()){
                    Handler_.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoftInputUtils.showSoftInput2(getRootView().findViewById(R.id.tag_edittext));
                        }
                    }, 200);
                }
            }
            UTLog.pageButtonClick("Fav_AddCustomTag_DeleteCustomTag");
        }else if(clickEvent.getEventType().equals("$mappingTagList")){
            MappingTagItemVM mappingTagItemVM = (MappingTagItemVM) clickEvent.getItemView().getItemData() ;
            TagItem tagItem = (TagItem) mappingTagItemVM.getData() ;
            // A suggestion is matched back to its item in the full tag list; when no match is
            // found, the click does nothing.
            SelectableTagItem selectableTagItem = getViewModel().findFilterItem(tagItem);
            if(selectableTagItem != null){
                resolveTagClickEvent(selectableTagItem, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageEvent pageEvent){
        // Only action id 6 from the page is handled; it adds the typed tag without committing.
        if(pageEvent.getActionId() == 6){
            addTag((EditText) pageEvent.getView(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TagContentChangeEvent event){
        // While slots remain, the commit button is enabled by earlier tag actions or non-empty
        // text; with no earlier action and empty text it is disabled. Suggestions are loaded for
        // the text. With no slots left, the button is simply enabled.
        if(getViewModel().canAddTag()){
            String keyWord = event.content ;
            getViewModel().enabled.set(hasTagAction || !TextUtils.isEmpty(keyWord));
            getViewModel().loadMappingTags(keyWord);
        }else {
            getViewModel().enabled.set(true);
        }
    }

    @Override
    public void notifyLoading() {

    }
}
