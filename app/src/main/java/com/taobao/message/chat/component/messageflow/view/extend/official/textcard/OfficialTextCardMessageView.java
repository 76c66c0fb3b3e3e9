/*
 * Renders an official text card: a title, optional date and description, a nested list of
 * name/value fields, an optional remark, and a footer with an icon and text. Holders are inflated
 * in onCreateContentHolder, which also records the parent context. onBindContentHolder hides the
 * whole card when the title is missing or empty. Otherwise it fills every part, clears the text of
 * absent parts, and gives the field list a fresh TextCardListAdapter. Clicking a field row opens
 * the card's actionUrl, while clicks on the bubble itself go through the presenter built in
 * componentWillMount.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.view.ListViewNest;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class OfficialTextCardMessageView extends BizMessageView<OffiicialTextCardContent, OfficialMessageViewHolder>{

    public static final String NAME = "component.message.official.text.card";

    private static final String TAG = "OfficialTextCardMessageView";
    private OfficialTextCardPresenter presenter;
    private MessageViewHelper helper;
    /**
     * Set from the parent of the most recently created holder, and shared by the field click
     * listeners of all rows.
     */
    private Context mParentContext;
    private String actionUrl;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // Created only on the first mount; binding depends on the helper already existing.
        if (presenter == null) {
            presenter = new OfficialTextCardPresenter(this, getRuntimeContext().getContext());
        }
        if(helper == null){
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return presenter;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    protected OfficialMessageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // Overwritten on each holder creation, so it holds the context of the last parent passed
        // in.
        mParentContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_msg_item_text, parent,false);
        return new OfficialMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(OfficialMessageViewHolder officialMessageViewHolder, MessageVO<OffiicialTextCardContent> messageVO, int i) {
        helper.initEventListener(officialMessageViewHolder.itemView);
        // The tag is replaced on each bind, so a recycled row view carries the message it now
        // shows.
        officialMessageViewHolder.itemView.setTag(messageVO);
        // Without a non-empty title nothing else is bound, so the card content is hidden.
        if(messageVO.content.title == null || TextUtils.isEmpty(messageVO.content.title.value)){
            officialMessageViewHolder.view.setVisibility(View.GONE);
            return;
        }
        // Made visible again, because an earlier bind with an empty title may have hidden this
        // recycled holder.
        officialMessageViewHolder.view.setVisibility(View.VISIBLE);

        // actionUrl is a single field shared by all bound cards, so the field click handler uses
        // its own copy of this card's URL.
        actionUrl = messageVO.content.actionUrl;
        final String cardActionUrl = messageVO.content.actionUrl;

        if(messageVO.content.title != null){
            TextView title = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_title);
            title.setText(messageVO.content.title.value);
            // Each colour must be a string that Color.parseColor accepts, such as #FF5000; any
            // other string makes it throw IllegalArgumentException. The same holds for date, desc
            // and remark below.
            title.setTextColor(Color.parseColor(messageVO.content.title.color));
        }
        // When the date, description or remark is absent, its text is cleared, so a recycled
        // holder does not keep the previous card's text.
        if(messageVO.content.date != null){
            TextView date = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_date);
            date.setText(messageVO.content.date.value);
            date.setTextColor(Color.parseColor(messageVO.content.date.color));
        } else {
            ((TextView) officialMessageViewHolder.view.findViewById(R.id.tv_date)).setText("");
        }
        if(messageVO.content.desc != null){
            TextView desc = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_desc);
            desc.setText(messageVO.content.desc.value);
            desc.setTextColor(Color.parseColor(messageVO.content.desc.color));
        } else {
            ((TextView) officialMessageViewHolder.view.findViewById(R.id.tv_desc)).setText("");
        }
        ListViewNest lv_des = (ListViewNest) officialMessageViewHolder.view.findViewById(R.id.lv_des);
        // Asks the list's parent and its ancestors not to intercept the current touch gesture, so
        // the nested list receives it.
        lv_des.getParent().requestDisallowInterceptTouchEvent(true);
        // A new listener is set on each bind and replaces the old one. It opens cardActionUrl, the
        // URL captured for this card, using mParentContext.
        lv_des.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Nav.from(mParentContext).toUri(cardActionUrl);
            }
        });
        // The adapter is replaced when there are fields; with none, the list's adapter is cleared.
        if(messageVO.content.fields != null && messageVO.content.fields.size() > 0) {
            // The fields are copied into a new list, so the adapter works on its own list rather
            // than on content.fields.
            List<TextCardListItem> tmp = new ArrayList<TextCardListItem>();
            tmp.addAll(messageVO.content.fields);
            lv_des.setAdapter(new TextCardListAdapter(tmp));
        } else {
            // Clearing the adapter drops rows left from a card bound earlier to this holder.
            lv_des.setAdapter(null);
        }
        if(messageVO.content.remark != null){
            TextView remark = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_remark);
            remark.setText(messageVO.content.remark.value);
            remark.setTextColor(Color.parseColor(messageVO.content.remark.color));
        } else {
            ((TextView) officialMessageViewHolder.view.findViewById(R.id.tv_remark)).setText("");
        }

        // These image settings are reapplied on every bind, before the URL is set.
        TUrlImageView tiv_foot_icon = (TUrlImageView) officialMessageViewHolder.view.findViewById(R.id.tiv_foot_icon);
        tiv_foot_icon.enableSizeInLayoutParams(true);
        tiv_foot_icon.setAutoRelease(false);
        tiv_foot_icon.setEnableLayoutOptimize(true);
        // The foot icon is hidden when footIcon is null or empty, whatever footText holds.
        if(TextUtils.isEmpty(messageVO.content.footIcon)) {
            tiv_foot_icon.setVisibility(View.GONE);
        } else {
            tiv_foot_icon.setImageUrl(messageVO.content.footIcon);
            tiv_foot_icon.setVisibility(View.VISIBLE);
        }
        // The foot text is set even when it is empty; only the bottom layout's visibility below
        // depends on it.
        TextView tvFootText = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_foot_text);
        tvFootText.setText(messageVO.content.footText);

        LinearLayout footLayout = (LinearLayout) officialMessageViewHolder.view.findViewById(R.id.ll_bottom);
        if(TextUtils.isEmpty(messageVO.content.footText)){
            footLayout.setVisibility(View.GONE);
        } else {
            footLayout.setVisibility(View.VISIBLE);
        }
    }

}
