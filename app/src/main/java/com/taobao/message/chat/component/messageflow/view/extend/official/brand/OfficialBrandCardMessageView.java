/*
 * Renders a brand card message in the chat message flow: a large image, an avatar, a title with an
 * optional tag badge, body text, an optional list of recommended rows and an optional footer with
 * logo and name. componentWillMount creates the presenter and event helper, onCreateContentHolder
 * inflates the layout and remembers the parent context, and onBindContentHolder fills the holder
 * from the message content on each bind. Recommended entries are converted into feed data objects
 * and shown through OfficialFeedMsgListAdapter, which receives this view so that row clicks can be
 * dispatched through it. The presenter returned from getPresenterImpl opens the card's actionUrl
 * when it handles a bubble-click event carrying this content type.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter.OfficialFeedMsgListAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.view.RoundRectBackgroundSpan;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class OfficialBrandCardMessageView extends
    BizMessageView<OfficialBrandCardContent, OfficialBrandCardMessageView.OfficialBrandMessageViewHolder> {
    private static final String TAG = "OfficialBrandCardMessageView";
    public static final String NAME = "component.message.official.brand.card";
    private OfficialBrandCardPresenter presenter;
    private MessageViewHelper helper;
    /**
     * Context of the parent layout, captured in onCreateContentHolder; renderTitle and the
     * recommend adapter both read it, so a holder must be created before any bind uses them.
     */
    private Context mParentContext;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // Presenter and helper are built only on the first mount and reused on later mounts; the
        // presenter keeps the runtime context, which it later uses for navigation.
        if (presenter == null) {
            presenter = new OfficialBrandCardPresenter(this, getRuntimeContext().getContext());
        }
        if (helper == null) {
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    protected OfficialBrandMessageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        mParentContext = parent.getContext();
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_msg_item_brand_card, parent, false);
        return new OfficialBrandMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(OfficialBrandMessageViewHolder holder, MessageVO<OfficialBrandCardContent> data,
                                       int position) {
        // Listeners are attached to the item view on every bind, and the message is stored as the
        // view's plain tag so that handlers on the view can find which message it shows.
        helper.initEventListener(holder.itemView);
        holder.itemView.setTag(data);
        UiUtils.setImageUrl(holder.imageUrl, data.content.imageUrl);
        UiUtils.setImageUrl(holder.avatar, data.content.avatarUrl);
        // While loading, both images show the chat placeholder; on failure, the large image falls
        // back to the big default picture and the avatar to the default avatar.
        holder.imageUrl.setPlaceHoldForeground(holder.imageUrl.getContext().getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
        holder.imageUrl.setErrorImageResId(R.drawable.offical_default_pic_big);
        holder.avatar.setPlaceHoldForeground(holder.avatar.getContext().getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
        holder.avatar.setErrorImageResId(R.drawable.alimp_default_avatar);
        renderTitle(holder.title, data.content.title, data.content.level);
        holder.content.setText(data.content.content);
        // A null or empty recommend list hides the list view. Otherwise each entry is copied field
        // by field (imageUrl to pic, title to text, actionUrl to url) into a feed data object; tip
        // is not set here.
        if (data.content.recommand != null && data.content.recommand.size() > 0) {
            holder.listView.setVisibility(View.VISIBLE);
            List<OfficialFeedDataObject> list = new ArrayList<>();
            for (OfficialFeedRecommandDataObject object : data.content.recommand) {
                OfficialFeedDataObject obj = new OfficialFeedDataObject();
                obj.pic = object.imageUrl;
                obj.text = object.title;
                obj.url =  object.actionUrl;
                list.add(obj);
            }
            // A new adapter is built on each bind and given this view and the message, so that row
            // clicks can dispatch a card-click event for this message.
            OfficialFeedMsgListAdapter officialFeedMsgListAdapter = new OfficialFeedMsgListAdapter(mParentContext, R.layout.official_brand_sub_item, list, this, data);
            holder.listView.setAdapter(officialFeedMsgListAdapter);
            DisplayUtil.setListViewHeightBasedOnChildren(holder.listView);
        } else {
            holder.listView.setVisibility(View.GONE);
        }
        // The footer appears only when bottom exists and has a non-empty name; the default avatar
        // serves as both placeholder and error image for its logo.
        if (data.content.bottom != null && !TextUtils.isEmpty(data.content.bottom.name)) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(holder.bottomIcon, data.content.bottom.logo, R.drawable.alimp_default_avatar, R.drawable.alimp_default_avatar);
            holder.bottomDesc.setText(data.content.bottom.name);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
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
        return this.messageFlow;
    }

    @Override
    public String getName() {
        // Same string as NAME.
        return "component.message.official.brand.card";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Shows the title as plain text when the tag is null or empty. Otherwise it prefixes the tag
     * plus two spaces and covers only the tag characters with a translucent white rounded badge
     * span with a 13dp corner radius and 13dp text. For tag "VIP" and title "Sale", the text
     * becomes "VIP  Sale" and the span covers indices 0 to 3.
     */
    private  void renderTitle(TextView titleTV, String titleText, String titleTag) {
        if (TextUtils.isEmpty(titleTag)) {
            titleTV.setText(titleText);
        } else {
            RoundRectBackgroundSpan span = new RoundRectBackgroundSpan(mParentContext);
            span.setBackgroundColor(Color.parseColor("#b2ffffff"));
            span.setCornerRadius(DisplayUtil.dip2px(13.0f));
            span.setPaddingLeft(3);
            span.setTextColor(Color.parseColor("#333333"));
            span.setTextSize(DisplayUtil.dip2px(13.0f));
            SpannableString spannableString = new SpannableString(titleTag + "  " + titleText);
            spannableString.setSpan(span, 0, titleTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTV.setText(spannableString);
        }
    }

    /**
     * Looks up all card views once per inflated layout. The large image is widened to the screen
     * width minus the card margin dimension, but only when it already has layout params.
     */
    class OfficialBrandMessageViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView avatar;
        public TUrlImageView imageUrl;
        public TextView title;
        public TextView content;
        public ListView listView;
        public View bottomLayout;
        public TUrlImageView bottomIcon;
        public TextView bottomDesc;

        public OfficialBrandMessageViewHolder(View itemView) {
            super(itemView);

            imageUrl = (TUrlImageView) itemView.findViewById(R.id.official_msg_item_icon);
            imageUrl.enableSizeInLayoutParams(true);
            imageUrl.setAutoRelease(false);
            imageUrl.setEnableLayoutOptimize(true);
            if (imageUrl.getLayoutParams() != null) {
                imageUrl.getLayoutParams().width = DisplayUtil.getScreenWidth() - imageUrl.getContext().getResources().getDimensionPixelSize(R.dimen.official_msg_item_one_plus_n_card_margin);
            }
            avatar = (TUrlImageView) itemView.findViewById(R.id.official_msg_item_avatar);
            title = (TextView) itemView.findViewById(R.id.official_msg_item_title);
            content = (TextView) itemView.findViewById(R.id.official_msg_item_content);
            listView = (ListView) itemView.findViewById(R.id.official_msg_item_listview);
            bottomLayout = itemView.findViewById(R.id.official_msg_item_bottom_layout);
            bottomIcon = (TUrlImageView)itemView.findViewById(R.id.official_msg_item_bottom_icon);
            bottomDesc = (TextView)itemView.findViewById(R.id.official_msg_item_bottom_text);
        }
    }
}
