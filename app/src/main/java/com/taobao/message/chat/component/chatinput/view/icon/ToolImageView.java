package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import imageurl.FileUrlHelper;

/**
 * 聊天输入区域下-功能-多选一-图片组件。
 */
public class ToolImageView extends FrameLayout implements IToolView {
    /**
     * Replaced by setChatInputItem without redrawing; the new values only take effect on the next
     * refresh or setSelect.
     */
    private ChatInputItemVO tool;
    private TUrlImageView tUrlImageView;
    private View redPoint;
    private boolean selected;
    private final static String TAG = "ToolImageView";

    public ToolImageView(Context context, ChatInputItemVO tool) {
        super(context);
        this.tool = tool;
        tUrlImageView = new TUrlImageView(context);
        redPoint = new View(context);
        setContentDescription(tool.contentDescription);

        // iconURL must be non-null, because it is dereferenced before the try block.
        if (tool.iconURL.startsWith("res://")) {
            // A parse failure or missing resource is caught and logged, which leaves the image
            // empty; debug builds also show a toast naming the URL.
            try {
                FileUrlHelper.DrawInfo drawInfo = FileUrlHelper.parse(tool.iconURL);
                tUrlImageView.setImageResource(drawInfo.resId);
            } catch (Exception e) {
                if (Env.isDebug()) {
                    TBToast.makeText(context, "ToolImageView资源缺失: "+tool.iconURL).show();
                }
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }else{
            // For URL icons the tip image takes priority over the normal icon.
            tUrlImageView.setImageUrl(showGifTip() ? tool.newTipUrl : tool.iconURL);
        }

        tUrlImageView.setAdjustViewBounds(true);
        tUrlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        tUrlImageView.enableSizeInLayoutParams(true);
        // An item of 24x24 gives a 24x24dip image centred inside the fixed 36x37dip frame that
        // onMeasure reports.
        LayoutParams iconParams = new LayoutParams(DensityUtil.dip2px(context, tool.width), DensityUtil.dip2px(context, tool.height));
        iconParams.topMargin = DensityUtil.dip2px(context, 1);
        iconParams.gravity = Gravity.CENTER;
        addView(tUrlImageView, iconParams);
        
        redPoint.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.msg_new_tip_dot_bg));
        LayoutParams redPointParams = new LayoutParams(DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 11));
        redPointParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(redPoint,redPointParams);
        redPoint.setVisibility(showRedPoint() ? VISIBLE : GONE);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always 36dip wide and 37dip tall, whatever the parent asks for; the extra dip of height
        // covers the image's 1dip top margin.
        setMeasuredDimension(DensityUtil.dip2px(getContext(), 36), DensityUtil.dip2px(getContext(), 37));
    }

    public void refresh() {
        if(redPoint != null){
            redPoint.setVisibility(showRedPoint() ? VISIBLE : GONE);
        }
        // While selected the image shows selectIconURL, so the reload is skipped to avoid
        // reverting to the normal or tip icon.
        if(!selected){
            tUrlImageView.setImageUrl(showGifTip() ? tool.newTipUrl : tool.iconURL);
        }
    }
    /**
     * selected is recorded so refresh and getSelect can respect it; the dot is not touched here.
     */
    public void setSelect(boolean flag) {
        this.selected = flag;
        if(flag){
            setContentDescription(tool.selectContentDescription);
            tUrlImageView.setImageUrl(tool.selectIconURL);
        }else{
            setContentDescription(tool.contentDescription);
            tUrlImageView.setImageUrl(tool.iconURL);
        }
    }
    
    private boolean showGifTip(){
        return tool.showNewTipGif;
    }
    
    /**
     * For example, showNewTip=true with showNewTipGif=true hides the dot, because the animated tip
     * is shown instead.
     */
    private boolean showRedPoint(){
        return !tool.showNewTipGif && tool.showNewTip;
    }
    public String getActionName() {
        return this.tool.actionName;
    }

    @Override
    public ChatInputItemVO getChatInputItem() {
        return this.tool;
    }

    @Override
    public boolean getSelect() {
        return this.selected;
    }

    @Override
    public void setChatInputItem(ChatInputItemVO ChatInputItem) {
        this.tool = ChatInputItem;
    }
}
