// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.danmu.DanmakuItem of the AV SDK
// (com.taobao.taobaoavsdk): a text item (with the sender's nick when given) that starts at the right edge of the
// danmaku area and moves left by the style's speed on each frame DanmakuView draws.
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

public class DanmakuItem implements IDanmakuItem {

    private static final float DEFAULT_TEXT_SIZE_SP = 14;
    private static final float DEFAULT_SPEED_DP = 2;

    private final String nick;
    private final String content;
    private final boolean self;
    private final long vtime;
    private final Paint nickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float speed;
    private final float nickWidth;
    private final float width;
    private float currX;

    public DanmakuItem(Context context, String content, long vtime, int danmakuViewWidth, int viewWidth,
                       int startOffset, DWDanmakuStyle style) {
        this(context, null, content, false, vtime, danmakuViewWidth, viewWidth, startOffset, style);
    }

    /**
     * The item starts at the right edge of the danmaku area: danmakuViewWidth when it is set, else the view's
     * width, moved right by startOffset.
     */
    public DanmakuItem(Context context, String nick, String content, boolean self, long vtime, int danmakuViewWidth,
                       int viewWidth, int startOffset, DWDanmakuStyle style) {
        this.nick = TextUtils.isEmpty(nick) ? null : nick + "：";
        this.content = content == null ? "" : content;
        this.self = self;
        this.vtime = vtime;
        DWDanmakuStyle s = style != null ? style : new DWDanmakuStyle();
        float textSize = s.textSize > 0 ? s.textSize : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
        this.speed = s.speed > 0 ? s.speed : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_SPEED_DP, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(self ? s.selfColor : s.textColor);
        nickPaint.setTextSize(textSize);
        nickPaint.setColor(s.nickColor);
        this.nickWidth = this.nick == null ? 0 : nickPaint.measureText(this.nick);
        this.width = nickWidth + textPaint.measureText(this.content);
        this.currX = (danmakuViewWidth > 0 ? danmakuViewWidth : viewWidth) + startOffset;
    }

    @Override
    public void doDraw(Canvas canvas, float top) {
        float baseline = top - textPaint.ascent();
        if (nick != null) {
            canvas.drawText(nick, currX, baseline, nickPaint);
        }
        canvas.drawText(content, currX + nickWidth, baseline, textPaint);
        currX -= speed;
    }

    @Override
    public boolean isOut() {
        return currX + width < 0;
    }

    @Override
    public long getVtime() {
        return vtime;
    }

    @Override
    public float getHeight() {
        return textPaint.descent() - textPaint.ascent();
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getCurrX() {
        return currX;
    }

    @Override
    public void setCurrX(float x) {
        currX = x;
    }

    public boolean isSelf() {
        return self;
    }
}
