/*
 * Shows a goods card for the item named in the page parameters and runs the card's send action
 * when its button is tapped. At mount it waits for "DefaultMessageFlowComponent", registers itself
 * as the list-change callback, and asks GoodsFocusManager for the card. Tapping the card's send
 * button removes it and calls its action URL with the conversation parameters. Insertion callbacks
 * use two flags to scroll to the bottom once if other messages are added at the top after the
 * card. Page resume and pause report item enter and leave for bizType 11001.
 */
package com.taobao.message.uibiz.chat.goodsfocus;

import androidx.annotation.NonNull;

import com.taobao.android.velsaro.ItemPageTracker;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 根据itemId展现商品消息
 */
@ExportExtension
public class ShowGoodsMsgFeature extends ChatBizFeature implements OnListChangedCallback<List<MessageVO>> {
    public static final String NAME = "extension.message.chat.showGoodsMsg";
    /**
     * Set when the flow component arrives; handleEvent dereferences it without a null check.
     */
    private MessageFlowComponent mMessageFlowComponent;
    /**
     * Once true, onItemRangeInserted ignores every further insertion.
     */
    private boolean otherInsert = false;
    /**
     * Set by the first insertion that gets past the empty checks.
     */
    private boolean goodInsert = false;

    private static final String TAG = "ShowGoodsMsgFeature";

    /**
     * Registers as callback before showing the card, so an insertion reported while the card is
     * being added is still seen.
     */
    public void bindMessageFlowComponent(MessageFlowComponent iMessageFlow) throws Exception {
        mMessageFlowComponent = iMessageFlow;
        mMessageFlowComponent.addOnListChangedCallback(this);
        //展示商品消息
        showGoodsMessage(iMessageFlow, mParam.getString("conversation_code"));
    }

    /**
     * Error path of the mount subscription; it logs only the throwable's toString.
     */
    public static void logSubscribeError(Throwable throwable) throws Exception {
        MessageLog.e(TAG, throwable.toString());
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Tries "itemid" first, then "itemId". The result may still be null or empty, and every caller
     * checks for that.
     */
    private String parseItemId() {
        String itemId = mParam.getString("itemid");
        if (TextUtils.isEmpty(itemId)) {
            itemId = mParam.getString("itemId");
        }
        return itemId;
    }

    private void showGoodsMessage(MessageFlowContract.Interface iMessageFlow, String conversationCode) {
        // Entity types other than "U" are ignored without logging.
        if ("U".equals(mEntityType)) {
            String bizTypeMsg = String.valueOf(mBizType);
            // For example, 11001 passes through the range check and 10007 through the string
            // match, while 12000 is logged and skipped.
            if (isBcBizType(mBizType) || "10007".equals(bizTypeMsg)) {
                String itemId = parseItemId();
                // mDataSource is passed as the manager's bizType, which selects the sender target
                // there.
                GoodsFocusManager goodsFocusManager = new GoodsFocusManager(mIdentity, mDataSource);
                /*展示浏览的商品*/
                goodsFocusManager.showTradeFocusGoodsMessage(mTarget, itemId, iMessageFlow, mBizType, mEntityType, conversationCode, mTargetNick);
            } else {
                MessageLog.e(TAG, "showGoodsMessage bizType " + bizTypeMsg);
            }
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);

        mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class).
                subscribe(this::bindMessageFlowComponent, ShowGoodsMsgFeature::logSubscribeError));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {

        // Only events with a name whose object is a MessageVO carrying GoodsWithBtn content are
        // considered.
        if (event != null && event.name != null && event.object instanceof MessageVO) {
            MessageVO messageVO = (MessageVO)event.object;
            if (messageVO.content instanceof GoodsWithBtn) {
                String parseEventName = event.name;
                if (parseEventName.equals("MPMMIEventGoodsSendClicked")) {
                    MessageVO vo = (MessageVO)event.object;
                    // The button comes from event.data under "MPMMIGoodsBtn"; its actionUrl is
                    // used without a null check.
                    GoodsWithBtn.ButtonInfo buttonInfo = (GoodsWithBtn.ButtonInfo)event.data.get("MPMMIGoodsBtn");
                    // The card is taken out of the list before its action runs.
                    this.mMessageFlowComponent.removeMemoryMessage(vo);
                    MessageLog.e("ShowGoodsMsgFeature", "send goods:" + buttonInfo.actionUrl + ", mDataSource:" + this.mDataSource);
                    Map map = new HashMap();
                    // The action receives the identifier plus bizType (-1 if absent), targetId and
                    // targetType from the runtime params.
                    map.put("identifier", this.mRuntimeContext.getIdentifier());
                    map.put("bizType", "" + this.mRuntimeContext.getParam().getInt("bizType", -1));
                    map.put("targetId", this.mRuntimeContext.getParam().getString("targetId"));
                    map.put("targetType", this.mRuntimeContext.getParam().getString("targetType"));
                    ActionUtils.callSingleAction(this.mContext, buttonInfo.actionUrl, map);
                    // Returning true consumes the event, so the superclass never sees it.
                    return true;
                }
            }
        }

        return super.handleEvent(event);

    }

