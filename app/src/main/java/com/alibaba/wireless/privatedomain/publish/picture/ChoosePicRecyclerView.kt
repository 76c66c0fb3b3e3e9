/*
 * Shows the picked pictures and videos of a publish screen as a three-column grid, with one extra
 * add cell after the last picture. picList is the single list shared by the adapter, the drag
 * callback, the tap listener and the upload code. Each change to it is followed by a notify call
 * on mPicViewAdapter so the grid matches the list. Tapping the add cell opens ChoosePicDialog,
 * tapping a picture opens PublishPreviewActivity or retries a failed upload, and a long press
 * vibrates and starts a manual drag. upload sends an image on a background task and posts progress
 * and results back through Handler_, and check (the CheckRulesInterface hook) refuses to pass
 * while any item failed, is still uploading, or too few items have an imageUrl.
 */
package com.alibaba.wireless.privatedomain.publish.picture

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.camera.camera2.internal.i1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity
import com.alibaba.wireless.privatedomain.publish.components.CheckRulesInterface
import com.alibaba.wireless.privatedomain.publish.picture.preview.PublishPreviewActivity
import com.alibaba.wireless.privatedomain.publish.utils.Config
import com.alibaba.wireless.privatedomain.publish.utils.PhotoUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.SafeRecyclerView

import logging.TaskExecutor2

import java.util.Collections

import kotlin.math.abs
import kotlin.math.min

/**
 * 选择图片的RecyclerView
 */
class ChoosePicRecyclerView : SafeRecyclerView, CheckRulesInterface {

    /**
     * Assigned in every constructor before it is registered, so onAttachedToWindow and
     * onDetachedFromWindow can use it without an initialization check.
     */
    private lateinit var receiver : PicPickReceiver
    /**
     * Position i in the grid is picList[i], and a tap at position picList.size is handled as the
     * add cell, so any in-place change to this list needs a matching adapter notify call.
     */
    val picList: MutableList<PicItemBean> = mutableListOf()
    /**
     * Nullable because it is assigned only inside the constructor bodies, so every use below goes
     * through ?.
     */
    private var mPicViewAdapter: PicViewAdapter? = null

    /**
     * The three constructors carry identical setup bodies, so a change made to one has to be
     * repeated in the other two to keep views built from code and from XML alike.
     */
    constructor(context: Context) : super(context) {
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(context, 3)
        mPicViewAdapter = PicViewAdapter(context, picList, this)
        adapter = mPicViewAdapter
        val callback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            // Automatic long-press dragging is off because onItemLongClick starts drags itself,
            // after filtering out the add cell.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            // Swipe flags are 0, so onSwiped never fires; because this view sets a
            // GridLayoutManager, the four-direction branch is the one taken unless the layout
            // manager is later replaced.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 支持上下左右的拖动
                val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
            // The item is moved by a chain of adjacent swaps so that every item in between shifts
            // by one, which is what notifyItemMoved describes. Example: [A,B,C,D] from 0 to 3
            // swaps (0,1), (1,2), (2,3) and gives [B,C,D,A].
            override fun onMove(recyclerView: RecyclerView, srcViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder): Boolean {
                val fromPosition = srcViewHolder.adapterPosition //得到拖动ViewHolder的position
                val toPosition = targetViewHolder.adapterPosition //得到目标ViewHolder的position
                // A target at picList.size is the add cell, and then the list is left unchanged.
                if (toPosition < this@ChoosePicRecyclerView.picList.size) {
                    //如果目标Item不是添加按钮，则允许拖动换位
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        for (i in fromPosition until toPosition) {
                            Collections.swap(this@ChoosePicRecyclerView.picList, i, i + 1)
                        }
                    } else {
                        //分别把中间所有的item的位置重新交换
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(this@ChoosePicRecyclerView.picList, i, i - 1)
                        }
                    }
                    this@ChoosePicRecyclerView.mPicViewAdapter?.notifyItemMoved(fromPosition, toPosition)
                    // Rebinds every cell from the lower position to the higher one inclusive; for
                    // example, a move from 3 to 1 rebinds positions 1, 2 and 3 (count 3) so they
                    // show their new positions.
                    this@ChoosePicRecyclerView.mPicViewAdapter?.notifyItemRangeChanged(
                            min(fromPosition, toPosition),
                            abs(fromPosition - toPosition) + 1
                    )
                }

