/*
 * Builds and binds chat list rows for custom messages. Each row holds a left and a right copy of a
 * subclass-supplied custom view, with an avatar on each side. init must run first, because it
 * stores the user context, message list and listeners that the later calls read. createConvertView
 * inflates a row, wires click handling on both content layouts and stores a CustomViewHolder as
 * the row's tag. handleCustomView reuses that holder for a given position, picking the right side
 * when the message author is the current user and the left side otherwise, while the abstract
 * methods let subclasses draw and react.
 */
package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.contact.ContactHeadParser.ContactHeadParserCallback;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public abstract class AbstractCustomHandler implements ChattingCustomMsgHandler {

    /**
     * Supplies the current user's short id, which handleCustomView compares with each message's
     * author id to pick the row side.
     */
    private UserContext mUserContext;
    /**
     * Fallback for long presses on either content layout that onContentLongClick does not consume.
     */
    private OnLongClickListener mContentLongClickListener;
    /**
     * Attached to both avatars when non-null; handleCustomView tags each avatar with the author id
     * under R.id.head.
     */
    private OnClickListener mHeadClickListener;

    protected Context mContext;
    /**
     * Held by reference, so handleCustomView indexes the list as it stands when a row is bound.
     */
    protected List<YWMessage> mMsgList;

    static {
        ReportUtil.addClassCallTime(-182451277);
        ReportUtil.addClassCallTime(-835955292);
    }

    /**
     * Must be called before createConvertView or handleCustomView; until then the context, user
     * context and message list are null.
     */
    @Override
    public void init(
            UserContext userContext,
            Context context,
            List<YWMessage> msgList,
            OnLongClickListener contentLongClickListener,
            OnClickListener headClickListener) {

        mUserContext = userContext;
        mContentLongClickListener = contentLongClickListener;
        mHeadClickListener = headClickListener;
        mContext = context;
        this.mMsgList = msgList;
    }

    /**
     * The position is only forwarded to createCustomView, which runs twice here, so each row owns
     * two separate custom views, one per side, and shows only one of them at a time.
     */
    @Override
    public View createConvertView(int position) {
        View convertView = View.inflate(mContext, R.layout.aliwx_template_custom_item, null);
        final CustomViewHolder holder = new CustomViewHolder();
        holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        holder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.right_head);
        // Without a head listener the avatars get no click handling from this class.
        if (mHeadClickListener != null) {
            holder.leftHead.setOnClickListener(mHeadClickListener);
            holder.rightHead.setOnClickListener(mHeadClickListener);
        }
        holder.leftContentLayout = (ViewGroup) convertView.findViewById(R.id.left_content_layout);
        holder.leftContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message tag is only set by handleCustomView, so a click on a layout that has
                // not been bound yet does nothing.
                if (v != null && v.getTag(R.id.content) != null) {
                    YWMessage message = (YWMessage) v.getTag(R.id.content);
                    onContentClick(message);
                }
            }
        });

        holder.leftContentLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v != null && v.getTag(R.id.content) != null) {
                    YWMessage message = (YWMessage) v.getTag(R.id.content);
                    // A true from onContentLongClick consumes the press; otherwise the press is
                    // passed to the listener given to init.
                    if(onContentLongClick(message)){
                        return true;
                    }
                    return mContentLongClickListener.onLongClick(v);
                }
                // With no bound message the press is not consumed.
                return false;
            }
        });

        holder.leftCustomView = createCustomView(position);
        holder.leftContentLayout.addView(holder.leftCustomView);
        holder.rightContentLayout = (ViewGroup) convertView.findViewById(R.id.right_content_layout);
        // Mirrors the left side's handlers, so both sides route clicks to the same abstract
        // methods.
        holder.rightContentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v != null && v.getTag(R.id.content) != null) {
                    YWMessage message = (YWMessage) v.getTag(R.id.content);
                    onContentClick(message);
                }
            }
        });
        holder.rightContentLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (v != null && v.getTag(R.id.content) != null) {

                    YWMessage message = (YWMessage) v.getTag(R.id.content);
                    if (onContentLongClick(message)) {
                        return true;
                    }
                    return mContentLongClickListener.onLongClick(v);
                }
                return false;
            }
        });
        holder.rightCustomView = createCustomView(position);
        holder.rightContentLayout.addView(holder.rightCustomView);
        // handleCustomView checks for this holder tag to recognise rows built here.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Returns false only when convertView lacks a CustomViewHolder tag; with a null list or a
     * position past its end it still returns true and leaves the row as last bound.
     */
    @Override
    public boolean handleCustomView(final View convertView, final int position, ContactHeadParser parser, int head) {
        Object tag = convertView.getTag();
        if (!(tag instanceof CustomViewHolder)) {
            return false;
        }
        final CustomViewHolder holder = (CustomViewHolder) tag;
        if (mMsgList != null && position < mMsgList.size() && holder != null) {
            YWMessage message = mMsgList.get(position);

            // For example, with a short user id of "abc" and an author id of "abc" the message
            // goes to the right side; any mismatch puts it on the left.
            boolean isMe = TextUtils.equals(mUserContext.getShortUserId(), message.getAuthorUserId());
            // Both avatars get the author id even though at most one is visible.
            holder.leftHead.setTag(R.id.head, message.getAuthorUserId());
            holder.rightHead.setTag(R.id.head, message.getAuthorUserId());

            if (isMe) {
                if (needShowHeadView(message, head)) {
                    // The parser reports through the callback: onSuccess loads the url into the
                    // right avatar and applies the gray round-rect feature when the head is not
                    // small, and onError shows the supplied default bitmap.
                    parser.parse(message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String headLoadUrl, boolean isSmallHead) {
                            IMImageViewConfig imageViewConfig = new IMImageViewConfig(headLoadUrl
                                    );
                            GrayRoundRectFeature.safeSetGayFeature(holder.rightHead, !isSmallHead);
                            holder.rightHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap defaultBm) {
                            holder.rightHead.setImageBitmap(defaultBm);
                        }
                    });

                    holder.rightHead.setVisibility(View.VISIBLE);
                    holder.leftHead.setVisibility(View.GONE);
                } else {
                    // When no head is wanted both avatars are gone, so the row shows content only.
                    holder.rightHead.setVisibility(View.GONE);
                    holder.leftHead.setVisibility(View.GONE);
                }

                // The opposite layout is hidden explicitly because a recycled row may have shown
                // the other side before.
                holder.leftContentLayout.setVisibility(View.GONE);
                holder.rightContentLayout.setVisibility(View.VISIBLE);

                handleCustomView(holder.rightCustomView, message, position, head);
                // The layout carries two tags: the position as its plain tag and the message under
                // R.id.content, which the click handlers read.
                holder.rightContentLayout.setTag(Integer.valueOf(position));
                holder.rightContentLayout.setTag(R.id.content, message);

            } else {
                if (needShowHeadView(message, head)) {
                    parser.parse(message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String headLoadUrl, boolean isSmallHead) {
                            IMImageViewConfig imageViewConfig = new IMImageViewConfig(headLoadUrl
                                    );
                            GrayRoundRectFeature.safeSetGayFeature(holder.leftHead, !isSmallHead);
                            holder.leftHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap defaultBm) {
                            holder.leftHead.setImageBitmap(defaultBm);
                        }
                    });
                    holder.leftHead.setVisibility(View.VISIBLE);
                    holder.rightHead.setVisibility(View.GONE);
                } else {
                    holder.leftHead.setVisibility(View.GONE);
                    holder.rightHead.setVisibility(View.GONE);
                }

                // Same recycling reason as the right side: the row may previously have shown the
                // right layout.
                holder.rightContentLayout.setVisibility(View.GONE);
                holder.leftContentLayout.setVisibility(View.VISIBLE);
                handleCustomView(holder.leftCustomView, message, position, head);
                holder.leftContentLayout.setTag(Integer.valueOf(position));
                holder.leftContentLayout.setTag(R.id.content, message);
            }
        }

        return true;
    }

    /**
     * Called from either side's click handler with the message bound to that side.
     */
    public abstract void onContentClick(YWMessage message);

    /**
     * 长按消息内容
     */
    public abstract boolean onContentLongClick(YWMessage message);

    /**
     * 一定要保证这个方法返回的数值不能小于{@code getBaseViewTypeCount}
     *
     */
    public abstract int getViewTypeCount();

    public abstract int getItemViewType(YWMessage message);

    public abstract boolean isCustomViewType(int viewType);

    /**
     * Receives the custom view of the chosen side, as made by createCustomView, to fill in for
     * this message.
     */
    protected abstract void handleCustomView(ViewGroup customRootView, YWMessage yWMessage, int position, int head);

    /**
     * Called twice per row, so it must return a new view each time; one view cannot be added to
     * two parents.
     */
    protected abstract ViewGroup createCustomView(int position);

    /**
     * Decides per message whether the author's avatar is shown; when it returns false both avatars
     * are gone.
     */
    public abstract boolean needShowHeadView(YWMessage yWMessage, int head);

    /**
     * 返回原有的Item类型数
     */
    public static int getBaseViewTypeCount() {
        return 22;

    }

    /**
     * Keeps the two mirrored halves of a row so rebinding does not repeat findViewById lookups.
     */
    class CustomViewHolder {
        protected ViewGroup leftContentLayout;

        protected WXNetworkImageView leftHead;
        protected ViewGroup leftCustomView;
        protected ViewGroup rightContentLayout;

        protected WXNetworkImageView rightHead;
        protected ViewGroup rightCustomView;
    }

}
