/*
 * Builds and fills chat list rows for image-and-text template messages. createConvertView inflates
 * one row layout that holds all three card variants: vertical, horizontal, and a flow card with a
 * child list. It caches every view in a holder stored as the row's tag. getView, or
 * handleImageTextView directly, reads that holder back. It shows the variant chosen by the
 * template id, fills its text, images and buttons, and attaches to each tappable view the list of
 * actions it should run. TemplateOnClickListener reads that list on a tap and hands it to
 * ActionUtils. In selection mode it forwards the tap to the content listener instead. After the
 * content, the row's heads, time, send state, bottom padding and head merging are set from the
 * message and its neighbours in the shared list.
 */
package com.alibaba.mobileim.kit.template;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTextImageMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTxt;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.model.message.template.VImageTextMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class reads mContext, mMsgList and mUserContext without declaring them, so it gets them from
 * SubMsgViewManager. The same goes for dip2px, showMsgTime, getAvatar, setLeftName,
 * setTemplateTextColorAndAttr and getResources. One instance serves every row of one list. State
 * set in the constructor is shared by all rows, while per-row state lives only in each row's
 * holder and view tags.
 */
public class ImageTextViewManager extends SubMsgViewManager {
    private static final String TAG = "ImageTextViewManager";
    /**
     * The inflater is used only to build the child rows of a flow card. The row itself is built
     * with View.inflate in createConvertView.
     */
    private LayoutInflater mInflater;
    /**
     * This is the short user id read once in the constructor. It is compared with getAuthorUserId
     * to decide whether a message is the user's own. mergeMsgHead compares getAuthorId with the
     * long user id instead.
     */
    private String selfId;
    protected Set<String> mImageSet;
    /**
     * This listener is attached to both head views once, when a row is created. It can be null
     * when the short constructor is used, in which case the heads get no click listener from this
     * class.
     */
    private OnClickListener mHeadClickListener;
    /**
     * This one listener is shared by every content view. Each view that gets it also has the row
     * position as its default tag, so the listener can tell which message was pressed.
     */
    private OnLongClickListener mOnLongClickListener;
    /**
     * This listener is attached to the send-state view once, at creation. For the user's own
     * side-layout messages in the init state, changeLayoutLeftOrRight puts the message itself on
     * that view's tag.
     */
    private OnClickListener mOnResendMsgClickListener;
    /**
     * This listener receives every checkbox tap. In selection mode it also receives every content
     * tap that TemplateOnClickListener would otherwise turn into actions.
     */
    private OnClickListener contentClickListener;

    static {
        ReportUtil.addClassCallTime(1754713460);
    }

    /**
     * This constructor passes null for the head, resend and content listeners. As a result, no
     * head or send-state listener is attached. TemplateOnClickListener also runs the template
     * actions even for a row bound in edit mode, because its forwarding needs a non-null
     * contentClickListener.
     */
    public ImageTextViewManager(UserContext userContext, Context context,
            List<YWMessage> msgList, Set<String> set, OnLongClickListener onLongClickListener) {
        this(userContext, context, msgList, set, onLongClickListener, null, null, null);
    }


    public ImageTextViewManager(UserContext userContext, Context context,
            List<YWMessage> msgList, Set<String> set, OnLongClickListener onLongClickListener,
            OnClickListener headClickListener, OnClickListener onResendMsgClickListener, OnClickListener contentClickListener) {
        // The superclass receives the context and the message list, which every bind later indexes
        // by position.
        super(userContext, context, msgList);
        // The id is read once here. Rows bound later compare authors against this stored value.
        selfId = userContext.getShortUserId();
        mImageSet = set;
        // The inflater is fetched from the context once and reused for every child row of every
        // flow card.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOnLongClickListener = onLongClickListener;
        mHeadClickListener = headClickListener;
        mOnResendMsgClickListener = onResendMsgClickListener;
        this.contentClickListener = contentClickListener;
    }

    /**
     * This must run before a row is bound, because handleImageTextView gets the holder only from
     * the root view's tag. Each call inflates a fresh row and finds every view once, so later
     * binds only change visibility, text, tags and layout params. It does not look views up again.
     */
    public View createConvertView() {
        // 模板消息。
        View rootView = View.inflate(mContext, R.layout.aliwx_template_image_text_item, null);
        // Each row gets its own holder, so per-row view references are never shared between rows.
        ImageTextViewHolder holder = new ImageTextViewHolder();

        // The root is kept in the holder along with its children. This lets later code reach the
        // whole row from the holder alone.
        holder.msgItemRootLayout = rootView;
        holder.time = (TextView) rootView.findViewById(R.id.show_time_text);
        holder.leftName = (TextView) rootView.findViewById(R.id.left_name);

        // The sender info holder already exists when the holder is created, so its fields can be
        // filled in directly here.
        holder.senderInfoViewHolder.senderInfoLayout = rootView.findViewById(R.id.sender_info_layout);
        holder.senderInfoViewHolder.senderNick = (TextView) rootView.findViewById(R.id.sender_name);

        // Both head views are always looked up. changeLayoutLeftOrRight later decides which one is
        // visible for each message.
        holder.leftHead = (WXNetworkImageView) rootView.findViewById(R.id.left_head);
        holder.rightHead = (WXNetworkImageView) rootView.findViewById(R.id.right_head);
        // The head listener is attached once per created row. Recycled rows keep it, because
        // binding never sets or clears it.
        if (mHeadClickListener != null) {
            holder.leftHead.setOnClickListener(mHeadClickListener);
            holder.rightHead.setOnClickListener(mHeadClickListener);
        }
        // The content layout's RelativeLayout rules are changed in place during binding, to place
        // it between the two head slots.
        holder.contentLayout = rootView.findViewById(R.id.content_layout);
        // The image block of the vertical card is the view that the image-align code moves above,
        // between or below the text views.
        holder.verticalShareFirstLayout = (RelativeLayout) rootView.findViewById(R.id.vertical_share_first_layout);
        holder.verticalShareMsgView = rootView.findViewById(R.id.vertical_msg);
        // These lookups search within the vertical card only. This keeps its ids apart from views
        // with the same ids elsewhere in the row.
        holder.verticalShareTitle = (TextView) holder.verticalShareMsgView.findViewById(R.id.share_title);
        holder.verticalShareImg = (WXNetworkImageView) holder.verticalShareMsgView.findViewById(R.id.share_img);
        holder.verticalShareImgDescription = (TextView) holder.verticalShareMsgView.findViewById(R.id.share_img_description);
        holder.verticalShareText = (TextView) holder.verticalShareMsgView.findViewById(R.id.share_text);
        holder.button1 = (Button) holder.verticalShareMsgView.findViewById(R.id.button1);
        holder.button2 = (Button) holder.verticalShareMsgView.findViewById(R.id.button2);
        holder.button3 = (Button) holder.verticalShareMsgView.findViewById(R.id.button3);
        holder.button4 = (Button) holder.verticalShareMsgView.findViewById(R.id.button4);
        holder.buttonLayout = holder.verticalShareMsgView.findViewById(R.id.btn_layout);

        // The flow card's views are looked up within the flow subtree. Its header parts use their
        // own flow_* ids so its RelativeLayout rules can refer to them.
        holder.flowMsgView = rootView.findViewById(R.id.flow_msg);
        holder.flowShareFirst = (RelativeLayout) holder.flowMsgView.findViewById(R.id.flow_share_first_layout);
        holder.flowShareTitle = (TextView) holder.flowMsgView.findViewById(R.id.flow_share_title);
        holder.flowShareImgDescription = (TextView) holder.flowMsgView.findViewById(R.id.flow_share_description);
        holder.flowShareImg = (WXNetworkImageView) holder.flowMsgView.findViewById(R.id.flow_share_img);
        holder.flowVerticalText = (TextView) holder.flowMsgView.findViewById(R.id.flow_vertical_text);
        holder.flowButtonLayout = holder.flowMsgView.findViewById(R.id.flow_btn_layout);
        holder.flowbutton1 = (Button) holder.flowMsgView.findViewById(R.id.flow_button1);
        holder.flowbutton2 = (Button) holder.flowMsgView.findViewById(R.id.flow_button2);
        holder.flowbutton3 = (Button) holder.flowMsgView.findViewById(R.id.flow_button3);
        holder.flowbutton4 = (Button) holder.flowMsgView.findViewById(R.id.flow_button4);

        // The selection checkbox lives in the row itself, outside every card, so it shows the same
        // way for all three variants.
        holder.mSelectBox = (CheckBox) rootView.findViewById(R.id.menu_more_selected);

        // This is the container that showFlowView empties and refills with divider and child-row
        // pairs on every bind.
        holder.childItemRootLayout = (LinearLayout) holder.flowMsgView.findViewById(R.id.child_item_root);

        // This tip view is only ever hidden during binding in this class.
        holder.unsuportTextview = (TextView) rootView.findViewById(R.id.unknow_type_tip);
        holder.bubbleLayout = rootView.findViewById(R.id.bubble_layout);
        holder.sendStatus = rootView.findViewById(R.id.send_state);
        holder.sendStateProgress = rootView.findViewById(R.id.send_state_progress);
        // The resend listener is attached once. Binding only changes the send-state view's
        // visibility and, on one path, its tag.
        if (mOnResendMsgClickListener != null) {
            holder.sendStatus.setOnClickListener(mOnResendMsgClickListener);
        }
        // The horizontal card's views are searched within its own subtree. The child layout used
        // for flow entries has views with the same ids, such as title_text and share_left_img, and
        // the two stay apart this way.
        holder.horizontalShareMsgView = rootView.findViewById(R.id.horizontal_msg);
        holder.horizontalLeftImg = (WXNetworkImageView) holder.horizontalShareMsgView.findViewById(R.id.share_left_img);
        holder.horizontalRightImg = (WXNetworkImageView) holder.horizontalShareMsgView.findViewById(R.id.share_right_img);
        holder.horizontalTitleText = (TextView) holder.horizontalShareMsgView.findViewById(R.id.title_text);
        holder.horizontalDescription = (TextView) holder.horizontalShareMsgView.findViewById(R.id.description_text);

        // The source label sits outside the cards. It is filled from the template's from value
        // when a contact parser is given.
        holder.leftFrom = (TextView) rootView.findViewById(R.id.left_from);

        // The holder is the root's default tag. Views inside the cards use their default tag for
        // the row position and keep actions under a separate key.
        rootView.setTag(holder);

        // The row comes back unbound. The caller must still run handleImageTextView before showing
        // it.
        return rootView;
    }


