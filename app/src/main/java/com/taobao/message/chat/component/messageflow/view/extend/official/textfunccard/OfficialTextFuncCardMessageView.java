/*
 * Renders an official-account text function card in the chat message flow. On each bind it fills a
 * nested list of fields and the optional title, date, description, content, remark, attach and
 * button sections from the message content, hiding each section whose value is null or empty.
 * componentWillMount must run before any bind, because it creates the helper that the bind
 * dereferences. onCreateContentHolder must run before any tap, because it stores the parent
 * context that every Nav call reads. Taps open the card's actionUrl or a section's own URL, and
 * long presses on every area go to the helper's content long-click listener with the item view.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardListAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardListItem;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本功能消息卡片
 */
public class OfficialTextFuncCardMessageView extends BizMessageView<OfficialTextFuncCardContent, OfficialMessageViewHolder> {

    private static final String TAG = "OfficialTextFuncCardMessageView";

    /**
     * Component name returned by getName; the string identifies this card type to the surrounding
     * component framework.
     */
    public static final String NAME = "component.message.official.text.func.card";

    /**
     * Stays null until componentWillMount runs, so getPresenterImpl returns null before the first
     * mount.
     */
    private OfficialTextFuncCardPresenter presenter;
    /**
     * A single field shared by every holder this view creates: each onCreateContentHolder
     * overwrites it, and the click listeners read it only when the tap happens, so they use the
     * most recently stored context.
     */
    private Context mParentContext;
    /**
     * Dereferenced at the start of every bind, so it must be created by componentWillMount first.
     */
    private MessageViewHelper helper;

