/*
 * Renders one card message in the chat message flow. The constructor registers the card layout
 * with a per-instance render pool and pre-renders four item views. componentWillMount then creates
 * the message service, presenter and helper, each only once. onCreateContentHolder takes a pooled
 * view, or inflates a new one when the pool is empty, and records the parent context.
 * onBindContentHolder picks the title, icon and text from the card content with fallbacks, and
 * switches to a mail layout when mailNo is non-empty; it reads the context recorded by an earlier
 * onCreateContentHolder call.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.def;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardPresenter;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.util.TimeUtil;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class OfficialCompatDefCardMessageView extends BizMessageView<OfficialCompatCardContent, OfficialCompatMessageViewHolder> {

    private static final String TAG = "OfficialCompatDefCardMessageView";
        /**
         * Used as the render pool key for register, preRender and acquire, and returned by
         * getName, so all of these refer to the same pooled layout.
         */
        public static final String NAME = "component.message.official.compat.def.card";
        private static final String KEY_DATASOURCE_TYPE = "datasourceType";
        /**
         * Context of the root view seen by the most recent onCreateContentHolder;
         * onBindContentHolder uses it to resolve the title color, so a holder must be created
         * before any bind reaches that line.
         */
        private Context mParentContext;
        private OfficialCompatCardPresenter presenter;
        private IMessageServiceFacade messageService;
        private MessageViewHelper helper;

    /**
     * Each view instance owns its pool, so the four pre-rendered views serve only this instance's
     * holders.
     */
    private MessageViewRenderPool renderPool = new MessageViewRenderPool();

    public OfficialCompatDefCardMessageView(){
        // register must run before preRender so the pool knows which layout to build for NAME;
        // preRender then builds four official_msg_item views ahead of the first acquire.
        renderPool.register(NAME,MessageViewRenderType.NONE, R.layout.official_msg_item);
        renderPool.preRender(NAME,MessageViewRenderType.NONE, 4);
    }

        @Override
        public void componentWillMount(MessageFlowContract.Props props) {
            super.componentWillMount(props);
            // The null guards make repeated mounts reuse existing objects; the service is looked
            // up by the runtime identifier and the data source type read from the runtime params.
            if(messageService == null){
                messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,getRuntimeContext().getIdentifier(),ChatConstants.getDataSourceType(getRuntimeContext().getParam())).getMessageService();
            }
            if (presenter == null) {
                // Created after messageService because the presenter takes it as a constructor
                // argument; on a first mount the service is always resolved by this point.
                presenter = new OfficialCompatCardPresenter(this, getRuntimeContext().getContext(),messageService);
            }
            if(helper == null){
                helper = new MessageViewHelper(this);
            }
        }

        @Override
        protected BaseReactView<BaseState> getViewImpl() {
            return null;
        }

        @Override
        protected OfficialCompatMessageViewHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
            mParentContext = rootView.getContext();
            MessageLog.e("official", " start OfficialCompatMessageViewHolder");
            // acquire returns a pre-rendered view while the pool has one; after the four are used
            // up it yields null and the code falls back to inflating.
            View itemView = renderPool.acquire(NAME,MessageViewRenderType.NONE);
                    if(itemView==null){
                        // attachToRoot is false, so the holder gets a detached view that still
                        // carries RelativeLayout params built from the XML.
                        itemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.official_msg_item,
                                rootView, false);
                    }else {
                        // Pre-rendered views have no parent params yet
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The pooled view gets fixed params instead: full width, wrapped height
                        // and a 15 dp margin on each side; at a density of 2.0 that is 30 px left
                        // and 30 px right.
                        param.leftMargin = DensityUtil.dip2px(rootView.getContext(),15);
                        param.rightMargin = param.leftMargin;
                        itemView.setLayoutParams(param);
                    }
            OfficialCompatMessageViewHolder holder = new OfficialCompatMessageViewHolder(itemView);
            MessageLog.e("official", " end OfficialCompatMessageViewHolder");
            return holder;
        }

        @Override
        protected void onBindContentHolder(OfficialCompatMessageViewHolder holder,
                                           MessageVO<OfficialCompatCardContent> messageVO, int position) {
            helper.initEventListener(holder.itemView);
            // The item view keeps the bound MessageVO as its tag, replacing the one from any
            // earlier bind of the same holder.
            holder.itemView.setTag(messageVO);
            if (null == holder || null == messageVO) {
                return;
            }
            // The time row is shown only when formatting yields a non-empty string; otherwise it
            // is GONE rather than left blank.
            if (null != holder.mNewTimeTextView) {
                String timeSentence = TimeUtil.formatTimeForMsgCenterCategory(messageVO.sendTime);
                if (!TextUtils.isEmpty(timeSentence)) {
                    holder.mNewTimeTextView.setVisibility(View.VISIBLE);
                    holder.mNewTimeTextView.setText(timeSentence);
                } else {
                    holder.mNewTimeTextView.setVisibility(View.GONE);
                }
            }

            // CONSIGN stays the state unless actionCode parses into another constant in the mail
            // branch below.
            OfficialCompatDefStateEnum state = OfficialCompatDefStateEnum.CONSIGN;
            boolean isMailCard = false;
            OfficialCompatCardContent content = messageVO.content;
            // A readStatus of exactly 0 counts as unread and turns on the new-message dot; any
            // other value hides it.
            boolean unRead = messageVO.readStatus == 0;
            if (content == null) {
                return;
            }
            // Defaults come from title, picUrl, text and source, and non-empty name, logo and
            // content override them; for example title "A" with name "B" displays "B".
            String title = content.title;
            String actionTitle = null;
            String mailNo = null;
            String icon = content.picUrl;
            String msgText = content.text;
            String sender = content.source;

            if (!TextUtils.isEmpty(content.name)) {
                title = content.name;
            }

            if (!TextUtils.isEmpty(content.logo)) {
                icon = content.logo;
            }

            if (!TextUtils.isEmpty(content.content)){
                msgText = content.content;
            }

            // A non-empty mailNo selects the mail layout, which redefines all three fields: the
            // heading comes from actionTitle, the body falls back to content.title, and the icon
            // returns to picUrl.
            if (!TextUtils.isEmpty(content.mailNo)) {
                actionTitle = content.actionTitle;
                isMailCard = true;
                mailNo = content.mailNo;
                // The enum is consulted only when no explicit actionTitle is given, for example
                // actionTitle empty and actionCode "CONSIGN" gives CONSIGN.getText().
                if (TextUtils.isEmpty(actionTitle) && !TextUtils.isEmpty(content.actionCode)) {
                    try {
                        // valueOf throws for a name with no matching constant; debug builds
                        // rethrow it, while other builds swallow it, leaving state at CONSIGN and
                        // actionTitle null.
                        state = OfficialCompatDefStateEnum.valueOf(content.actionCode);
                        actionTitle = state.getText();
                    } catch (Throwable e) {
                        if (Env.isDebug()) {
                            throw e;
                        }
                    }
                }
                // In the mail layout the heading replaces any value chosen from name or title
                // above.
                title = actionTitle;

                if (!TextUtils.isEmpty(content.title)) {
                    msgText = content.title;
                }
                // Here picUrl wins over logo, the reverse of the precedence used for non-mail
                // cards.
                if (!TextUtils.isEmpty(content.picUrl)){
                    icon = content.picUrl;
                }
            }

            // The placeholder shows while the URL loads and defalut_tao replaces it on failure.
            holder.mIconView.setPlaceHoldForeground(holder.mIconView.getContext().getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
            holder.mIconView.setErrorImageResId(R.drawable.defalut_tao);
            holder.mIconView.setImageUrl(icon);
            holder.mIconView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                // Logs the loaded URL, cache source and bitmap size only in debug builds, then
                // returns false.
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    if(Env.isDebug()) {
                        MessageLog.e("OfficialCompatDefCardMessageView", "消息上屏图片预加载成功！url=" + event.getUrl()
                                + ", 是否从内存缓存加载=" + event.isImmediate() + ", 宽=" + event.getDrawable().getBitmap().getWidth() + ", 高=" + event.getDrawable().getBitmap().getHeight());
                    }
                    return false;
                }
            });
            holder.mNewMsgDot.setVisibility(unRead ? View.VISIBLE : View.GONE);
            holder.mTitleView.setText(title);
           holder.mContentView.setText(msgText);
            // One row shows either the mail number or the sender; the body gets 2 lines when that
            // row is visible and 3 when it is hidden, so the card height stays about the same.
            if (isMailCard) {
                if (TextUtils.isEmpty(mailNo)) {
                    holder.mMailNum.setVisibility(View.GONE);
                    holder.mContentView.setMaxLines(3);
                } else {
                    holder.mMailNum.setVisibility(View.VISIBLE);
                    holder.mMailNum.setText("运单编号: " + mailNo);
                    holder.mContentView.setMaxLines(2);
                }
            } else {
                if (TextUtils.isEmpty(sender)) {
                    holder.mMailNum.setVisibility(View.GONE);
                    holder.mContentView.setMaxLines(3);
                } else {
                    holder.mMailNum.setVisibility(View.VISIBLE);

                    holder.mMailNum.setText(sender);
                   holder.mContentView.setMaxLines(2);
                }

                // The title color is set only on the non-mail path, using the context saved in
                // onCreateContentHolder.
                holder.mTitleView.setTextColor(mParentContext.getResources().getColor(R.color.chat_text));

            }
        }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // Null until componentWillMount has run.
        return presenter;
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
        return 1;
    }

}