    /**
     * Binds the message at `position` into a recycled row. Every section and the time are hidden
     * first, so a row reused from another template type never shows stale content. Only tmpid
     * 20011 (vertical), 20010 (horizontal) and 20012 (flow with children) draw content; any other
     * id leaves the content area empty.
     */
    public boolean handleImageTextView(View convertView, final int position, ContactHeadParser ywContact, boolean editMode, List<YWMessage> mSelectedList ) {
        // This cast assumes the view was built by createConvertView, or at least carries an
        // ImageTextViewHolder as its tag.
        final ImageTextViewHolder holder = (ImageTextViewHolder) convertView.getTag();

        // Hiding all three cards first means only the branch chosen below makes one visible again.
        holder.verticalShareMsgView.setVisibility(View.GONE);
        holder.horizontalShareMsgView.setVisibility(View.GONE);
        holder.flowMsgView.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        // The time line is hidden only when the holder has one. The time view itself is hidden on
        // every bind.
        if (holder.timeLine != null) {
            holder.timeLine.setVisibility(View.GONE);
        }


        // A new listener is built for every bind so it captures this call's editMode. In edit mode
        // a click goes to contentClickListener instead of running the template actions.
        final TemplateOnClickListener onClickListener = new TemplateOnClickListener(editMode);
        // The checkbox shows only in edit mode. Its checked state is set further down, and only
        // when a selection list is given.
        if (editMode) {
            holder.mSelectBox.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectBox.setVisibility(View.GONE);
        }
        // The listener is attached on every bind, hidden or not, so a checkbox that becomes
        // visible later already responds.
        holder.mSelectBox.setOnClickListener(contentClickListener);
        // The checkbox tag carries the row position, so contentClickListener can tell which
        // message was toggled.
        holder.mSelectBox.setTag(Integer.valueOf(position));

        // The null check on holder comes after holder has already been used above, so a row
        // without a holder fails before it gets here.
        if (mMsgList != null && position < mMsgList.size() && holder != null) {

            // The message is read by position from the shared list. Everything below, including
            // the neighbour checks, uses this same list and position.
            YWMessage message = mMsgList.get(position);
            // When no selection list is passed, as in getView, the checkbox keeps whatever checked
            // state the recycled row had.
            if (mSelectedList != null) {
                // Membership uses the list's contains, so it depends on how the message type
                // defines equality.
                if (mSelectedList.contains(message)) {
                    holder.mSelectBox.setChecked(true);
                } else {
                    holder.mSelectBox.setChecked(false);
                }
            }

            // These defaults hold for a message that is not a TemplateMessage. tmpid stays 0 and
            // content stays null, so no template branch below matches and no card is drawn.
            BaseTemplateMsg content = null;
            int tmpid = 0;
            String layout = null;
            boolean isSide = false;
            // Only TemplateMessage supplies a template body, an id and a layout name. For any
            // other message type all three keep the defaults above.
            if (message instanceof TemplateMessage) {
                TemplateMessage templateMessage = (TemplateMessage) message;
                content = templateMessage.getTemplateMsg();
                tmpid = templateMessage.getTmpid();
                layout = templateMessage.getLayout();
                // The "side" layout gets the narrower image sizes below (235dp wide instead of
                // 320dp) and shows avatar heads.
                if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
                    isSide = true;
                }
            }
            // The content area and the hidden tip are reset on every bind, before any branch runs,
            // so a recycled row always starts from the same state.
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.unsuportTextview.setVisibility(View.GONE);
            holder.horizontalShareMsgView.setVisibility(View.GONE);
            holder.verticalShareMsgView.setVisibility(View.GONE);
            holder.flowMsgView.setVisibility(View.GONE);

            // The bubble background is set before the body type is checked. An id of 20011 whose
            // body is not a VImageTextMsg still gets this background but shows no card.
            if (tmpid == 20011) {
                holder.bubbleLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                // If the body has the wrong type, the card stays hidden from the reset above, and
                // the rest of the row is still laid out.
                if (content instanceof VImageTextMsg) {
                    VImageTextMsg model = (VImageTextMsg) content;
                    //vertical 的情况
                    holder.verticalShareMsgView.setVisibility(View.VISIBLE);
                    // Taps on the card background go through the same listener as taps on its
                    // children. Each view's own action list decides what runs.
                    holder.verticalShareMsgView.setOnClickListener(onClickListener);
                    // Plain views carry the position as their default tag. The action list is
                    // stored under the separate key template_item_action, so the two never
                    // overwrite each other.
                    holder.verticalShareMsgView.setTag(position);
                    // Every view that gets the long-click listener also gets the position as its
                    // default tag, which that listener needs.
                    if (mOnLongClickListener != null) {
                        holder.verticalShareMsgView.setOnLongClickListener(mOnLongClickListener);
                        holder.verticalShareMsgView.setTag(position);
                    }
                    // Actions on the whole card apply only to taps on the card background. Child
                    // views list their own action first and the card action after it.
                    List<String> actions = getAllActions(new String[][]{model.getAction()});
                    // The card's own list holds only the card-level action, built from a
                    // one-element array of arrays.
                    setTag(holder.verticalShareMsgView, actions);
                    //标题
                    SubItem title = model.getTitle();
                    // A title item with an empty label is treated like a missing title, and the
                    // view is hidden.
                    if (title != null && !TextUtils.isEmpty(title.getLabel())) {
                        holder.verticalShareTitle.setVisibility(View.VISIBLE);
                        holder.verticalShareTitle.setText(title.getLabel());
                        holder.verticalShareTitle.setOnClickListener(onClickListener);
                        holder.verticalShareTitle.setTag(position);
                        // The title's list puts the title action first and then the card action.
                        // For example, a title {"t1"} and a card {"c1"} give [t1, c1].
                        List<String> allActions = getAllActions(title.getAction(), model.getAction());
                        setTag(holder.verticalShareTitle, allActions);
                        // Styling is applied after setText, so the item's own colour and text
                        // attributes replace whatever the recycled view had.
                        setTemplateTextColorAndAttr(title, holder.verticalShareTitle);
                        if (mOnLongClickListener != null) {
                            holder.verticalShareTitle.setOnLongClickListener(mOnLongClickListener);
                            holder.verticalShareTitle.setTag(position);
                        }
                    } else {
                        holder.verticalShareTitle.setVisibility(View.GONE);
                    }
                    //描述信息
                    SubItem description = model.getDescription();
                    // The description follows the same rule as the title: an empty label hides the
                    // view.
                    if (description != null && !TextUtils.isEmpty(description.getLabel())) {
                        holder.verticalShareText.setVisibility(View.VISIBLE);
                        holder.verticalShareText.setText(description.getLabel());
                        holder.verticalShareText.setOnClickListener(onClickListener);
                        holder.verticalShareText.setTag(position);
                        // The description's list is its own action followed by the card action, in
                        // that order.
                        List<String> allActions = getAllActions(description.getAction(), model.getAction());
                        setTag(holder.verticalShareText, allActions);
                        setTemplateTextColorAndAttr(description, holder.verticalShareText);
                        if (mOnLongClickListener != null) {
                            holder.verticalShareText.setOnLongClickListener(mOnLongClickListener);
                            holder.verticalShareText.setTag(position);
                        }
                    } else {
                        holder.verticalShareText.setVisibility(View.GONE);
                    }

                    //图片描述信息
                    SubItem imageDescription = model.getImageDescription();
                    // The image caption is shown only with a non-empty label. Its size is set only
                    // when it is shown.
                    if (imageDescription != null && !TextUtils.isEmpty(imageDescription.getLabel())) {
                        String text = imageDescription.getLabel();
                        holder.verticalShareImgDescription.setText(text);
                        holder.verticalShareImgDescription.setVisibility(View.VISIBLE);
                        // The side layout gives the caption a width of 235 and the other layouts
                        // 320, each passed through dip2px. The height is 45 either way.
                        if (isSide) {
                            ViewGroup.LayoutParams layoutParams = holder.verticalShareImgDescription.getLayoutParams();
                            layoutParams.height = dip2px(mContext, 45);
                            layoutParams.width = dip2px(mContext, 235);
                            holder.verticalShareImgDescription.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = holder.verticalShareImgDescription.getLayoutParams();
                            layoutParams.height = dip2px(mContext, 45);
                            layoutParams.width = dip2px(mContext, 320);
                            holder.verticalShareImgDescription.setLayoutParams(layoutParams);

                        }
                    } else {
                        holder.verticalShareImgDescription.setVisibility(View.GONE);
                    }


                    // The image item supplies both the URL and the image's own actions. When it is
                    // missing, the image is hidden and no image actions are set.
                    SubItem image = model.getImage();
                    // A null image or an empty URL only hides the image view.
                    if (image == null || TextUtils.isEmpty(image.getUrl())) {
                        holder.verticalShareImg.setVisibility(View.GONE);
                    } else {
                        holder.verticalShareImg.setVisibility(View.VISIBLE);

                        // The image size follows the same side rule as the caption: 235 by 139 for
                        // side, 320 by 190 otherwise, each through dip2px.
                        if (isSide) {
                            {
                                ViewGroup.LayoutParams layoutParams = holder.verticalShareImg.getLayoutParams();
                                layoutParams.height = dip2px(mContext, 139);
                                layoutParams.width = dip2px(mContext, 235);
                                holder.verticalShareImg.setLayoutParams(layoutParams);
                            }

                        } else {
                            {
                                ViewGroup.LayoutParams layoutParams = holder.verticalShareImg.getLayoutParams();
                                layoutParams.height = dip2px(mContext, 190);
                                layoutParams.width = dip2px(mContext, 320);
                                holder.verticalShareImg.setLayoutParams(layoutParams);
                            }

                        }
                        // The URL is set after the size, so the image loads into the final
                        // dimensions.
                        setImageView(holder.verticalShareImg, image.getUrl());

                        {
                            // The image's action list is its own action and then the card action.
                            // Like the text views, it also carries the row position.
                            holder.verticalShareImg.setOnClickListener(onClickListener);
                            holder.verticalShareImg.setTag(position);
                            List<String> allActions = getAllActions(image.getAction(), model.getAction());
                            setTag(holder.verticalShareImg, allActions);
                            if (mOnLongClickListener != null) {
                                holder.verticalShareImg.setOnLongClickListener(mOnLongClickListener);
                                holder.verticalShareImg.setTag(position);
                            }
                        }
                    }
                    // Each button item gives a label, an action and a type. The type picks the
                    // background in setButtonBackground.
                    SubItem [] buttonSubItems = model.getButtons();
                    // Only 1 to 4 buttons are drawn, because the layout has four fixed slots. An
                    // array of 5 or more hides the whole button row instead of truncating it.
                    if (buttonSubItems != null && buttonSubItems.length > 0 && buttonSubItems.length<=4) {
                        // The button row is shown only for a count the four fixed slots can hold.
                        holder.buttonLayout.setVisibility(View.VISIBLE);
                        // All four slots are reset first, so a recycled row that had more buttons
                        // does not keep the extra ones visible.
                        holder.button1.setVisibility(View.GONE);
                        holder.button2.setVisibility(View.GONE);
                        holder.button3.setVisibility(View.GONE);
                        holder.button4.setVisibility(View.GONE);
                        // Index i fills slot i + 1. For example, three items fill button1 to
                        // button3 and leave button4 hidden from the reset above.
                        for (int i = 0; i < buttonSubItems.length; i++) {
                            // Each slot repeats the same steps: show it, set the label, attach the
                            // click listener and position, store the actions, pick the background.
                            if (i == 0) {
                                SubItem subItem = buttonSubItems[i];
                                holder.button1.setVisibility(View.VISIBLE);
                                holder.button1.setText(subItem.getLabel());
                                holder.button1.setOnClickListener(onClickListener);
                                holder.button1.setTag(position);
                                // A button's list holds only its own action. Unlike the text and
                                // image views, it does not inherit the card action.
                                List<String> allActions = getAllActions(subItem.getAction());
                                setTag(holder.button1, allActions);

                                // The button type is passed to setButtonBackground as it is;
                                // unknown values get the grey background there.
                                int buttontype = subItem.getType();

                                setButtonBackground(holder.button1, buttontype);
                            } else if (i == 1) {
                                SubItem subItem = buttonSubItems[i];
                                holder.button2.setVisibility(View.VISIBLE);
                                holder.button2.setText(subItem.getLabel());
                                holder.button2.setOnClickListener(onClickListener);
                                holder.button2.setTag(position);
                                List<String> allActions = getAllActions(subItem.getAction());
                                setTag(holder.button2, allActions);

                                int buttontype = subItem.getType();
                                setButtonBackground(holder.button2, buttontype);

                            } else if (i == 2) {
                                SubItem subItem = buttonSubItems[i];
                                holder.button3.setVisibility(View.VISIBLE);
                                holder.button3.setText(subItem.getLabel());
                                holder.button3.setOnClickListener(onClickListener);
                                holder.button3.setTag(position);
                                List<String> allActions = getAllActions(subItem.getAction());
                                setTag(holder.button3, allActions);
                                int buttontype = subItem.getType();
                                setButtonBackground(holder.button3,buttontype);
                            } else if (i == 3) {
                                SubItem subItem = buttonSubItems[i];
                                holder.button4.setVisibility(View.VISIBLE);
                                holder.button4.setText(subItem.getLabel());
                                holder.button4.setOnClickListener(onClickListener);
                                holder.button4.setTag(position);
                                List<String> allActions = getAllActions(subItem.getAction());
                                setTag(holder.button4, allActions);
                                int buttontype = subItem.getType();
                                setButtonBackground(holder.button4, buttontype);
                            }
                        }
                    } else {
                        // For zero items, a null array, or more than four items, the whole row of
                        // buttons is hidden.
                        holder.buttonLayout.setVisibility(View.GONE);
                    }
                    // The align value may be null. TextUtils.isEmpty treats null like an empty
                    // string, so both take the center branch.
                    String verticalImageAlign = model.getImageAlign();
                    // The image block is moved by re-chaining RelativeLayout BELOW rules. "top"
                    // puts the image first; "center" or an empty value puts it after the title;
                    // "down" puts it after the description. The buttons always follow the last
                    // block. Any other value keeps the previous params and only logs.
                    if (!TextUtils.isEmpty(verticalImageAlign) && verticalImageAlign.equalsIgnoreCase("top")) {
                        // New params replace the old ones completely. Rules from a previous align,
                        // such as BELOW, do not carry over.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // In the top order, the image block is anchored to the parent's top. The
                        // title, description and buttons then chain below it in that order.
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.topMargin = dip2px(mContext, 10);
                        holder.verticalShareFirstLayout.setLayoutParams(params);

                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The title hangs below the image block, which is why the block's id is
                        // used as the anchor.
                        textParams.addRule(RelativeLayout.BELOW, R.id.vertical_share_first_layout);
                        textParams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareTitle.setLayoutParams(textParams);

                        RelativeLayout.LayoutParams descriptionparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        descriptionparams.addRule(RelativeLayout.BELOW, R.id.share_title);
                        descriptionparams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareText.setLayoutParams(descriptionparams);

                        RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        buttonparams.addRule(RelativeLayout.BELOW, R.id.share_text);
                        buttonparams.topMargin = dip2px(mContext, 10);
                        holder.buttonLayout.setLayoutParams(buttonparams);
                    } else if ((!TextUtils.isEmpty(verticalImageAlign) && verticalImageAlign.equalsIgnoreCase("center")) || TextUtils.isEmpty(verticalImageAlign)) {
                        // In the center order, the title is anchored to the top and the image
                        // block hangs below it.
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        textParams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareTitle.setLayoutParams(textParams);

                        RelativeLayout.LayoutParams paddingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The image block follows the title. The description then hangs below the
                        // image block, and the buttons below the description.
                        paddingParams.addRule(RelativeLayout.BELOW, R.id.share_title);
                        paddingParams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareFirstLayout.setLayoutParams(paddingParams);
                        RelativeLayout.LayoutParams descriptionparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        descriptionparams.addRule(RelativeLayout.BELOW, R.id.vertical_share_first_layout);
                        descriptionparams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareText.setLayoutParams(descriptionparams);

                        RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        buttonparams.addRule(RelativeLayout.BELOW, R.id.share_text);
                        buttonparams.topMargin = dip2px(mContext, 10);
                        holder.buttonLayout.setLayoutParams(buttonparams);
                    } else if (!TextUtils.isEmpty(verticalImageAlign) && verticalImageAlign.equalsIgnoreCase("down")) {
                        // In the down order, the title and description come first and the image
                        // block is placed after them.
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        textParams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareTitle.setLayoutParams(textParams);

                        RelativeLayout.LayoutParams descriptionparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        descriptionparams.addRule(RelativeLayout.BELOW, R.id.share_title);
                        descriptionparams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareText.setLayoutParams(descriptionparams);

                        RelativeLayout.LayoutParams paddingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The image block hangs below the description. The buttons then follow the
                        // image block instead of the description.
                        paddingParams.addRule(RelativeLayout.BELOW, R.id.share_text);
                        paddingParams.topMargin = dip2px(mContext, 10);
                        holder.verticalShareFirstLayout.setLayoutParams(paddingParams);
                        // Every branch gives each moved view a top margin of 10 through dip2px, so
                        // the spacing between blocks is the same in every order.
                        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        buttonParams.topMargin = dip2px(mContext, 10);
                        buttonParams.addRule(RelativeLayout.BELOW, R.id.vertical_share_first_layout);
                        holder.buttonLayout.setLayoutParams(buttonParams);
                    } else {
                        WxLog.w(TAG, "Unspported imageAlign type");
                    }
                }
            } else if (tmpid == 20010) {
                // The horizontal card uses the same bubble background. It is set even when the
                // body is not an HImageTextMsg, in which case no card is shown.
                holder.bubbleLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                if (content instanceof HImageTextMsg) {
                    HImageTextMsg model = (HImageTextMsg) content;
                    //horizontal的情况
                    holder.horizontalShareMsgView.setVisibility(View.VISIBLE);
                    holder.horizontalShareMsgView.setOnClickListener(onClickListener);
                    holder.horizontalShareMsgView.setTag(position);
                    if (mOnLongClickListener != null) {
                        holder.horizontalShareMsgView.setOnLongClickListener(mOnLongClickListener);
                        holder.horizontalShareMsgView.setTag(position);
                    }
                    // The card's list has only the card-level action. Child views add it after
                    // their own and after the multitxt action.
                    List<String> actions = getAllActions(new String[][]{model.getAction()});
                    setTag(holder.horizontalShareMsgView, actions);
                    //多种说明
                    MultiTxt multiTxt = model.getMultitxt();
                    // multitxt groups the title, the description and an action shared by both.
                    if (multiTxt != null) {
                        SubItem title = multiTxt.getTitle();
                        SubItem description = multiTxt.getDescription();
                        // Here the title is shown whenever the item exists, even if its label is
                        // empty. The vertical card checks the label instead.
                        if (title != null) {
                            holder.horizontalTitleText.setVisibility(View.VISIBLE);
                            holder.horizontalTitleText.setText(title.getLabel());
                            holder.horizontalTitleText.setOnClickListener(onClickListener);
                            holder.horizontalTitleText.setTag(position);
                            // Three levels are joined, most specific first. For example, a title
                            // {"a"}, a multitxt {"b"} and a card {"c"} give [a, b, c].
                            List<String> allActions = getAllActions(title.getAction(), multiTxt.getAction(), model.getAction());
                            setTag(holder.horizontalTitleText, allActions);
                            setTemplateTextColorAndAttr(title, holder.horizontalTitleText);
                            if (mOnLongClickListener != null) {
                                holder.horizontalTitleText.setOnLongClickListener(mOnLongClickListener);
                                holder.horizontalTitleText.setTag(position);
                            }
                            // Fake bold is set on the view's paint, not through a typeface. Each
                            // of the two branches below sets it explicitly, so a recycled row does
                            // not keep the other state.
                            TextPaint textPaint = holder.horizontalTitleText.getPaint();
                            // A title without a description stands in for the body text: it is
                            // non-bold, 13sp, grey, up to 3 lines, and fills the height. With a
                            // description, the title is bold, 15sp, black and a single line.
                            if (description == null) {
                                // These settings run after setTemplateTextColorAndAttr, so the
                                // fixed colour and size here replace the title item's own styling.
                                textPaint.setFakeBoldText(false);
                                holder.horizontalTitleText.setMaxLines(3);
                                holder.horizontalTitleText.setTextColor(Color.parseColor("#666666"));
                                holder.horizontalTitleText.setTextSize(13f);
                                holder.horizontalTitleText.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            } else {
                                textPaint.setFakeBoldText(true);
                                holder.horizontalTitleText.setMaxLines(1);
                                holder.horizontalTitleText.setTextColor(Color.BLACK);
                                holder.horizontalTitleText.setTextSize(15f);
                                holder.horizontalTitleText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }

                        } else {
                            holder.horizontalTitleText.setVisibility(View.GONE);
                            // Text is cleared as well as hidden, so stale text from a recycled row
                            // cannot reappear.
                            holder.horizontalTitleText.setText("");
                        }
                        if (description != null) {
                            holder.horizontalDescription.setVisibility(View.VISIBLE);
                            holder.horizontalDescription.setText(description.getLabel());
                            holder.horizontalDescription.setOnClickListener(onClickListener);
                            holder.horizontalDescription.setTag(Integer.valueOf(position));
                            List<String> allActions = getAllActions(description.getAction(), multiTxt.getAction(), model.getAction());
                            setTag(holder.horizontalDescription, allActions);
                            setTemplateTextColorAndAttr(description, holder.horizontalDescription);
                            if (mOnLongClickListener != null) {
                                holder.horizontalDescription.setOnLongClickListener(mOnLongClickListener);
                                holder.horizontalDescription.setTag(position);
                            }
                        } else {
                            holder.horizontalDescription.setText("");
                            holder.horizontalDescription.setVisibility(View.GONE);
                        }
                    } else {
                        // When multitxt is missing, both texts are cleared, but their visibility
                        // is left as the recycled row had it.
                        holder.horizontalTitleText.setText("");
                        holder.horizontalDescription.setText("");
                    }

                    //图片信息
                    String imageAlign = model.getImageAlign();
                    // The image item is optional. Its URL and actions are read only when it
                    // exists.
                    SubItem image = model.getImage();
                    String imageUrl = null;
                    if (image != null) {
                        imageUrl = image.getUrl();
                    }
                    // Only an exact lowercase "right" puts the image on the right, because equals
                    // is case-sensitive here, unlike the equalsIgnoreCase checks used for layout.
                    // Any other value, including null, uses the left image.
                    if (!TextUtils.isEmpty(imageAlign) && "right".equals(imageAlign)) {
                        // The two image slots are exclusive: one is shown and the other hidden,
                        // according to the align value.
                        holder.horizontalLeftImg.setVisibility(View.GONE);
                        holder.horizontalRightImg.setVisibility(View.VISIBLE);
                        holder.horizontalRightImg.setOnClickListener(onClickListener);
                        holder.horizontalRightImg.setTag(position);
                        setImageView(holder.horizontalRightImg, imageUrl);
                        if (image != null) {
                            List<String> actions1 = getAllActions(image.getAction(), model.getAction());
                            setTag(holder.horizontalRightImg, actions1);
                        } else {
                            // Without an image item, the right image gets an empty list, so
                            // tapping it runs no actions.
                            setTag(holder.horizontalRightImg, new ArrayList<String>());
                        }
                        if (mOnLongClickListener != null) {
                            holder.horizontalRightImg.setOnLongClickListener(mOnLongClickListener);
                            holder.horizontalRightImg.setTag(position);
                        }
                    } else {
                        holder.horizontalLeftImg.setVisibility(View.VISIBLE);
                        holder.horizontalRightImg.setVisibility(View.GONE);
                        holder.horizontalLeftImg.setOnClickListener(onClickListener);
                        setImageView(holder.horizontalLeftImg, imageUrl);
                        holder.horizontalLeftImg.setTag(position);
                        // Starts with an empty list, so when there is no image a tap on the left
                        // image runs no actions. Otherwise the recycled row's stale actions would
                        // be kept.
                        List<String> actions1 = new ArrayList<String>();
                        // The list is replaced only when an image item exists. Its actions are the
                        // image action followed by the card action.
                        if (image != null) {
                            actions1 = getAllActions(image.getAction(), model.getAction());
                        }
                        setTag(holder.horizontalLeftImg, actions1);
                        if (mOnLongClickListener != null) {
                            holder.horizontalLeftImg.setOnLongClickListener(mOnLongClickListener);
                            holder.horizontalLeftImg.setTag(position);
                        }
                    }
                }
            } else if (tmpid == 20012) {
               //二级模板
                holder.bubbleLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                // The flow card is filled by showFlowView, which rebuilds the child list from
                // scratch each time.
                if (content instanceof MultiTextImageMsg) {
                    showFlowView(holder, (MultiTextImageMsg)content, position, message, onClickListener);
                    // The long-click listener goes on the flow card as a whole, with the position
                    // as its default tag. The flow card itself gets no click listener here.
                    if (mOnLongClickListener != null) {
                        holder.flowMsgView.setOnLongClickListener(mOnLongClickListener);
                        holder.flowMsgView.setTag(position);
                    }

                }

            }

            // Head placement, time, source label and send state need both a TemplateMessage and a
            // contact parser. Without a parser, those views keep their recycled state.
            if (message instanceof TemplateMessage && ywContact != null) {
                // Heads, bubble background and send state are set here, before the time and
                // padding steps, which read or depend on this state.
                changeLayoutLeftOrRight(ywContact, holder, (TemplateMessage) message, selfId);
                // The time view was hidden at the start of this method. showMsgTime receives the
                // position so it can decide for this row.
                showMsgTime(position, holder.time);
                // The source label is changed only when there is a template body. Otherwise it
                // keeps its previous state.
                if (content != null) {
                    String from = content.getFrom();
                    if (!TextUtils.isEmpty(from)) {
                        holder.leftFrom.setText(from);
                        holder.leftFrom.setVisibility(View.VISIBLE);
                    } else {
                        holder.leftFrom.setVisibility(View.GONE);
                    }
                }

                // The send state is set again after changeLayoutLeftOrRight has already set it.
                // The init and sending branches show only one of the two views, relying on that
                // method having hidden both first.
                if (message.getHasSend() == YWMessageType.SendState.init) {
                    holder.sendStatus.setVisibility(View.VISIBLE);
                } else if (message.getHasSend() == YWMessageType.SendState.sending) {
                    holder.sendStateProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.sendStatus.setVisibility(View.GONE);
                    holder.sendStateProgress.setVisibility(View.GONE);
                }
                // For own messages the checkbox is aligned with the left head view; for others it
                // is aligned with the content block. addRule changes the existing params in place.
                if (TextUtils.equals(selfId, message.getAuthorUserId())) {
                    // The existing params object is changed in place. Rules added on an earlier
                    // bind stay unless they are overwritten here.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
                    holder.mSelectBox.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.content_layout);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
                    holder.mSelectBox.setLayoutParams(params);
                }

            }