    /**
     * Presenter and helper are created only on the first mount, so remounting reuses the same
     * instances.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        // The base mount runs first, and the presenter is then built with this view and the
        // Context taken from the runtime context.
        super.componentWillMount(props);
        if(presenter == null) {
            presenter = new OfficialTextFuncCardPresenter(this, getRuntimeContext().getContext());
        }
        if(helper == null) {
            // One helper serves every holder; onBindContentHolder attaches its listeners to each
            // item view and borrows its content long-click listener for every clickable section.
            helper = new MessageViewHelper(this);//用于统一绑定的长按等事件
        }
    }

    /**
     * No separate view implementation; the presenter alone handles events.
     */
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // Returns the presenter built in componentWillMount, or null if that has not run yet.
        return presenter;
    }

    @Override
    protected OfficialMessageViewHolder onCreateContentHolder(RelativeLayout parentView, int viewType) {
        // Kept so the navigation click handlers open links from the list's parent context.
        mParentContext = parentView.getContext();
        // attachToRoot is false, so the inflated row takes its layout params from parentView but
        // is not added to it here; the caller places it.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.official_msg_item_text_func, parentView, false);
        return new OfficialMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(final OfficialMessageViewHolder officialMessageViewHolder,
                                       final MessageVO<OfficialTextFuncCardContent> messageVO, int position) {
        // Any failure below, such as a bad colour string, is caught and printed, which can leave
        // the holder only partly bound from a previous message.
        try {
            // Runs on every bind, so a recycled item view always carries the helper's listeners.
            helper.initEventListener(officialMessageViewHolder.itemView);
            // Replaces any tag left by an earlier message on this recycled view, so the tag always
            // matches the message being shown.
            officialMessageViewHolder.itemView.setTag(messageVO);
            // Captured as a final local so the anonymous listeners below keep this bind's URL; a
            // later bind installs new listeners with the new URL.
            final String actionUrl = messageVO.content.actionUrl;
            ListViewNest listView = (ListViewNest) officialMessageViewHolder.view.findViewById(R.id.lv_des);
            // Lets the nested list receive its own touches instead of the scrolling parent taking
            // them.
            listView.getParent().requestDisallowInterceptTouchEvent(true);//禁用ListViewNest父类事件拦截
            // The item click and long-click listeners are replaced on every bind rather than
            // added, so a recycled list never keeps handlers from an earlier message.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row taps open the card-wide actionUrl, not a per-row link.
                    Nav.from(mParentContext).toUri(actionUrl);
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Long-press on any area is routed to the itemView's handler, so all parts of
                    // the card show the same long-press behaviour.
                    return helper.getContentLongClickListener().onLongClick(officialMessageViewHolder.itemView);
                }
            });
            // Views are recycled, so every section is explicitly shown or hidden on each bind;
            // dropping an else branch would leave stale content from another message.
            if(messageVO.content.fields != null && messageVO.content.fields.size() > 0){
                listView.setVisibility(View.VISIBLE);
                // A fresh list copies the fields so the adapter does not share the content's list.
                List<TextCardListItem> listData = new ArrayList<>();
                listData.addAll(messageVO.content.fields);
                // A new adapter is built on every bind. For example, a message with three fields
                // gets an adapter over a three-item copy, and a later bind with two fields
                // replaces it.
                TextCardListAdapter listAdapter = new TextCardListAdapter(listData);
                listView.setAdapter(listAdapter);
            }else if(listView != null){
                listView.setVisibility(View.GONE);
            }
            // A section needs a non-null object and a non-empty value; a section object whose
            // value is "" is treated the same as a missing one and hidden.
            if(messageVO.content.title != null && !TextUtils.isEmpty(messageVO.content.title.value)) {
                TextView titleTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_title);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(messageVO.content.title.value);
                // Color.parseColor throws on a null or malformed colour, which the outer catch
                // swallows after the text is already set.
                titleTv.setTextColor(Color.parseColor(messageVO.content.title.color));
            }else{
                // titleTv is scoped to the branch above, so the view is looked up again here only
                // to hide it.
                TextView titleTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_title);
                if(titleTv != null) {
                    titleTv.setVisibility(View.GONE);
                }
            }
            // Same pattern as the title: the date text and its colour are applied only when the
            // value is non-empty, otherwise the view is hidden.
            if(messageVO.content.date != null && !TextUtils.isEmpty(messageVO.content.date.value)) {
                TextView dateTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_date);
                dateTv.setVisibility(View.VISIBLE);
                dateTv.setText(messageVO.content.date.value);
                dateTv.setTextColor(Color.parseColor(messageVO.content.date.color));
            }else{
                TextView dateTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_date);
                if(dateTv != null) {
                    dateTv.setVisibility(View.GONE);
                }
            }
            // The description section follows the same show-or-hide rule as the title and date.
            if(messageVO.content.desc != null && !TextUtils.isEmpty(messageVO.content.desc.value)) {
                TextView descTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_desc);
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(messageVO.content.desc.value);
                descTv.setTextColor(Color.parseColor(messageVO.content.desc.color));
            }else{
                TextView descTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_desc);
                if(descTv != null) {
                    descTv.setVisibility(View.GONE);
                }
            }
            // content.content is the body text section; it is shown or hidden by the same rule as
            // the sections above.
            if(messageVO.content.content != null && !TextUtils.isEmpty(messageVO.content.content.value)) {
                TextView contentTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_content);
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(messageVO.content.content.value);
                contentTv.setTextColor(Color.parseColor(messageVO.content.content.color));
            }else{
                TextView contentTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_content);
                if(contentTv != null) {
                    contentTv.setVisibility(View.GONE);
                }
            }
            // The remark row shows only with non-empty text; its icon is shown separately only
            // when an icon URL is present.
            if(messageVO.content.remark != null && !TextUtils.isEmpty(messageVO.content.remark.value)) {
                LinearLayout remarkLL = (LinearLayout) officialMessageViewHolder.view.findViewById(R.id.ll_remark);
                remarkLL.setVisibility(View.VISIBLE);
                // The icon is looked up only when the remark row is visible; when the row is
                // hidden, the icon's own visibility is left as the last bind set it.
                TUrlImageView icon = (TUrlImageView) officialMessageViewHolder.view.findViewById(R.id.tiv_remark);
                icon.enableSizeInLayoutParams(true);
                if(!TextUtils.isEmpty(messageVO.content.remark.icon)) {
                    // The image loads from the remark's icon URL, and the view is made visible in
                    // the same step so an empty URL never shows a stale image.
                    icon.setImageUrl(messageVO.content.remark.icon);
                    icon.setVisibility(View.VISIBLE);
                }else{
                    icon.setVisibility(View.GONE);
                }
                TextView remarkTV = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_remark);
                remarkTV.setText(messageVO.content.remark.value);
                remarkTV.setTextColor(Color.parseColor(messageVO.content.remark.color));
            }else{
                LinearLayout remarkLL = (LinearLayout) officialMessageViewHolder.view.findViewById(R.id.ll_remark);
                if(remarkLL != null) {
                    remarkLL.setVisibility(View.GONE);
                }
            }
            // The top block is always clickable and uses the card-wide actionUrl, whichever
            // sections are visible.
            final LinearLayout topLL = (LinearLayout) officialMessageViewHolder.view.findViewById(R.id.ll_top);
            // The click and long-click listeners are set again on every bind so that their
            // closures capture this message's actionUrl and holder.
            topLL.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Nav.from(mParentContext).toUri(actionUrl);
                }
            });
            topLL.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    return helper.getContentLongClickListener().onLongClick(officialMessageViewHolder.itemView);
                }
            });
            // The attach row and its divider are shown or hidden together.
            if(messageVO.content.attach != null && !TextUtils.isEmpty(messageVO.content.attach.value)) {
                // The attach row gets its own click and long-click listeners only while it is
                // visible; hidden rows keep whatever listeners a previous bind left, but they
                // cannot be tapped.
                final LinearLayout bottomLL = (LinearLayout) officialMessageViewHolder.view.findViewById(R.id.ll_bottom);
                View divider = officialMessageViewHolder.view.findViewById(R.id.divider);
                bottomLL.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                bottomLL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The attach row opens its own actionUrl, which may differ from the
                        // card's.
                        Nav.from(mParentContext).toUri(messageVO.content.attach.actionUrl);
                    }
                });
                bottomLL.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        // Passes the item view rather than the attach row, so the helper sees the
                        // same view whichever section was long-pressed.
                        return helper.getContentLongClickListener().onLongClick(officialMessageViewHolder.itemView);
                    }
                });
                TextView attachTv = (TextView) officialMessageViewHolder.view.findViewById(R.id.tv_attach);
                attachTv.setText(messageVO.content.attach.value);
                // The attach colour is parsed after its text is set, so a bad colour leaves the
                // text in place and skips the button section below.
                attachTv.setTextColor(Color.parseColor(messageVO.content.attach.color));
            }else{
                LinearLayout bottomLL = (LinearLayout) officialMessageViewHolder.view.findViewById(R.id.ll_bottom);
                if(bottomLL != null) {
                    bottomLL.setVisibility(View.GONE);
                }
                View divider = officialMessageViewHolder.view.findViewById(R.id.divider);
                if(divider != null){
                    divider.setVisibility(View.GONE);
                }
            }
            // The button needs non-empty label text. It has its own URL in btn.actionUrl, a text
            // colour, and a background fill from bgNormalColor.
            if(messageVO.content.btn != null && !TextUtils.isEmpty(messageVO.content.btn.value)) {
                TextView actionBtnTV = (TextView) officialMessageViewHolder.view.findViewById(R.id.action_btn);
                actionBtnTV.setVisibility(View.VISIBLE);
                actionBtnTV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Reads messageVO when the tap happens, which is the message captured by
                        // this bind's final parameter.
                        Nav.from(mParentContext).toUri(messageVO.content.btn.actionUrl);
                    }
                });
                actionBtnTV.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        return helper.getContentLongClickListener().onLongClick(officialMessageViewHolder.itemView);
                    }
                });
                actionBtnTV.setText(messageVO.content.btn.value);
                // The text colour is applied before the background. A failure here means the
                // background fill is skipped and the previous fill stays on this recycled button.
                actionBtnTV.setTextColor(Color.parseColor(messageVO.content.btn.color));
                // Assumes the button background from the layout is a GradientDrawable; another
                // type throws ClassCastException here. The colour is set on that background
                // drawable itself.
                GradientDrawable gradientDrawable = (GradientDrawable) actionBtnTV.getBackground();
                gradientDrawable.setColor(Color.parseColor(messageVO.content.btn.bgNormalColor));
            }else{
                TextView actionBtnTV = (TextView) officialMessageViewHolder.view.findViewById(R.id.action_btn);
                if(actionBtnTV != null) {
                    actionBtnTV.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // The exception is only printed and not rethrown, so the bind returns normally and the
            // remaining sections after the failing one stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // messageFlow is an inherited field, returned as this card's parent message-flow
        // component.
        return messageFlow;
    }

    @Override
    public String getName() {
        // Returns the same constant that identifies this card type.
        return NAME;
    }

    @Override
    public int getVersion() {
        // Version reported for this component is fixed at 1.
        return 1;
    }

}