                return true
            }

        }
        val itemTouchHelper = ItemTouchHelper(callback)
        //绑定ItemTouchHelper
        itemTouchHelper.attachToRecyclerView(this)
        // Taps and long presses arrive here with the touched view holder; onItemClick also
        // receives the touch x and y, which are used for the retry hit test.
        addOnItemTouchListener(object : OnRecyclerItemClickListener(this) {
            override fun onItemClick(vh: RecyclerView.ViewHolder, x: Float, y: Float) {
                if (vh.layoutPosition == this@ChoosePicRecyclerView.picList.size) {
                    //加号按钮
                    ChoosePicDialog(this@ChoosePicRecyclerView.context as PublishMomentActivity, this@ChoosePicRecyclerView.picList).startShow()
                } else {
                    val pic: PicItemBean = this@ChoosePicRecyclerView.picList[vh.layoutPosition]
                    // Only an item that failed the QR check or failed to upload has a live retry
                    // area. A tap outside retryBtn's global visible rectangle falls through and
                    // opens the preview as usual.
                    if (pic.qrCheckFail || pic.uploadError) {
                        val rect = Rect()
                        // This cast expects every non-add cell to be bound as an ImageViewHolder.
                        val holder = vh as PicViewAdapter.ImageViewHolder
                        holder.retryBtn.getGlobalVisibleRect(rect)
                        if (rect.contains(x.toInt(), y.toInt())) {
                            //点在了重试的范围内
                            pic.qrCheckFail = false
                            pic.uploadError = false
                            // The whole grid is redrawn with the error flags already cleared
                            // before upload runs, so the retry button disappears first.
                            this@ChoosePicRecyclerView.mPicViewAdapter?.notifyDataSetChanged()
                            this@ChoosePicRecyclerView.upload(pic)
                            return
                        }
                    }
                    val intent = Intent(this@ChoosePicRecyclerView.context, PublishPreviewActivity::class.java)
                    // The full list is sent as fastjson JSON together with the tapped index, and
                    // the result comes back to PublishMomentActivity under request code 3.
                    intent.putExtra("picList", JSON.toJSONString(this@ChoosePicRecyclerView.picList))
                    intent.putExtra("index", vh.layoutPosition)
                    (this@ChoosePicRecyclerView.context as PublishMomentActivity).startActivityForResult(intent, 3)
                }
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                // Only positions below picList.size can be dragged, so the add cell never moves;
                // with an empty list nothing can be dragged.
                if (vh.layoutPosition <= this@ChoosePicRecyclerView.picList.size - 1) { //无法拖动作为按钮的“+”
                    //获取系统震动服务
                    val vib = this@ChoosePicRecyclerView.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vib.vibrate(70) //震动70ms
                    itemTouchHelper.startDrag(vh) //让手动拖动
                }
            }
        })
        // Gives each cell fixed spacing; see ChoosePicItemDecoration.
        addItemDecoration(ChoosePicItemDecoration())
        //注册选择图片的广播
        receiver = PicPickReceiver(context as PublishMomentActivity)
        val intentFilter = i1_2.a("ACTION_ADD_ARRAY", "ACTION_ADD")
        // Registered here already; onAttachedToWindow unregisters before registering again, so it
        // does not hold two registrations at once.
        LocalBroadcastManager.getInstance(context as PublishMomentActivity).registerReceiver(receiver, intentFilter)
        // Starts installing the dynamic feature module named in the list as soon as the view is
        // built.
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("sdk_dynamic_taopai"))
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(context, 3)
        mPicViewAdapter = PicViewAdapter(context, picList, this)
        adapter = mPicViewAdapter
        val callback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 支持上下左右的拖动
                val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
            override fun onMove(recyclerView: RecyclerView, srcViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder): Boolean {
                val fromPosition = srcViewHolder.adapterPosition //得到拖动ViewHolder的position
                val toPosition = targetViewHolder.adapterPosition //得到目标ViewHolder的position
                if (toPosition < this@ChoosePicRecyclerView.picList.size) {
                    //如果目标Item不是添加按钮，则允许拖动换位
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        for (i in fromPosition until toPosition) {
                            Collections.swap(this@ChoosePicRecyclerView.picList, i, i + 1)
                        }
                    } else {
                        //分别把中间所有的item的位置重新交换
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(this@ChoosePicRecyclerView.picList, i, i - 1)
                        }
                    }
                    this@ChoosePicRecyclerView.mPicViewAdapter?.notifyItemMoved(fromPosition, toPosition)
                    this@ChoosePicRecyclerView.mPicViewAdapter?.notifyItemRangeChanged(
                            min(fromPosition, toPosition),
                            abs(fromPosition - toPosition) + 1
                    )
                }

                return true
            }

        }
        val itemTouchHelper = ItemTouchHelper(callback)
        //绑定ItemTouchHelper
        itemTouchHelper.attachToRecyclerView(this)
        addOnItemTouchListener(object : OnRecyclerItemClickListener(this) {
            override fun onItemClick(vh: RecyclerView.ViewHolder, x: Float, y: Float) {
                if (vh.layoutPosition == this@ChoosePicRecyclerView.picList.size) {
                    //加号按钮
                    ChoosePicDialog(this@ChoosePicRecyclerView.context as PublishMomentActivity, this@ChoosePicRecyclerView.picList).startShow()
                } else {
                    val pic: PicItemBean = this@ChoosePicRecyclerView.picList[vh.layoutPosition]
                    if (pic.qrCheckFail || pic.uploadError) {
                        val rect = Rect()
                        val holder = vh as PicViewAdapter.ImageViewHolder
                        holder.retryBtn.getGlobalVisibleRect(rect)
                        if (rect.contains(x.toInt(), y.toInt())) {
                            //点在了重试的范围内
                            pic.qrCheckFail = false
                            pic.uploadError = false
                            this@ChoosePicRecyclerView.mPicViewAdapter?.notifyDataSetChanged()
                            this@ChoosePicRecyclerView.upload(pic)
                            return
                        }
                    }
                    val intent = Intent(this@ChoosePicRecyclerView.context, PublishPreviewActivity::class.java)
                    intent.putExtra("picList", JSON.toJSONString(this@ChoosePicRecyclerView.picList))
                    intent.putExtra("index", vh.layoutPosition)
                    (this@ChoosePicRecyclerView.context as PublishMomentActivity).startActivityForResult(intent, 3)
                }
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                if (vh.layoutPosition <= this@ChoosePicRecyclerView.picList.size - 1) { //无法拖动作为按钮的“+”
                    //获取系统震动服务
                    val vib = this@ChoosePicRecyclerView.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vib.vibrate(70) //震动70ms
                    itemTouchHelper.startDrag(vh) //让手动拖动
                }
            }
        })
        addItemDecoration(ChoosePicItemDecoration())
        //注册选择图片的广播
        receiver = PicPickReceiver(context as PublishMomentActivity)
        val intentFilter = i1_2.a("ACTION_ADD_ARRAY", "ACTION_ADD")
        LocalBroadcastManager.getInstance(context as PublishMomentActivity).registerReceiver(receiver, intentFilter)
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("sdk_dynamic_taopai"))
    }

    /**
     * Same setup again, for inflation that also passes a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(context, 3)
        mPicViewAdapter = PicViewAdapter(context, picList, this)
        adapter = mPicViewAdapter
        val callback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 支持上下左右的拖动
                val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
            override fun onMove(recyclerView: RecyclerView, srcViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder): Boolean {
                val fromPosition = srcViewHolder.adapterPosition //得到拖动ViewHolder的position
                val toPosition = targetViewHolder.adapterPosition //得到目标ViewHolder的position
                if (toPosition < this@ChoosePicRecyclerView.picList.size) {
                    //如果目标Item不是添加按钮，则允许拖动换位
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        for (i in fromPosition until toPosition) {
                            Collections.swap(this@ChoosePicRecyclerView.picList, i, i + 1)
                        }
                    } else {
                        //分别把中间所有的item的位置重新交换
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(this@ChoosePicRecyclerView.picList, i, i - 1)
                        }
                    }
                    this@ChoosePicRecyclerView.mPicViewAdapter?.notifyItemMoved(fromPosition, toPosition)
                    this@ChoosePicRecyclerView.mPicViewAdapter?.notifyItemRangeChanged(
                            min(fromPosition, toPosition),
                            abs(fromPosition - toPosition) + 1
                    )
                }

                return true
            }

        }
        val itemTouchHelper = ItemTouchHelper(callback)
        //绑定ItemTouchHelper
        itemTouchHelper.attachToRecyclerView(this)
        addOnItemTouchListener(object : OnRecyclerItemClickListener(this) {
            override fun onItemClick(vh: RecyclerView.ViewHolder, x: Float, y: Float) {
                if (vh.layoutPosition == this@ChoosePicRecyclerView.picList.size) {
                    //加号按钮
                    ChoosePicDialog(this@ChoosePicRecyclerView.context as PublishMomentActivity, this@ChoosePicRecyclerView.picList).startShow()
                } else {
                    val pic: PicItemBean = this@ChoosePicRecyclerView.picList[vh.layoutPosition]
                    if (pic.qrCheckFail || pic.uploadError) {
                        val rect = Rect()
                        val holder = vh as PicViewAdapter.ImageViewHolder
                        holder.retryBtn.getGlobalVisibleRect(rect)
                        if (rect.contains(x.toInt(), y.toInt())) {
                            //点在了重试的范围内
                            pic.qrCheckFail = false
                            pic.uploadError = false
                            this@ChoosePicRecyclerView.mPicViewAdapter?.notifyDataSetChanged()
                            this@ChoosePicRecyclerView.upload(pic)
                            return
                        }
                    }
                    val intent = Intent(this@ChoosePicRecyclerView.context, PublishPreviewActivity::class.java)
                    intent.putExtra("picList", JSON.toJSONString(this@ChoosePicRecyclerView.picList))
                    intent.putExtra("index", vh.layoutPosition)
                    (this@ChoosePicRecyclerView.context as PublishMomentActivity).startActivityForResult(intent, 3)
                }
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                if (vh.layoutPosition <= this@ChoosePicRecyclerView.picList.size - 1) { //无法拖动作为按钮的“+”
                    //获取系统震动服务
                    val vib = this@ChoosePicRecyclerView.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vib.vibrate(70) //震动70ms
                    itemTouchHelper.startDrag(vh) //让手动拖动
                }
            }
        })
        addItemDecoration(ChoosePicItemDecoration())
        //注册选择图片的广播
        receiver = PicPickReceiver(context as PublishMomentActivity)
        val intentFilter = i1_2.a("ACTION_ADD_ARRAY", "ACTION_ADD")
        LocalBroadcastManager.getInstance(context as PublishMomentActivity).registerReceiver(receiver, intentFilter)
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("sdk_dynamic_taopai"))
    }

    /**
     * check uses this only to word the upload-failure toast as a video or a picture.
     */
    private fun isVideo(item: PicItemBean): Boolean {
        return "video" == item.type
    }

    /**
     * Unregistering first keeps repeated attach calls from stacking registrations of the same
     * receiver.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val manager = LocalBroadcastManager.getInstance(context)
        manager.unregisterReceiver(receiver)
        manager.registerReceiver(receiver, i1_2.a("ACTION_ADD_ARRAY", "ACTION_ADD"))
    }

    /**
     * Unregistered before super runs, so no pick broadcasts reach the receiver while the view is
     * detached; the next attach registers it again.
     */
    override fun onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        super.onDetachedFromWindow()
    }

    /**
     * New items take positions start to start+items.size-1. Example: with 2 existing items and 3
     * added, notifyItemRangeInserted(2, 3). Uploads start only after the notify call, so progress
     * updates can find each item in picList.
     */
    fun addPicItems(items: List<PicItemBean>) {
        val start = picList.size
        picList.addAll(items)
        if (picList.size >= Config.MAX_PIC_COUNT) {
            // At the limit the add cell gives way to a picture, so every cell is rebound.
            mPicViewAdapter?.notifyDataSetChanged()
        } else {
            mPicViewAdapter?.notifyItemRangeInserted(start, items.size)
        }
        for (item in items) {
            upload(item)
        }
    }

    /**
     * Matches with == (equals) and refreshes only the first hit; an item no longer in the list
     * causes no refresh.
     */
    fun notifyItemRefresh(picItemBean: PicItemBean) {
        for (i in picList.indices) {
            if (picItemBean == picList[i]) {
                mPicViewAdapter?.notifyItemChanged(i)
                break
            }
        }
    }


    /**
     * Replaces the contents and redraws everything, but starts no uploads, unlike addPicItems.
     */
    fun refreshPicList(items: List<PicItemBean>) {
        picList.clear()
        picList.addAll(items)
        mPicViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Only types "image" and "video" are uploaded; any other type is ignored without a flag
     * change.
     */
    fun upload(picItemBean: PicItemBean) {
        if ("image" == picItemBean.type) {
            //在后台线程上传图片，结果回到主线程刷新
            TaskExecutor2.getInstance().execute {
                // The progress callback can run off the main thread, so each update is posted
                // through Handler_. Values above 100 are clamped, so 120 is stored as 100.
                val photoBean: PhotoUtil.PhotoBean? = PhotoUtil.uploadPhoto(picItemBean.localImgPath) { progress ->
                    Handler_.getInstance().post {
                        picItemBean.uploadProgress = if (progress > 100) 100 else progress
                        notifyItemRefresh(picItemBean)
                    }
                }
                val imageUrl = photoBean?.imgUrl
                // Success is decided only by a non-empty imgUrl; a null photoBean gives a null url
                // and takes the error branch, so photoBean!! below runs only when photoBean was
                // returned.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Handler_.getInstance().post {
                        picItemBean.imageUrl = imageUrl
                        picItemBean.width = photoBean!!.width
                        picItemBean.height = photoBean.height
                        // Progress is forced to 100 so check treats this item as finished even if
                        // the last progress callback reported less.
                        picItemBean.uploadProgress = 100
                        picItemBean.uploadError = false
                        notifyItemRefresh(picItemBean)
                    }
                } else {
                    Handler_.getInstance().post {
                        // Setting the error flag shows the retry area and makes check fail until
                        // the user retries or removes the item.
                        picItemBean.uploadError = true
                        notifyItemRefresh(picItemBean)
                    }
                }
            }
        } else if ("video" == picItemBean.type) {
            // When localVideoPath contains "/", the group name becomes everything after the first
            // slash. Example: "a/b/c.mp4" gives "b/c.mp4"; with no slash the default name stays.
            var bizGroupName = "private_domain_video"
            val index = picItemBean.localVideoPath.indexOf("/")
            if (index >= 0) {
                bizGroupName = picItemBean.localVideoPath.substring(index + 1)
            }
            // The listener is given the item and this view so it can report the upload result back
            // to the grid.
            val listener = UploadVideoListener(bizGroupName, picItemBean, this)
            PhotoUtil.uploadVideo(
                picItemBean.localVideoPath,
                picItemBean.videoDuration, picItemBean.localImgPath, listener)
        }
    }

    /**
     * Walks the list in order and stops at the first blocking item with its toast, so a QR failure
     * is reported before an upload error, and an upload error before an unfinished upload.
     * Example: [done, uploading] stops at the second item with the wait message.
     */
    override fun check(): Boolean {
        var imageCount = 0
        for (i in picList.indices) {
            val pic = picList[i]
            if (pic.qrCheckFail) {
                //拦了
                ToastUtils.showToastSafe(0, "图片含有二维码，请重新上传", false)
                return false
            } else if (pic.uploadError) {
                // i + 1 turns the zero-based index into the 1-based ordinal shown to the user.
                ToastUtils.showToastSafe(0, if (isVideo(pic)) "第" + (i + 1) + "个视频上传失败，请重新上传或删除" else "第" + (i + 1) + "张图片上传失败，请重新上传或删除", false)
                return false
            } else if (pic.uploadProgress < 100) {
                ToastUtils.showToastSafe(0, "上传中，请耐心等待", false)
                return false
            } else if (!TextUtils.isEmpty(pic.imageUrl)) {
                // Only items with a non-empty imageUrl are counted toward the minimum.
                imageCount++
            }
        }
        // An empty list gives imageCount 0, so check fails here unless MIN_UPLOAD_SUM is 0 or
        // less.
        if (imageCount < Config.MIN_UPLOAD_SUM) {
            ToastUtils.showToastSafe(0, "至少需要上传" + Config.MIN_UPLOAD_SUM + "个图片/视频", false)
            return false
        }
        return true
    }

    /**
     * Each cell gets 3dp on the left and right, so neighbouring columns end up 6dp apart, plus 6dp
     * below every row.
     */
    class ChoosePicItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = DensityUtil2.dip2px(6f)
            outRect.left = DensityUtil2.dip2px(3f)
            outRect.right = DensityUtil2.dip2px(3f)
        }
    }
}