            // Padding and head merging run after changeLayoutLeftOrRight. This lets mergeMsgHead
            // read the head visibility already set for this message.
            handleMsgContentBottomPadding(holder, position);

            //1if the name and head exist at the same time ,the head's y must be moved down;
            //2if only the head exists,the head's y should be normal;
            if (holder.leftName.getVisibility() == View.VISIBLE && holder.leftHead.getVisibility() == View.VISIBLE) {
                // The params are changed in place with no setLayoutParams call. The change takes
                // effect at the next layout pass.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams();
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
            } else if (holder.leftHead.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams();
                params.topMargin = 0;
            }
        }
        // The result is true on every path, including a position outside the list.
        return true;
    }

    /**
     * Fills the header card of a flow (20012) message. This repeats the vertical binding, but uses
     * the flow_* views with left and right margins of 10dp. It throws if the header or its image
     * is null.
     */
    private void handleVImageView(final ImageTextViewHolder holder, VImageTextMsg vmodel, boolean isSide, final int position, OnClickListener onClickListener) {
        // The image block container is shown on every flow bind. Only its inner image and caption
        // are hidden when empty.
        holder.flowShareFirst.setVisibility(View.VISIBLE);
        //标题
        SubItem title = vmodel.getTitle();
        if (title != null && !TextUtils.isEmpty(title.getLabel())) {
            holder.flowShareTitle.setVisibility(View.VISIBLE);
            holder.flowShareTitle.setText(title.getLabel());
            holder.flowShareTitle.setOnClickListener(onClickListener);
            holder.flowShareTitle.setTag(position);
            List<String> allActions = getAllActions(title.getAction(), vmodel.getAction());
            setTag(holder.flowShareTitle, allActions);
            setTemplateTextColorAndAttr(title, holder.flowShareTitle);
            if (mOnLongClickListener != null) {
                holder.flowShareTitle.setOnLongClickListener(mOnLongClickListener);
                holder.flowShareTitle.setTag(position);
            }
        } else {
            holder.flowShareTitle.setVisibility(View.GONE);
        }

        // The header's card-level action is stored on the image block container. It is also
        // appended after each header child's own action.
        List<String> allActions = getAllActions(new String[][]{vmodel.getAction()});
        setTag(holder.flowShareFirst, allActions);
        //图片描述信息
        SubItem imageDescription = vmodel.getImageDescription();
        // The caption size follows the side rule: a width of 235 or 320, and a height of 45, each
        // through dip2px.
        if (imageDescription != null && !TextUtils.isEmpty(imageDescription.getLabel())) {
            if (isSide) {
                ViewGroup.LayoutParams layoutParams = holder.flowShareImgDescription.getLayoutParams();
                layoutParams.height = dip2px(mContext, 45);
                layoutParams.width = dip2px(mContext, 235);
                holder.flowShareImgDescription.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = holder.flowShareImgDescription.getLayoutParams();
                layoutParams.height = dip2px(mContext, 45);
                layoutParams.width = dip2px(mContext, 320);
                holder.flowShareImgDescription.setLayoutParams(layoutParams);

            }
            // The white text colour is a default. setTemplateTextColorAndAttr, called below, may
            // replace it with the item's own colour.
            holder.flowShareImgDescription.setTextColor(Color.WHITE);
            // Visibility, text and the position tag are set before styling, matching the order
            // used for the other header texts.
            holder.flowShareImgDescription.setVisibility(View.VISIBLE);
            holder.flowShareImgDescription.setText(imageDescription.getLabel());
            holder.flowShareImgDescription.setOnClickListener(onClickListener);
            holder.flowShareImgDescription.setTag(position);
            // For this caption, the styling call comes after the white default, so the caption
            // item can override the colour.
            setTemplateTextColorAndAttr(imageDescription, holder.flowShareImgDescription);
            if (mOnLongClickListener != null) {
                holder.flowShareImgDescription.setOnLongClickListener(mOnLongClickListener);
                holder.flowShareImgDescription.setTag(position);
            }
            List<String> allActions1 = getAllActions(imageDescription.getAction(), vmodel.getAction());
            setTag(holder.flowShareImgDescription, allActions1);
        } else {
            holder.flowShareImgDescription.setVisibility(View.GONE);
        }
        //描述信息
        SubItem description = vmodel.getDescription();
        if (description != null && !TextUtils.isEmpty(description.getLabel())) {
            holder.flowVerticalText.setVisibility(View.VISIBLE);
            holder.flowVerticalText.setText(description.getLabel());
            holder.flowVerticalText.setOnClickListener(onClickListener);
            holder.flowVerticalText.setTag(position);
            List<String> allActions1 = getAllActions(description.getAction(), vmodel.getAction());
            setTag(holder.flowVerticalText, allActions1);
            setTemplateTextColorAndAttr(description, holder.flowVerticalText);
            if (mOnLongClickListener != null) {
                holder.flowVerticalText.setOnLongClickListener(mOnLongClickListener);
                holder.flowVerticalText.setTag(position);
            }
        } else {
            holder.flowVerticalText.setVisibility(View.GONE);
        }


        // The image item is read without a null check, so a header must always carry one. An empty
        // URL only hides the image.
        SubItem image = vmodel.getImage();
        if (TextUtils.isEmpty(image.getUrl())) {
            holder.flowShareImg.setVisibility(View.GONE);
        } else {
            holder.flowShareImg.setVisibility(View.VISIBLE);
            // The side rule gives 235 by 139 and other layouts 320 by 190, each through dip2px,
            // the same sizes as the vertical card.
            if (isSide) {
                {
                    ViewGroup.LayoutParams layoutParams = holder.flowShareImg.getLayoutParams();
                    layoutParams.height = dip2px(mContext, 139);
                    layoutParams.width = dip2px(mContext, 235);
                    holder.flowShareImg.setLayoutParams(layoutParams);
                }

            } else {
                {
                    ViewGroup.LayoutParams layoutParams = holder.flowShareImg.getLayoutParams();
                    layoutParams.height = dip2px(mContext, 190);
                    layoutParams.width = dip2px(mContext, 320);
                    holder.flowShareImg.setLayoutParams(layoutParams);
                }

            }
            // The URL is applied after the size, as in the vertical card.
            setImageView(holder.flowShareImg, image.getUrl());
            holder.flowShareImg.setOnClickListener(onClickListener);
            holder.flowShareImg.setTag(position);
            List<String> allActions1 = getAllActions(image.getAction(), vmodel.getAction());
            setTag(holder.flowShareImg, allActions1);
            if (mOnLongClickListener != null) {
                holder.flowShareImg.setOnLongClickListener(mOnLongClickListener);
                holder.flowShareImg.setTag(position);
            }
        }
        String verticalImageAlign = vmodel.getImageAlign();
        // The same three orders as the vertical card are used here. Every moved view except one
        // also gets left and right margins of 10 through dip2px.
        if (!TextUtils.isEmpty(verticalImageAlign) && verticalImageAlign.equalsIgnoreCase("top")) {
            // In the top order, the image block leads, with the title, description and child list
            // chained below it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = dip2px(mContext, 10);
            params.rightMargin = dip2px(mContext, 10);
            params.leftMargin = dip2px(mContext, 10);
            holder.flowShareFirst.setLayoutParams(params);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.BELOW, R.id.flow_share_first_layout);
            textParams.topMargin = dip2px(mContext, 10);
            textParams.rightMargin = dip2px(mContext, 10);
            textParams.leftMargin = dip2px(mContext, 10);
            holder.flowShareTitle.setLayoutParams(textParams);

            RelativeLayout.LayoutParams descriptionparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionparams.addRule(RelativeLayout.BELOW, R.id.flow_share_title);
            descriptionparams.leftMargin = dip2px(mContext, 10);
            descriptionparams.rightMargin = dip2px(mContext, 10);
            descriptionparams.topMargin = dip2px(mContext, 10);
            holder.flowVerticalText.setLayoutParams(descriptionparams);

            RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonparams.addRule(RelativeLayout.BELOW, R.id.flow_vertical_text);
            // In these rules, the child list hangs below the description. The button block below
            // moves it under the buttons when buttons exist.
            holder.childItemRootLayout.setLayoutParams(buttonparams);
        } else if ((!TextUtils.isEmpty(verticalImageAlign) && verticalImageAlign.equalsIgnoreCase("center")) || TextUtils.isEmpty(verticalImageAlign)) {
            // In the center order, the title leads and the image block follows it. The description
            // and child list then hang below.
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            textParams.topMargin = dip2px(mContext, 10);
            textParams.leftMargin = dip2px(mContext, 10);
            textParams.rightMargin = dip2px(mContext, 10);
            holder.flowShareTitle.setLayoutParams(textParams);

            RelativeLayout.LayoutParams paddingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paddingParams.addRule(RelativeLayout.BELOW, R.id.flow_share_title);
            paddingParams.topMargin = dip2px(mContext, 10);
            paddingParams.leftMargin = dip2px(mContext, 10);
            paddingParams.rightMargin = dip2px(mContext, 10);
            holder.flowShareFirst.setLayoutParams(paddingParams);

            RelativeLayout.LayoutParams descriptionparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionparams.addRule(RelativeLayout.BELOW, R.id.flow_share_first_layout);
            descriptionparams.leftMargin = dip2px(mContext, 10);
            descriptionparams.rightMargin = dip2px(mContext, 10);
            descriptionparams.topMargin = dip2px(mContext, 10);
            holder.flowVerticalText.setLayoutParams(descriptionparams);

            RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonparams.addRule(RelativeLayout.BELOW, R.id.flow_vertical_text);
            holder.childItemRootLayout.setLayoutParams(buttonparams);
        } else if (!TextUtils.isEmpty(verticalImageAlign) && verticalImageAlign.equalsIgnoreCase("down")) {
            // In the down order, the title and description lead, and the image block and child
            // list follow.
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            textParams.topMargin = dip2px(mContext, 10);
            textParams.leftMargin = dip2px(mContext, 10);
            textParams.rightMargin = dip2px(mContext, 10);
            holder.flowShareTitle.setLayoutParams(textParams);

            RelativeLayout.LayoutParams descriptionparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionparams.addRule(RelativeLayout.BELOW, R.id.flow_share_title);
            descriptionparams.leftMargin = dip2px(mContext, 10);
            descriptionparams.rightMargin = dip2px(mContext, 10);
            descriptionparams.topMargin = dip2px(mContext, 10);
            holder.flowVerticalText.setLayoutParams(descriptionparams);

            // In this order the image block gets only a top margin, with no left or right margin.
            RelativeLayout.LayoutParams paddingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paddingParams.addRule(RelativeLayout.BELOW, R.id.flow_vertical_text);
            paddingParams.topMargin = dip2px(mContext, 10);
            holder.flowShareFirst.setLayoutParams(paddingParams);

            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            buttonParams.addRule(RelativeLayout.BELOW, R.id.flow_share_first_layout);
            holder.childItemRootLayout.setLayoutParams(buttonParams);
        } else {
            WxLog.w(TAG, "Unspported imageAlign type");
        }


        SubItem [] customButtonSubItems = vmodel.getButtons();
        // The limit of 1 to 4 buttons and the reset of all four slots work as in the vertical
        // card.
        if (customButtonSubItems != null && customButtonSubItems.length > 0 && customButtonSubItems.length<=4) {
            holder.flowButtonLayout.setVisibility(View.VISIBLE);
            holder.flowbutton1.setVisibility(View.GONE);
            holder.flowbutton2.setVisibility(View.GONE);
            holder.flowbutton3.setVisibility(View.GONE);
            holder.flowbutton4.setVisibility(View.GONE);

            // When buttons exist, the child list is re-anchored below the button row, overriding
            // the anchor chosen by the image-align branch.
            RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // This anchor replaces whatever rule the align branch gave the child list, because the
            // whole params object is replaced.
            buttonparams.addRule(RelativeLayout.BELOW, R.id.flow_btn_layout);
            holder.childItemRootLayout.setLayoutParams(buttonparams);
            // Index i fills flowbutton i + 1. Each button carries only its own action, not the
            // header's.
            for (int i = 0; i < customButtonSubItems.length; i++) {
                if (i == 0) {
                    SubItem subItem = customButtonSubItems[i];
                    holder.flowbutton1.setVisibility(View.VISIBLE);
                    holder.flowbutton1.setText(subItem.getLabel());
                    holder.flowbutton1.setOnClickListener(onClickListener);
                    holder.flowbutton1.setTag(position);
                    List<String> allActions1 = getAllActions(subItem.getAction());
                    setTag(holder.flowbutton1, allActions1);

                    int buttontype = subItem.getType();
                    setButtonBackground(holder.flowbutton1, buttontype);
                } else if (i == 1) {
                    SubItem subItem = customButtonSubItems[i];
                    holder.flowbutton2.setVisibility(View.VISIBLE);
                    holder.flowbutton2.setText(subItem.getLabel());
                    holder.flowbutton2.setOnClickListener(onClickListener);
                    holder.flowbutton2.setTag(position);
                    List<String> allActions1 = getAllActions(subItem.getAction());
                    setTag(holder.flowbutton2, allActions1);

                    int buttontype = subItem.getType();
                    setButtonBackground(holder.flowbutton2, buttontype);
                } else if (i == 2) {
                    SubItem subItem = customButtonSubItems[i];
                    holder.flowbutton3.setVisibility(View.VISIBLE);
                    holder.flowbutton3.setText(subItem.getLabel());
                    holder.flowbutton3.setOnClickListener(onClickListener);
                    holder.flowbutton3.setTag(position);
                    List<String> allActions1 = getAllActions(subItem.getAction());
                    setTag(holder.flowbutton3, allActions1);

                    int buttontype = subItem.getType();
                    setButtonBackground(holder.flowbutton3, buttontype);
                } else if (i == 3) {
                    SubItem subItem = customButtonSubItems[i];
                    holder.flowbutton4.setVisibility(View.VISIBLE);
                    holder.flowbutton4.setText(subItem.getLabel());
                    holder.flowbutton4.setOnClickListener(onClickListener);
                    holder.flowbutton4.setTag(position);
                    List<String> allActions1 = getAllActions(subItem.getAction());
                    setTag(holder.flowbutton4, allActions1);

                    int buttontype = subItem.getType();
                    setButtonBackground(holder.flowbutton4, buttontype);
                }
            }
        } else {
            holder.flowButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one child entry to the flow list: a 1px #dddddd divider followed by the inflated row.
     * Nothing is added when multitxt or the image is null, so such entries are dropped entirely.
     */
    private void handleHImageView(HImageTextMsg model, final ImageTextViewHolder holder, final int position, OnClickListener onClickListener) {
        //horizontal的情况
        View divider = new View(this.mContext);
        // A new divider view is made for each child. It is added to the list only when the child
        // itself is added.
        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        // Passing the list as parent with attachToRoot false gives the row layout params suited to
        // that parent. The row is still added only if it has an image.
        View inflate = mInflater.inflate(R.layout.aliwx_template_horizontal_item, holder.childItemRootLayout, false);
        TextView titleText = (TextView) inflate.findViewById(R.id.title_text);
        TextView descriptionText = (TextView) inflate.findViewById(R.id.description_text);
        WXNetworkImageView leftImg = (WXNetworkImageView) inflate.findViewById(R.id.share_left_img);
        WXNetworkImageView rightImg = (WXNetworkImageView) inflate.findViewById(R.id.share_right_img);
        //多种说明
        MultiTxt multiTxt = model.getMultitxt();
        // Without multitxt, the inflated row is discarded and nothing is added for this entry.
        if (multiTxt != null) {
            SubItem title = multiTxt.getTitle();
            SubItem description = multiTxt.getDescription();
            // As in the horizontal card, the title is shown whenever the item exists, whatever its
            // label.
            if (title != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title.getLabel());
                titleText.setOnClickListener(onClickListener);
                titleText.setTag(position);
                // The text is styled before its action list is stored. The order does not matter,
                // because the actions use a separate tag key.
                setTemplateTextColorAndAttr(title, titleText);
                List<String> allActions = getAllActions(title.getAction(), multiTxt.getAction(), model.getAction());
                setTag(titleText, allActions);
                if (mOnLongClickListener != null) {
                    titleText.setOnLongClickListener(mOnLongClickListener);
                    titleText.setTag(position);
                }
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (description != null) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(description.getLabel());
                descriptionText.setOnClickListener(onClickListener);
                descriptionText.setTag(position);
                setTemplateTextColorAndAttr(description, descriptionText);
                List<String> allActions = getAllActions(description.getAction(), multiTxt.getAction(), model.getAction());
                setTag(descriptionText, allActions);
                if (mOnLongClickListener != null) {
                    descriptionText.setOnLongClickListener(mOnLongClickListener);
                    descriptionText.setTag(position);
                }
            } else {
                descriptionText.setVisibility(View.GONE);
            }
            //图片信息
            String imageAlign = model.getImageAlign();
            // The image item decides whether this child is added at all, as well as where its
            // image goes.
            SubItem image = model.getImage();
            if (image != null) {
                String imageUrl = image.getUrl();
                // The same case-sensitive "right" rule as the horizontal card decides which image
                // slot is used.
                if (!TextUtils.isEmpty(imageAlign) && "right".equals(imageAlign)) {
                    leftImg.setVisibility(View.GONE);
                    rightImg.setVisibility(View.VISIBLE);
                    rightImg.setOnClickListener(onClickListener);
                    rightImg.setTag(position);
                    setImageView(rightImg, imageUrl);
                    List<String> actions1 = getAllActions(image.getAction(), model.getAction());
                    setTag(rightImg, actions1);
                    if (mOnLongClickListener != null) {
                        rightImg.setOnLongClickListener(mOnLongClickListener);
                        rightImg.setTag(position);
                    }
                } else {
                    leftImg.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.GONE);
                    leftImg.setOnClickListener(onClickListener);
                    setImageView(leftImg, imageUrl);
                    leftImg.setTag(position);
                    List<String> actions1 = getAllActions(image.getAction(), model.getAction());
                    setTag(leftImg, actions1);
                    if (mOnLongClickListener != null) {
                        leftImg.setOnLongClickListener(mOnLongClickListener);
                        leftImg.setTag(position);
                    }
                }
                // The divider is added before every row, including the first. Its height is 1
                // pixel and it spans the full width.
                holder.childItemRootLayout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                holder.childItemRootLayout.addView(inflate);
                // The long-click listener and position tag are set again for each child added. The
                // values are the same every time.
                if (mOnLongClickListener != null) {
                    holder.childItemRootLayout.setOnLongClickListener(mOnLongClickListener);
                    holder.childItemRootLayout.setTag(position);
                }
            }
        }
    }

    /**
     * The old children are recycled and removed before anything else. A row recycled from another
     * message never keeps its previous entries.
     */
    private void showFlowView(final ImageTextViewHolder holder, MultiTextImageMsg model, final int position, YWMessage message, OnClickListener onClickListener) {
        // The old child ImageViews are returned to the reuse pool before the children are removed,
        // because child rows are rebuilt on every bind.
        IMImageUtils.recycleImageView(holder.childItemRootLayout);//不再使用的 ImageView 都要放入复用池
        // Removing the views empties the list. The header and children are then rebuilt from the
        // model below.
        holder.childItemRootLayout.removeAllViews();
        holder.flowMsgView.setVisibility(View.VISIBLE);

        boolean isSide = false;

        // The side flag is worked out again from the message's layout name, using the same
        // case-insensitive "side" rule as handleImageTextView.
        if (message instanceof TemplateMessage) {
            TemplateMessage templateMessage = (TemplateMessage) message;

            String layout = templateMessage.getLayout();

            if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
                isSide = true;
            }
        }

        //显示vMsg
        VImageTextMsg vmodel = model.getHeader();

        // The header is filled before the children. Its button and align rules set where the child
        // list is anchored.
        handleVImageView(holder, vmodel, isSide, position, onClickListener);
        // Children are appended in array order, each preceded by its divider.
        HImageTextMsg[] hmodel = model.getInfo();
        // A null or empty info array shows the header alone.
        if (hmodel != null) {
            // Entries without multitxt or without an image are skipped inside handleHImageView, so
            // the list can be shorter than the array.
            for (HImageTextMsg model1 : hmodel) {
                handleHImageView(model1, holder, position, onClickListener);
            }
        }
    }

    /**
     * The default and error images are set before the URL, so they apply to this load.
     */
    private void setImageView(WXNetworkImageView imageView, String imageUrl) {
        imageView.setDefaultImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
        imageView.setIMErrorImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
        imageView.setIMImageUrl(imageUrl);
    }

    /**
     * Actions go under a separate tag key. The default tag stays free for the row position that
     * the long-click listener reads.
     */
    private void setTag(View view, List<String> actions) {
        view.setTag(R.id.template_item_action, actions);
    }

    /**
     * Flattens the action arrays in argument order and skips null arrays and empty strings. For
     * example, ({"a",""}, null, {"b"}) gives [a, b]. The callers pass the most specific item
     * first, so its action comes before the parent's.
     */
    private List<String> getAllActions(String[]... actions) {
        // A new list is built on every call. Views never share one action list between them.
        List<String> list = new ArrayList<String>();
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                String[] temp = actions[i];
                // Null arrays and empty arrays both contribute nothing. Null or empty strings
                // inside an array are skipped one by one.
                if (temp != null && temp.length > 0) {
                    for (String action : temp) {
                        if (!TextUtils.isEmpty(action)) {
                            list.add(action);
                        }
                    }
                }
            }
        }
        return list;
    }
    /**
     * Places the heads and bubble background by author and layout. Only the "side" layout shows a
     * head; the other layouts hide both heads and use the plain bubble. The head on the opposite
     * side is INVISIBLE, not GONE, so the content keeps a symmetric inset.
     */
    protected void changeLayoutLeftOrRight(final ContactHeadParser helper,
            final ImageTextViewHolder  viewHolder, final TemplateMessage message, String selfId) {
        // The side flag uses the same case-insensitive "side" test as the other methods in this
        // class.
        boolean side = false;
        String layout = message.getLayout();
        if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
            side = true;
        }
        // Both send indicators are hidden first, so the later checks need only turn one of them
        // on.
        viewHolder.sendStatus.setVisibility(View.GONE);
        viewHolder.sendStateProgress.setVisibility(View.GONE);
        // The name and sender info start hidden. Only the other-author side path turns the name
        // back on, through setLeftName.
        viewHolder.leftName.setVisibility(View.GONE);
        if (viewHolder.senderInfoViewHolder.senderInfoLayout != null) {
            viewHolder.senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
        }
        // The user's own messages go on the right and other authors' messages on the left. The
        // decision uses the short id stored in the constructor.
        if (TextUtils.equals(selfId, message.getAuthorUserId())) {
            if (side) {
                // A static switch chooses between two ways of loading the head image. One resolves
                // the head through the parser callback; the other sets a URL straight away.
                if (ImageSwitcher.useWxHeadImageLoader) {
                    // The parse callback can run after this row is recycled. It writes to the
                    // holder's views with no check on which message they now show.
                    helper.parse(message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        // On success, the gray and round-corner features are applied before the
                        // URL. The default-head flag decides whether the gray feature is on.
                        @Override
                        public void onSuccess(String headUrl, boolean useDefaultHead) {
                            IMImageViewConfig imageViewConfig = new IMImageViewConfig(headUrl);
                            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.rightHead, !useDefaultHead, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
                            viewHolder.rightHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap defaultHead) {
                            // On error, the bitmap handed to the callback is shown directly, with
                            // no URL load.
                            viewHolder.rightHead.setImageBitmap(defaultHead);
                        }

                    });
                } else {
                    // Without the parser, the default and error images come from the same cache
                    // entry. The head URL is then built with getAvatar.
                    viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setImageUrl(getAvatar(message.getAuthorUserId(), message.getAuthorAppkey()), false, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
                }

                // The head view carries the author id as its default tag and under R.id.head, and
                // the message under R.id.chat_main_frame_layout. A listener that receives only the
                // view can read the author and message from it.
                viewHolder.rightHead.setTag(message.getAuthorUserId());
                viewHolder.rightHead.setTag(R.id.chat_main_frame_layout, message);
                viewHolder.rightHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setTag(R.id.head, message.getAuthorUserId());
                // The side layout uses a bubble background that differs from the plain card
                // background set for the other layouts.
                viewHolder.bubbleLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                viewHolder.leftHead.setVisibility(View.INVISIBLE);
                // Only this own-message side path puts the message on the send-state tag. The
                // resend listener receives that view when it is tapped.
                if (message.getHasSend()== YWMessageType.SendState.init) {
                    viewHolder.sendStatus.setVisibility(View.VISIBLE);
                    viewHolder.sendStatus.setTag(message);
                } else if (message.getHasSend() == YWMessageType.SendState.sending) {
                    viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside the side layout, both heads are GONE, so the content can use the full
                // width between them.
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.bubbleLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
            }
            // The same two anchor rules are added for own messages and other authors' messages, so
            // the content always sits between the head slots.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                    .getLayoutParams();
            // The content sits between the two head slots whichever side is active, relying on the
            // unused side being INVISIBLE or GONE.
            params.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
            params.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
            // The send-state views are set again here, after both were hidden at the start, for
            // own messages of either layout.
            if (message.getHasSend() == YWMessageType.SendState.init) {
                viewHolder.sendStatus.setVisibility(View.VISIBLE);
            } else if (message.getHasSend() == YWMessageType.SendState.sending) {
                viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
            }
            // For the user's own messages, a view with the id line inside the vertical card, when
            // it exists, gets a white background.
            if (viewHolder.verticalShareMsgView != null && viewHolder.verticalShareMsgView.findViewById(R.id.line) != null) {
                viewHolder.verticalShareMsgView.findViewById(R.id.line).setBackgroundColor(Color.WHITE);
            }
        } else {
            if (side) {
                // Tags are set before the image load starts. They hold the author id under
                // R.id.head and the message under R.id.chat_main_frame_layout.
                viewHolder.leftHead.setTag(R.id.head, message.getAuthorUserId());
                viewHolder.leftHead.setTag(R.id.chat_main_frame_layout, message);


                // The two ways of loading the head image here match the own-message path, but act
                // on the left head.
                if (ImageSwitcher.useWxHeadImageLoader) {
                    helper.parse(message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String headUrl, boolean useDefaultHead) {
                            IMImageViewConfig imageViewConfig = new IMImageViewConfig(headUrl);
                            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.leftHead, !useDefaultHead, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
                            viewHolder.leftHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap defaultHead) {
                            viewHolder.leftHead.setImageBitmap(defaultHead);
                        }

                    });
                } else {
                    viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setImageUrl(getAvatar(message.getAuthorUserId(), message.getAuthorAppkey()), false, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
                }

                // The left head is shown and the right head made INVISIBLE, mirroring the
                // own-message side path.
                viewHolder.leftHead.setVisibility(View.VISIBLE);

                viewHolder.rightHead.setVisibility(View.INVISIBLE);
                viewHolder.bubbleLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                // Only this path shows a name. setLeftName receives the name view, the message and
                // the sender info holder.
                setLeftName(viewHolder.leftName, message, viewHolder.senderInfoViewHolder);
            } else {
                // Other authors' messages outside the side layout get no head and no name, with
                // the plain card background.
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.bubbleLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                    .getLayoutParams();

            // 头像左对齐

            params.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
            // The anchors are added in place on the existing params, as in the own-message branch.
            params.addRule(RelativeLayout.LEFT_OF, R.id.right_head);

        }
    }

    /**
     * Type 1, and any unknown type, gets the grey background; type 2 gets blue; type 3 removes the
     * background.
     */
    private void setButtonBackground(Button button , int type) {
        // The type comes from the button item. Each known value maps to one drawable, and anything
        // else falls back to grey.
        if (type == 1) {
            button.setBackgroundResource(R.drawable.aliwx_common_grey_btn_bg);
        } else if (type == 2) {
            button.setBackgroundResource(R.drawable.aliwx_common_blue_btn_bg);
        } else if (type == 3) {
            button.setBackgroundDrawable(null);
        } else {
            button.setBackgroundResource(R.drawable.aliwx_common_grey_btn_bg);
        }
    }

    /**
     * A new callback is created for each tap that runs actions. Of its three methods, only the
     * result-intent path acts, by starting the returned intent.
     */
    private class TemplateMsgCallback implements IActionCallback {

        static {
            ReportUtil.addClassCallTime(-657408324);
            ReportUtil.addClassCallTime(-467278817);
        }

        @Override
        public void onError(int errCode, String errMsg) {

        }

        /**
         * The result intent is started on mContext. A missing target activity is logged and
         * swallowed.
         */
        @Override
        public void onSuccessResultIntent(int requestCode, Intent data) {
            // The intent is started on the manager's context. A missing target activity is caught
            // so the tap does not crash the list.
            try {
                mContext.startActivity(data);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(Map<String, Object> results) {

        }
    }

    /**
     * This class holds two flags that both start false. One records a success value and the other
     * whether a result has been returned.
     */
    public static class ActionResult{
        private boolean isSuc = false;
        private boolean isReturn = false;

        static {
            ReportUtil.addClassCallTime(-1716379837);
        }

        public boolean isSuc() {
            return isSuc;
        }

        /**
         * Setting the result also marks it as returned.
         */
        public void setSuc(boolean suc) {
            isSuc = suc;
            isReturn = true;
        }

        public boolean isReturn() {
            return isReturn;
        }

        /**
         * Unlike setSuc, this changes only the returned flag and leaves the success value as it
         * was.
         */
        public void setReturn(boolean aReturn) {
            isReturn = aReturn;
        }
    }

    /**
     * One instance is created per bind and shared by every tappable view of that row. All of them
     * behave the same way in edit mode.
     */
    class TemplateOnClickListener implements OnClickListener {


        /**
         * The flag is fixed when the listener is built, so a row must be bound again to switch
         * modes.
         */
        private boolean isSelectMode;

        static {
            ReportUtil.addClassCallTime(-1104964717);
            ReportUtil.addClassCallTime(-1201612728);
        }

        TemplateOnClickListener(boolean isSelectMode) {
            this.isSelectMode = isSelectMode;
        }

        /**
         * The mode check runs first. Only when there is no selection mode, or no content listener,
         * are the stored actions read.
         */
        @Override
        public void onClick(View v) {
            // In selection mode a click only toggles the selection and runs no template action.
            if (isSelectMode && contentClickListener != null) {
                contentClickListener.onClick(v);

                return;
            }
            // The actions are read from the tapped view itself, so each view runs the list built
            // for it during binding.
            Object object = v.getTag(R.id.template_item_action);
            // The tag holds the list built by getAllActions. Views that have no action list do
            // nothing.
            if (object != null && object instanceof List) {
                // The list is passed on unchanged. Its order, most specific item first, is the
                // order in which callActions receives the actions.
                List<String> actions = (List<String>) object;
                // The account context is fetched from the user context at tap time, not at bind
                // time.
                ActionUtils.callActions(mContext, actions, mUserContext.getIMCore().getWxAccount().getWXContext(), new TemplateMsgCallback());
            }
        }
    }

    private RelativeLayout findViewById(int leftName) {
        return null;
    }

    /**
     * One holder is created per row in createConvertView and stays the root view's tag for that
     * row's whole life.
     */
    private class ImageTextViewHolder {
        // for template msg
        protected View msgItemRootLayout;
        protected View verticalShareMsgView;
        protected TextView verticalShareTitle;
        protected WXNetworkImageView verticalShareImg;
        protected TextView verticalShareImgDescription;
        protected TextView verticalShareText;
        protected Button button1;
        protected Button button2;
        protected Button button3;
        protected Button button4;
        protected View buttonLayout;
        protected View contentLayout;
        protected RelativeLayout verticalShareFirstLayout;

        /**
         * These fields cover the flow card's header, its four buttons and its button row.
         */
        protected View flowButtonLayout;
        protected View flowMsgView;
        protected RelativeLayout flowShareFirst;
        protected TextView flowShareTitle;//一级标题
        protected TextView flowShareImgDescription;//一级头部两张图之间的过渡的文字
        protected WXNetworkImageView flowShareImg;//一级头部头图
        protected TextView flowVerticalText;
        protected Button flowbutton1;
        protected Button flowbutton2;
        protected Button flowbutton3;
        protected Button flowbutton4;

        private View horizontalShareMsgView;
        private TextView horizontalTitleText;
        private TextView horizontalDescription;
        private WXNetworkImageView horizontalLeftImg;
        private WXNetworkImageView horizontalRightImg;

        /**
         * This container is rebuilt on every bind of a flow card. Its children are not cached in
         * the holder.
         */
        protected LinearLayout childItemRootLayout;

        protected View bubbleLayout;
        /**
         * These two views show the failed-send and sending states. Each bind hides both before
         * showing at most one.
         */
        public View sendStatus;
        public View sendStateProgress;
        /**
         * The checkbox tag holds the row position, which contentClickListener uses to find the
         * message.
         */
        public CheckBox mSelectBox;


        protected TextView time;

        protected ImageView timeLine;

        /**
         * Both head slots always exist. The unused one is made INVISIBLE or GONE depending on
         * layout, to keep or drop its space.
         */
        protected WXNetworkImageView leftHead;
        protected WXNetworkImageView rightHead;
        protected TextView leftName;
        private TextView leftFrom;

        protected TextView unsuportTextview;

        /**
         * The sender info holder is created with the row holder, so its fields can be filled in
         * createConvertView.
         */
        public SenderInfoViewHolder senderInfoViewHolder = new SenderInfoViewHolder();

        static {
            ReportUtil.addClassCallTime(1639244969);
        }

    }

    /**
     * This is the list adapter entry point. It reuses the given view when possible and binds it
     * outside edit mode.
     */
    public View getView(int position, View convertView, ViewGroup parent,
            ContactHeadParser helper) {
        // The holder is read from the view's tag in both branches, because createConvertView also
        // stores it there.
        ImageTextViewHolder holder;
        // A view from another row type carries a different tag, so a new row is built instead of
        // being cast.
        if (convertView == null || !(convertView.getTag() instanceof ImageTextViewHolder)) {
            // A fresh row comes with its holder already set as the tag, so it can be bound
            // straight away.
            convertView = createConvertView();
            holder = (ImageTextViewHolder) convertView.getTag();
        } else {
            holder = (ImageTextViewHolder) convertView.getTag();
        }
        // A row without a holder cannot be bound, so no view is returned.
        if (holder == null) {
            return null;
        }
        // getView always binds outside edit mode with no selection list, and returns null for a
        // position outside the list.
        if (mMsgList != null && position >= 0 && position < mMsgList.size()) {
            // No selection list is passed. The checkbox keeps its checked state and stays hidden,
            // since editMode is false.
            handleImageTextView(convertView, position, helper, false, null);
        } else {
            // A position outside the list, including a negative one, gives null instead of a bound
            // row.
            return null;
        }
        // The bound row is returned. It may be a new view or the recycled one.
        return convertView;
    }

    /**
     * 根据前后消息调整底部的距离
     * 场景1:系统消息或者隐藏消息紧挨着其他消息的情况，需要写死（没有合并头部）
     * 场景2:center 或 fullscreen 布局的模板不合并头部。
     * 在带有合并头部的情况下，需要进行其他的适配
     */
    private void handleMsgContentBottomPadding(ImageTextViewHolder holder, int position) {
        // Pads the bubble from the next message and, when head merging is enabled, hides a
        // repeated head and name. Sub-types -1, -3 and 65360 are treated as system or tip
        // messages: a bubble next to one always gets the system-message bottom margin, and a
        // current message of one of those types never merges its head.
        final YWMessage message = mMsgList.get(position);
        // The global setting is read on every bind. It can still be turned off below for system or
        // tip neighbours and for center or fullscreen layouts.
        boolean mergeMsgHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        // These four dimensions are the possible paddings. The gap below the bubble is either the
        // system margin or the normal chat padding; the side paddings are always the same.
        int sysMsgBottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
        int chatBottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int padingLeft = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int padingRight = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        YWMessage nextMsg = null;
        // The last row has no next message, so nextMsg stays null and `next` is set to true
        // further down.
        if (position < mMsgList.size() -1) {
            // Only the message right after this one matters for the bottom gap.
            nextMsg = mMsgList.get(position + 1);
        }
        // `next` is passed on to mergeMsgHead. There it allows the smaller gap only when the
        // following message is not a system or tip message.
        boolean next = false;
        if (nextMsg != null) {
            boolean nexType = false;
            // For example, if the next message has sub-type -3, the gap becomes the system margin
            // even when the current message is an ordinary one.
            if (nextMsg.getSubType() == -1 || nextMsg.getSubType() == -3 || nextMsg.getSubType() == 65360) {
                nexType = true;
            } else {
                // `next` is true only when a following message exists and is not a system or tip
                // message, or when there is no following message at all.
                next = true;
            }

            boolean curType = false;
            if (message.getSubType() == -1 || message.getSubType() == -3 || message.getSubType() == 65360) {
                curType = true;
                mergeMsgHead = false;
            }

            // For example, two ordinary messages in a row get the chat padding here. mergeMsgHead
            // may then shrink it to dimen_8.
            if (nexType || curType) {
                holder.contentLayout.setPadding(padingLeft, 0, padingRight, sysMsgBottom);
            } else {
                holder.contentLayout.setPadding(padingLeft, 0, padingRight, chatBottom);
            }
        } else {
            // For the last row, no padding is set in this method. When merging is on, mergeMsgHead
            // gives it the chat padding.
            next = true;
        }

        // The center and fullscreen layouts never merge their head with neighbouring messages,
        // whatever the global setting says.
        if (message instanceof TemplateMessage) {//有合并消息头时，需要看一下
            TemplateMessage templateMessage = (TemplateMessage) message;
            final String s = templateMessage.getLayout();
            // These layout checks use exact, case-sensitive comparison, unlike the
            // case-insensitive "side" check elsewhere.
            if (TextUtils.equals("center", s)) {
                mergeMsgHead = false;
            }
            if (TextUtils.equals("fullscreen",s)) {
                mergeMsgHead = false;
            }
        }

        // When merging is off, the padding set above is final and the head and name visibility set
        // earlier stay as they are.
        if (!mergeMsgHead) {
            return;
        }
        // The previous message decides whether this row's head and name repeat the one above and
        // can be hidden.
        YWMessage preMsg = null;
        if (position > 0) {
            preMsg = mMsgList.get(position - 1);
        }
        // This cannot return in practice, because for position > 0 preMsg comes from the list. The
        // first row goes on with preMsg null, and mergeMsgHead then stops after setting the
        // padding.
        if (preMsg == null && position > 0) {
            return;
        }
        // At this point merging is on, and both neighbours, either of which may be null, are
        // passed on.
        mergeMsgHead(holder, preMsg, nextMsg, message, next);
    }

    /**
     * Sets the bottom padding and hides the head and name when the previous message comes from the
     * same author and no time label is shown. The merged row keeps its space: the head becomes
     * INVISIBLE, not GONE, so the bubble does not shift sideways.
     */
    private void mergeMsgHead(ImageTextViewHolder holder, YWMessage preMsg, YWMessage nextMsg, YWMessage message, boolean next) {
        // The padding values are read again here, because this method sets the final bottom gap
        // when merging is on.
        int chatBottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int padingLeft = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int padingRight = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        int msgBottom = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        // For the last row, the gap is always the normal chat padding.
        if (nextMsg == null) {
            holder.contentLayout.setPadding(padingLeft, 0, padingRight, chatBottom);
        } else {
            // The cast to Message assumes every entry in the message list is a Message, and
            // getAuthorId is expected to be non-null. A follow-up from the same author with no
            // time label gets the smaller dimen_8 gap, so consecutive bubbles sit closer together.
            boolean isSameMsg = TextUtils.isEmpty(((Message)nextMsg).getMessageTimeVisable()) && nextMsg.getAuthorId().equals(message.getAuthorId());
            // For example, if the next message is from the same author with no time label and is
            // not a system message, the gap shrinks to dimen_8. Otherwise it stays at the chat
            // padding.
            if (isSameMsg && next) {//底部
                holder.contentLayout.setPadding(padingLeft, 0, padingRight, msgBottom);
            } else {
                holder.contentLayout.setPadding(padingLeft, 0, padingRight, chatBottom);
            }
        }

        //头像 名称 的显示，这里主要是意思是过滤掉系统消息或者提示消息
        if (preMsg == null || preMsg.getSubType() == -1 || preMsg.getSubType() == -3 || preMsg.getSubType() == 65360) {
            // A missing previous message or a system or tip one stops here. The padding is already
            // set and the heads keep their state.
            return;
        }

        // Own messages show their head on the right. Other authors' messages show a head and name
        // on the left.
        if (message.getAuthorId().equals(mUserContext.getLongUserId())) {
            // The current visibility is saved so the no-merge path can restore exactly what was
            // set earlier in this bind.
            int rightHeadVisibility = holder.rightHead.getVisibility();
            // The head is hidden when this message has no time label and has the same author as
            // the previous one. For example, the second of two back-to-back messages without a
            // time label loses its right head.
            boolean isHeadVisible = TextUtils.isEmpty(((Message)message).getMessageTimeVisable()) && preMsg.getAuthorId().equals(message.getAuthorId());
            if (isHeadVisible) {
                holder.rightHead.setVisibility(View.INVISIBLE);
            } else {
                // Re-applying the visibility read just before leaves the state that
                // changeLayoutLeftOrRight set for this row unchanged.
                holder.rightHead.setVisibility(rightHeadVisibility);
            }
        } else {
            // Both the name and the head visibility are saved, because the merge path changes
            // both.
            int leftNameVisibility = holder.leftName.getVisibility();
            int leftHeadVisibility = holder.leftHead.getVisibility();
            // The rule is the same as for the user's own messages: no time label on this message,
            // and the same author as the previous one.
            boolean isHeadVisible = TextUtils.isEmpty(((Message)message).getMessageTimeVisable()) && preMsg.getAuthorId().equals(message.getAuthorId());
            if (isHeadVisible) {
                // The name is removed entirely while the head only becomes INVISIBLE. The name's
                // line closes up and the bubble keeps its horizontal place.
                holder.leftName.setVisibility(View.GONE);
                holder.leftHead.setVisibility(View.INVISIBLE);
            } else {
                holder.leftName.setVisibility(leftNameVisibility);
                holder.leftHead.setVisibility(leftHeadVisibility);
            }
        }
    }
}