    private boolean isBcBizType(int bizType) {
        // The range is half-open: 11000 through 11999 qualify and 12000 does not.
        return bizType >= 11000 && bizType < 12000;
    }

    @Override
    public void onChanged(List<MessageVO> list) {

    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        String itemId = this.parseItemId();
        String bizTypeMsg = String.valueOf(this.mBizType);
        // Reports only for a non-empty item and bizType exactly 11001; tracker failures are logged
        // and do not interrupt the pause.
        if (!TextUtils.isEmpty(itemId) && "11001".equals(bizTypeMsg)) {
            try{
                ItemPageTracker.trackPageLeave("Page_Chat",itemId, null, this.mContext);
            }catch (Throwable e){
                MessageLog.e(TAG,e.getMessage());
            }
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        String itemId = this.parseItemId();
        String bizTypeMsg = String.valueOf(this.mBizType);
        // Mirrors onPagePause with the enter event.
        if(!TextUtils.isEmpty(itemId) && "11001".equals(bizTypeMsg)) {
            try{
                ItemPageTracker.trackPageEnter("Page_Chat", itemId, this.mContext);
            }catch (Throwable e){
                MessageLog.e(TAG,e.getMessage());
            }
        }
    }

    @Override
    public void onItemRangeChanged(List<MessageVO> messageVOList, int poistionStart, int itemCount) {

    }

    @Override
    public void onItemRangeInserted(List<MessageVO> messageVOList, int positionStart, int itemCount) {
        // Trace: the card inserted alone at position 0 sets goodInsert. A later insertion at 0
        // that is not a lone card then scrolls to the bottom and sets otherInsert, after which
        // this method does nothing. If the first insertion is not the card, otherInsert is set at
        // once with no scroll.
        if (!otherInsert) {
            if (messageVOList == null || messageVOList.isEmpty() || itemCount == 0) {
                return;
            }
            MessageVO messageVO = messageVOList.get(0);
            if (!(positionStart == 0 && itemCount == 1 && messageVO.content instanceof GoodsWithBtn)) {
                MessageLog.e(TAG, "插入非商品");
                if (goodInsert && positionStart == 0 && mMessageFlowComponent != null) {
                    MessageLog.e(TAG, "商品插入后，前头新增消息，触发滚动到底部");
                    mMessageFlowComponent.scrollToBottom();
                }
                otherInsert = true;
            }
            // goodInsert becomes true for every handled insertion, including a first insertion
            // that is not the card.
            MessageLog.e(TAG, "插入商品");
            goodInsert = true;

        }
    }


    @Override
    public void onItemRangeMoved(List<MessageVO> messageVOList, int positionStart, int itemCount) {

    }

    @Override
    public void onItemRangeRemoved(List<MessageVO> messageVOList, int positionStart, int itemCount) {

    }

    @Override
    public void onItemLoad(int positionStart) {

    }
}
