/*
 * Renders a chat card that shows either one large image or a grid of images, then either a list of
 * recommended sub-items or a single title and text block, then an optional footer with a logo and
 * a name. Views are taken from a render pool that is filled in the constructor, and the card
 * layout is inflated whenever the pool yields nothing. The holder looks up every child view once
 * and sizes the main image from the screen width. componentWillMount has to run before any bind,
 * because it creates the helper that onBindContentHolder uses to attach listeners and the
 * presenter that getPresenterImpl hands to the base class. onCreateContentHolder has to run before
 * binding too, because it captures the context that binding passes to its adapters.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter.OfficialFeedMsgListAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficialOnePlusNCardMessageView extends BizMessageView<OfficialOnePlusNCardContent, OfficialOnePlusNCardMessageView.OfficialOnePlusNMessageViewHolder> {

    private static final String TAG = "OfficialOnePlusNCardMessageView";
    public static final String NAME = "component.message.official.one.plus.n.card";
    private OfficialOnePlusNCardPresenter presenter;
    private MessageViewHelper helper;
    /**
     * Registered for the card layout and asked to pre-render three views in the constructor, so
     * the first holders can skip inflation.
     */
    private MessageViewRenderPool renderPool = new MessageViewRenderPool();
    /**
     * Set on every holder creation and read by onBindContentHolder to build the grid and list
     * adapters, so a bind before any holder creation would pass a null context.
     */
    private Context mParentContext;

    public OfficialOnePlusNCardMessageView() {
        renderPool.register(NAME, MessageViewRenderType.NONE, R.layout.official_msg_item_one_plus_n_card);
        renderPool.preRender(NAME, MessageViewRenderType.NONE, 3);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props){
        super.componentWillMount(props);
        // Each of these guards lets a repeated mount reuse the existing presenter and helper
        // instead of replacing them.
        if(presenter == null){
            // The presenter keeps this runtime context and uses it to open the card's link when a
            // bubble click arrives.
            presenter = new OfficialOnePlusNCardPresenter(this, getRuntimeContext().getContext());
        }

        if(helper == null){
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    protected OfficialOnePlusNMessageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        mParentContext = parent.getContext();
        View view = null;
        view = renderPool.acquire(NAME, MessageViewRenderType.NONE);
        // A null result from the pool means no pre-rendered view is available, so the layout is
        // inflated against the parent, which gives it layout params from the XML.
        if(view == null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_msg_item_one_plus_n_card, parent, false);
        }else{
            // A pooled view gets new params so that it matches the inflated case: full width, wrap
            // height, and 15 dp converted to pixels as both side margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dip2px(mParentContext, 15);
            layoutParams.rightMargin = layoutParams.leftMargin;
            view.setLayoutParams(layoutParams);
        }

        return new OfficialOnePlusNMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(OfficialOnePlusNMessageViewHolder holder, final MessageVO<OfficialOnePlusNCardContent> data, int position) {
        // Listeners are attached again on each bind because a holder is reused across different
        // messages.
        helper.initEventListener(holder.itemView);
        holder.itemView.setTag(R.id.message_arg4_position_tag,1);
        // The bound message is stored as the item view's plain tag and replaces whatever an
        // earlier bind stored there.
        holder.itemView.setTag(data);

        holder.videoIcon.setVisibility(data.content.isVideo?View.VISIBLE : View.GONE);

        // Stays null when imageArray is empty, and then the single image falls back to imageUrl.
        List<String> images = null;
        if(!TextUtils.isEmpty(data.content.imageArray)){
            // String.split drops trailing empty strings, so "a,b," gives two entries while "a,,b"
            // gives three, one of them empty.
            images = Arrays.asList(data.content.imageArray.split(","));
        }
        // Only six or more entries switch to the grid, because the size > 0 test adds nothing. For
        // example "a,b,c,d,e,f" shows a six-cell grid, while "a,b" shows a single image loaded
        // from "a".
        if(images != null && images.size() > 0&&images.size()>=6){
            holder.imageUrl.setVisibility(View.GONE);
            holder.imageArray.setVisibility(View.VISIBLE);
            // The grid is made non-clickable, unpressed and disabled, so it shows no touch state
            // and does not take clicks for itself.
            holder.imageArray.setClickable(false);
            holder.imageArray.setPressed(false);
            holder.imageArray.setEnabled(false);
            holder.imageArray.setAdapter(new ImageArrayAdapter(mParentContext, images));
        }else {
            holder.imageUrl.setVisibility(View.VISIBLE);
            holder.imageArray.setVisibility(View.GONE);
            // The placeholder and the error image are set on every bind because the holder may
            // still carry settings from a previous message.
            holder.imageUrl.setPlaceHoldForeground(holder.imageUrl.getContext().getResources().getDrawable((R.drawable.mp_chat_default_image_placeholder)));
            holder.imageUrl.setErrorImageResId(R.drawable.offical_default_pic_big);
            PhenixOptions options = new PhenixOptions();
            options.scaleFromLarge(true).preloadWithSmall(true);
            // With one to five parsed entries the first one wins over imageUrl, and imageUrl is
            // used only when nothing was parsed.
            holder.imageUrl.setImageUrl((images != null && images.size() > 0) ? images.get(0) : data.content.imageUrl, options);
        }

        // A non-empty recommand list selects the list layout: it shows the header title, tip and
        // background, and it hides the single-title views, the content text and the action text.
        if(data.content.recommand != null && data.content.recommand.size() > 0){
            holder.listView.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.titleBackground.setVisibility(View.VISIBLE);
            holder.titleSingle.setVisibility(View.GONE);
            holder.titleSingleTip.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.actionContent.setVisibility(View.GONE);
            holder.title.setText(data.content.title);
            if(TextUtils.isEmpty(data.content.tipTitle)){
                holder.titleTip.setVisibility(View.GONE);
            }else {
                holder.titleTip.setText(data.content.tipTitle);
                holder.titleTip.setVisibility(View.VISIBLE);
            }
            // Each recommended entry is copied into the feed-list item shape: imageUrl becomes
            // pic, title becomes text, actionUrl becomes url, and tipTitle becomes tip.
            List<OfficialFeedDataObject> dataObjectList = new ArrayList<>();
            for(OfficialFeedRecommandDataObject recommandDataObject:data.content.recommand){
                OfficialFeedDataObject objectTemp = new OfficialFeedDataObject();
                objectTemp.pic = recommandDataObject.imageUrl;
                objectTemp.text = recommandDataObject.title;
                objectTemp.url = recommandDataObject.actionUrl;
                objectTemp.tip = recommandDataObject.tipTitle;
                dataObjectList.add(objectTemp);
            }
            // The adapter receives this view and the whole message together with the items.
            OfficialFeedMsgListAdapter officialFeedMsgListAdapter = new OfficialFeedMsgListAdapter(mParentContext, R.layout.official_brand_sub_item, dataObjectList, OfficialOnePlusNCardMessageView.this, data);
            holder.listView.setAdapter(officialFeedMsgListAdapter);
            DisplayUtil.setListViewHeightBasedOnChildren(holder.listView);//这是防止ListView出现在ScrollView中 显示一条的问题
        }else {
            holder.listView.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.titleTip.setVisibility(View.GONE);
            holder.titleBackground.setVisibility(View.GONE);
            holder.titleSingle.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.titleSingle.setText(data.content.title);
            if(TextUtils.isEmpty(data.content.tipTitle)){
                holder.titleSingleTip.setVisibility(View.GONE);
            }else {
                holder.titleSingleTip.setText(data.content.tipTitle);
                holder.titleSingleTip.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(data.content.actionContent)){
                holder.actionContent.setVisibility(View.GONE);
            }else {
                holder.actionContent.setText(data.content.actionContent);
                holder.actionContent.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(data.content.content)) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(data.content.content);
            }else {
                holder.content.setVisibility(View.GONE);
            }
        }


        // The footer appears only when bottom exists and its name is non-empty, while the logo URL
        // is passed to UiUtils without any check.
        if(data.content.bottom != null && !TextUtils.isEmpty(data.content.bottom.name)){
            holder.bottomLayout.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(holder.bottomIcon, data.content.bottom.logo);
            holder.bottomIcon.setPlaceHoldForeground(holder.bottomIcon.getContext().getResources().getDrawable((R.drawable.mp_chat_default_image_placeholder)));
            holder.bottomIcon.setErrorImageResId(R.drawable.offical_default_pic_big);
            holder.bottomDesc.setText(data.content.bottom.name);
        }else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // The presenter calls this to reach the message flow when it forwards item-range
        // notifications.
        return messageFlow;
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
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Caches every child view of the card layout, so binding never has to search the view tree.
     */
    static class OfficialOnePlusNMessageViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView imageUrl;
        public TextView title;
        public TextView titleTip;
        public View titleBackground;
        public TextView titleSingle;
        public TextView titleSingleTip;
        public TextView content;
        public ListView listView;
        public View bottomLayout;
        public TUrlImageView bottomIcon;
        public TextView bottomDesc;
        public TUrlImageView videoIcon;
        public GridView imageArray;
        public TextView actionContent;

        public OfficialOnePlusNMessageViewHolder(View itemView) {
            super(itemView);
            imageUrl = itemView.findViewById(R.id.official_msg_item_icon);
            // The main image takes its size from its layout params and is not released
            // automatically.
            imageUrl.enableSizeInLayoutParams(true);
            imageUrl.setAutoRelease(false);
            imageUrl.setEnableLayoutOptimize(true);
            // When layout params exist, the width becomes the screen width minus the margin
            // dimension; for example 1080 px minus 60 px gives 1020 px. Without layout params the
            // width from the layout stays as it is.
            if(imageUrl.getLayoutParams()!=null) {
                imageUrl.getLayoutParams().width = DisplayUtil.getScreenWidth() - imageUrl.getContext().getResources().getDimensionPixelSize(R.dimen.official_msg_item_one_plus_n_card_margin);
            }
            title = itemView.findViewById(R.id.official_msg_item_title);
            titleTip = itemView.findViewById(R.id.official_msg_item_title_tip);
            titleBackground = itemView.findViewById(R.id.official_msg_item_title_bg);
            titleSingle = itemView.findViewById(R.id.official_msg_item_title_single);
            titleSingleTip = itemView.findViewById(R.id.official_msg_item_title_single_tip);
            content =  itemView.findViewById(R.id.official_msg_item_content);
            listView = itemView.findViewById(R.id.official_msg_item_listview);
            bottomLayout = itemView.findViewById(R.id.official_msg_item_bottom_layout);
            bottomIcon = itemView.findViewById(R.id.official_msg_item_bottom_icon);
            bottomDesc = itemView.findViewById(R.id.official_msg_item_bottom_text);
            videoIcon = itemView.findViewById(R.id.official_msg_item_video);
            imageArray = itemView.findViewById(R.id.official_msg_item_image_array);
            actionContent = itemView.findViewById(R.id.official_msg_item_action_content);
        }
    }

    /**
     * Supplies one grid cell per image URL, and the list it is given is its only data.
     */
    private static class ImageArrayAdapter extends BaseAdapter{
        private LayoutInflater layoutInflater;
        private List<String> images;
        public ImageArrayAdapter(Context context, List<String> images){
            this.images = images;
            this.layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions, so the same URL appearing twice still gets two distinct
            // ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused. Each cell loads
            // its URL with the same placeholder, error image and Phenix options as the single
            // large image.
            convertView = layoutInflater.inflate(R.layout.official_msg_item_one_plus_n_card_image_array_layout, null);
            TUrlImageView tUrlImageView = convertView.findViewById(R.id.image);
            tUrlImageView.setPlaceHoldForeground(convertView.getContext().getResources().getDrawable((R.drawable.mp_chat_default_image_placeholder)));
            tUrlImageView.setErrorImageResId(R.drawable.offical_default_pic_big);
            PhenixOptions options = new PhenixOptions();
            options.scaleFromLarge(true).preloadWithSmall(true);
            tUrlImageView.setImageUrl(images.get(position), options);
            return convertView;
        }
    }
}
