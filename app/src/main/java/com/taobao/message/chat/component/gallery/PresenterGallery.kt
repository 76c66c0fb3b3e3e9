/*
 * Shows a gallery of a conversation's image and video messages and opens the media viewer when an
 * item is tapped. start binds mVOList as the "categorylist" list property and runs a first load
 * without an anchor. Each pull-down event loads again through the injected PictureLoadInterface,
 * anchored on the first held message. Each accepted batch is reversed, de-duplicated by MsgCode,
 * put in front of mMessageList, indexed by message id for click lookup, converted to ImageItem and
 * merged into the view list by DataProcessor. end disposes every pending load.
 */
package com.taobao.message.chat.component.gallery

import android.app.Activity
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.chat.component.gallery.tool.DataProcessor
import com.taobao.message.chat.message.image.Image
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.chat.util.DegradeUtil
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactPresenter
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.message.uikit.media.IMediaViewerService
import com.taobao.message.uikit.media.RequestBuilder
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode
import com.taobao.statistic.CT
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PresenterGallery(view: IViewGallery, activity: Activity, identifier: String, dataSource: String?, mModel: PictureLoadInterface, target: Target?, bizType: Int, ccode: String?, entityType: String?) : BaseReactPresenter<ContractGallery.State>() {
    /**
     * Messages accepted so far, with each new page inserted at index 0; element 0 is the anchor
     * for the next pull-down load.
     */
    private val mMessageList: MutableList<Message> = ArrayList()
    /**
     * Maps a message id to its Message so that a click event, which carries only an ImageItem, can
     * be resolved back to the message.
     */
    private val mMessageMap = HashMap<String, Message>()
    private val mDisposables = CompositeDisposable()
    private val mModel: PictureLoadInterface = mModel
    /**
     * Codes of every message already added; a message returned again by a later page is skipped.
     */
    private val mCodeSet: MutableSet<MsgCode> = HashSet()
    private val mVOList = ObservableExArrayList<SectionItem<ImageItem>>()
    private val mActivity: Activity = activity
    private val mIdentifier: String = identifier
    private val mDataSource: String? = dataSource
    private val mTarget: Target? = target
    private val mBizType: Int = bizType
    private val mCcode: String? = ccode
    private val mView: IViewGallery = view
    private val mEntityType: String? = entityType
    override fun start() {
        setListProperty("categorylist", mVOList)
        loadMore(null)
    }

    override fun end() {
        super.end()
        // Disposing cancels loads still in flight. The load callbacks check emitter.isDisposed, so
        // late model results are dropped.
        mDisposables.dispose()
    }

    /**
     * 处理事件
     */
    override fun handleEvent(bubbleEvent: BubbleEvent<*>): Boolean {
        var handle = false
        // Returns true for the two gallery events, even when the clicked id has no matching
        // message, and false for any other event.
        if ("event.message.gallery.item.click" == bubbleEvent.name) {
            val imageItem = bubbleEvent.`object` as ImageItem
            val message = mMessageMap[imageItem.getMessageId()]
            if (message != null) {
                jumpImageMessageDetail(message)
            }
            handle = true
        } else if ("event.message.gallery.pull.down.load" == bubbleEvent.name) {
            // Before anything has loaded, this repeats the initial unanchored load.
            if (mMessageList.size > 0) {
                loadMore(mMessageList[0])
            } else {
                loadMore(null)
            }
            handle = true
        }
        return handle
    }

    /**
     * 跳转到图片消息详情
     */
    private fun jumpImageMessageDetail(pictureMessage: Message) {
        // The request passes the tapped message with target, identity and bizType, enables video
        // messages and excludes expression messages.
        val builder = RequestBuilder()
                .setTarget(mTarget)
                .setMessage(pictureMessage)
                .setIdentity(mIdentifier)
                .setBizType(mBizType)
                .setType(3)
                .setEnableVideo(true)
                .setChooseVideoMessage(true)
                .setChooseExpressionMessage(false)
                .setPageName("Page_ChatInteract_Detail")
        DelayInitContainer.getInstance().get(IMediaViewerService::class.java)
                .startInteractiveActivity(mActivity, 4617, builder.build())
        val ext: MutableMap<String, String> = HashMap(1)
        ext["bizType"] = mBizType.toString()
        UTWrapper.recordClick("Page_viewAllMedia", CT.Button, "Item_Click", null, ext)
    }

    /**
     * 加载更多
     */
    private fun loadMore(message: Message?) {
        // Wraps the callback-based model in an Observable: each onData becomes onNext, and a model
        // error is logged and turned into onComplete, so a failed load ends like an empty one.
        // takeLast(1) holds back every batch until the model completes and then delivers only the
        // last one.
        mDisposables.add(Observable.create<Result<List<Message>>> { emitter ->
                mModel.load(message, PAGE_SIZE, object : DataCallback<Result<List<Message?>?>?> {
                    override fun onComplete() {
                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                    }

                    override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                        if (!emitter.isDisposed) {
                            MessageLog.e(TAG, "$errorCode|$errorMsg")
                            emitter.onComplete()
                        }
                    }

                    override fun onData(messageDataResult: Result<List<Message?>?>?) {
                        if (!emitter.isDisposed) {
                            @Suppress("UNCHECKED_CAST")
                            val result = Result.obtain<List<Message>>(messageDataResult?.data as List<Message>?)
                            emitter.onNext(result)
                        }
                    }
                })
        }.takeLast(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ messageResult: Result<List<Message>>? ->

                    if (messageResult != null && messageResult.data != null && messageResult.data!!.isNotEmpty()) {
                        val _list: List<Message> = ArrayList()
                        // The batch is walked from end to start, so [c, b, a] becomes [a, b, c];
                        // if b's code is already in mCodeSet the result is [a, c].
                        for (i in messageResult.data!!.size - 1 downTo 0) {
                            val codeIndex = i
                            if (!mCodeSet.contains(messageResult.data!![codeIndex]!!.code)) {
                                (_list as ArrayList).add(messageResult.data!![codeIndex]!!)
                                mCodeSet.add(messageResult.data!![codeIndex]!!.code)
                            }
                        }
                        // On an empty list both branches give the same result; in either case the
                        // new page ends up before any existing messages.
                        if (mMessageList.size > 0) {
                            mMessageList.addAll(0, _list)
                            addIndexMessages(_list)
                        } else {
                            mMessageList.addAll(_list)
                            addIndexMessages(_list)
                        }


                        val data: List<ImageItem> = convert(_list)
                        DataProcessor.processItems(mVOList, data)
                    }

                    // The check is outside the non-empty branch, so a first load requests the
                    // scroll even when it returned nothing.
                    if (message == null) {
                        //第一次加载时，需要滚动到底部
                        mView.scrollToBottom()
                    }
                }, { throwable -> MessageLog.e(TAG, throwable.toString()) },
                        {
                            // The empty state is set only while no message has been loaded at all.
                            // An error raised by the Observable itself goes to the logging handler
                            // and skips this check.
                            if (mMessageList.isEmpty()) {
                                setState(ContractGallery.State("empty"))
                            }
                        }))
    }

    private fun addIndexMessages(messages: List<Message>) {
        for (message in messages) {
            val messageId = message.code.getMessageId()
            mMessageMap[messageId] = message
        }
    }

    private fun convert(messages: List<Message>): List<ImageItem> {
        val ret: MutableList<ImageItem> = ArrayList()
        for (message in messages) {
            // Items keep the message order. A type other than 102, 103 or 105 yields an ImageItem
            // with no path, id or date.
            if (convert(message) != null) {
                ret.add(convert(message))
            }
        }
        return ret
    }

    private fun convert(message: Message): ImageItem {
        val item = ImageItem()
        // Each branch reads width, height and a picture url from the matching body and stores
        // Image(...).bigUrl as the path. The message id set here is the key the click handler
        // looks up in mMessageMap.
        if (message.msgType == 102) {
            val imageMessageBody = NewImageMsgBody(message.originalData, message.localExt)
            val height = imageMessageBody.getHeight()
            val width = imageMessageBody.getWidth()
            item.setImagePath(Image(imageMessageBody.getUrl(), width, height).bigUrl)
            item.setMessageId(message.code.getMessageId())
            item.setDateAdded(message.sendTime)
            item.getExt()["type"] = 102
            // hasGoods is true only when the body reports goods info and
            // DegradeUtil.isOpenRichMedia() also returns true.
            item.getExt()["hasGoods"] = if (imageMessageBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()) true else false
        } else if (message.msgType == 103) {
            val imageMessageBody = NewImageExMsgBody(message.originalData, message.localExt)
            val height = imageMessageBody.getHeight()
            val width = imageMessageBody.getWidth()
            item.setImagePath(Image(imageMessageBody.getGifUrl(), width, height).bigUrl)
            item.setMessageId(message.code.getMessageId())
            item.setDateAdded(message.sendTime)
            // This type is tagged with ext type 102 like a plain image and gets no hasGoods entry.
            item.getExt()["type"] = 102
        } else if (message.msgType == 105) {
            val imageMessageBody = NewVideoMsgBody(message.originalData, message.localExt)
            val height = imageMessageBody.getHeight()
            val width = imageMessageBody.getWidth()
            item.setImagePath(Image(imageMessageBody.getPic(), width, height).bigUrl)
            item.setMessageId(message.code.getMessageId())
            item.setDateAdded(message.sendTime)
            // Video items also carry size and duration, and their path comes from the body's pic
            // url.
            item.size = imageMessageBody.getSize()
            item.getExt()["type"] = 105
            item.getExt()["duration"] = imageMessageBody.getDuration()
            item.getExt()["hasGoods"] = if (imageMessageBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()) true else false
        }
        return item
    }

    companion object {
        private const val TAG = "PresenterGallery"
        private const val PAGE_SIZE = 100
    }
}
