/*
 * A two-thumb range slider for prices. Each thumb's position is held twice: as a pixel x and as a
 * value from 0 to 100. onDraw derives the pixel positions from the values, while onTouchEvent
 * moves the pixels and then derives the values back and reports both to the listener. getValue
 * turns a value into a price label through piecewise linear segments, and getReValue maps a price
 * back to a value. init, called from onMeasure, sets every geometry field, and onDraw draws
 * nothing until it has run.
 */
package com.alibaba.wireless.search.widget.priceseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

public class PriceSeekBar extends ImageView {

	static {
		ReportUtil.addClassCallTime(643546107);
	}

	/**
	 * Opaque orange, used for the bar between the thumbs and for the price labels.
	 */
	public static final int DEFAULT_COLOR = Color.argb(255, 255, 115, 0);

	/**
	 * 0 when no thumb is grabbed, 1 for the left thumb, 2 for the right.
	 */
	private int selectedThumb;
	private int thumbY;
	private int textY;
	private float padding;
	private float halfOfThumb;
	private float thumblX;
	private float thumbrX;
	/**
	 * The smallest pixel distance the two thumb centres may come to while one is dragged.
	 */
	private float minWindow;
	private float halfScrollHeight;
	private float halfLineHeight;

	private boolean hasDef = false;
	private boolean inited = false;

    private Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.price_seek_bar_thumb);
	private NinePatchDrawable scroll = (NinePatchDrawable) getResources().getDrawable(R.drawable.price_seek_bar_scroll);

	private DecimalFormat fnum = new DecimalFormat("##0.00");
	private DecimalFormat fnum1 = new DecimalFormat("##0.0");
	private DecimalFormat fnum2 = new DecimalFormat("##0");
	private float thumb1Value = 0;
	private float thumb2Value = 100;

	private Paint paint = new Paint();


	private SeekBarChangeListener scl;

    public PriceSeekBar(Context context) {
        super(context);
    }

    public PriceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int width = 200;
		// The default height is twice the thumb's height, and a limit from the parent can only
		// make it smaller.
		int height = thumb.getHeight() * 2;
		if(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED){
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED){
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
		init();
	}
	
	private void init(){
		if(thumb.getHeight() * 2 > getMeasuredHeight()){
			// This changes only the layout params, so the taller height takes effect on the next
			// layout pass, not in this measure.
			getLayoutParams().height = thumb.getHeight() * 2;
		}
		// The track's centre line sits half a thumb above the bottom, and the thumbs are drawn in
		// the lower half, from one thumb height down.
		thumbY = getMeasuredHeight() - thumb.getHeight()/2;
		textY = thumb.getHeight() - DisplayUtil.dipToPixel(9);
		// A margin of 0.6 thumb widths on each side keeps the thumbs, whose half-width is 0.5,
		// fully inside the view at the track's ends.
		padding = thumb.getWidth() * 0.6f;
		halfOfThumb = thumb.getWidth() * 0.5f;
		thumblX = padding;
		thumbrX = getMeasuredWidth() - padding;
		minWindow = thumb.getWidth() - 10;
		halfScrollHeight = scroll.getIntrinsicHeight() * 0.5f;
		halfLineHeight = scroll.getIntrinsicHeight() * 0.15f;
		inited = true;
	}

	public void setSeekBarChangeListener(SeekBarChangeListener scl){
		this.scl = scl;
	}

	
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if(!inited){
			return;
		}
		// Pixel positions are recomputed from the values on every draw, so values set through
		// setDefValue or clear appear on the next draw.
		calculateThumbX();
		scroll.setBounds((int)padding / 2, (int)(thumbY - halfScrollHeight),
				(int)(getWidth() - padding / 2f), (int)(thumbY + halfScrollHeight));
		scroll.draw(c);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(DEFAULT_COLOR);
		c.drawRect(thumblX, thumbY - halfLineHeight,
				thumbrX, thumbY + halfLineHeight, paint);
		paint.setTextSize(DisplayUtil.dipToPixel(12));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		// Free space between the thumbs after the minimum gap and 10 more pixels; when it falls
		// below 10, both labels are pushed outward so they do not overlap.
		float window = thumbrX - thumblX - minWindow - 10;
		String rV = getValue(thumb2Value);
		String lV = getValue(thumb1Value);
		if(rV == null){
			// A null label means the value is above the top price segment, so a fixed fallback
			// text is shown instead.
			rV = "无限制";
		}
		if(lV == null){
			lV = "无限制";
		}
		if(window < 10){
			c.drawText(lV, thumblX - ((thumb1Value % 10) + 10 - (window/2)), textY,paint);
			c.drawText(rV, thumbrX + ((thumb2Value % 10) + 10 - (window/2)), textY,paint);
		}
		else{
			c.drawText(lV, thumblX, textY,paint);
			c.drawText(rV, thumbrX, textY,paint);
		}
		// Paint is reset so that the thumb bitmaps are not drawn with the text settings.
		paint.reset();
		c.drawBitmap(thumb, thumblX - halfOfThumb, thumb.getHeight(), paint);
		c.drawBitmap(thumb, thumbrX - halfOfThumb, thumb.getHeight(), paint);
	}

	@SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// The left thumb is tested first, so where the two touch areas overlap a press grabs
			// the left one.
			if(x >= thumblX - halfOfThumb && x <= thumblX + halfOfThumb){
				selectedThumb = 1;
			}
			else if(x >= thumbrX - halfOfThumb && x <= thumbrX + halfOfThumb){
				selectedThumb = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		    // ACTION_UP logs selection=0 for the left thumb, selection=1 for the right thumb, and
		    // nothing when no thumb was grabbed.
		    if(selectedThumb == 1) {
                UTLog.pageButtonClickExt("search_sn_price_range_clicked", SearchSNUTUtil
                        .getUserTrackData("selection=0"));
            }else if(selectedThumb == 2) {
                UTLog.pageButtonClickExt("search_sn_price_range_clicked", SearchSNUTUtil
                        .getUserTrackData("selection=1"));
            }
			// Clearing the choice means later MOVE events do nothing until a new press lands on a
			// thumb.
			selectedThumb = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if(selectedThumb == 1){
				thumblX = x;
				// If the left thumb comes within minWindow of the right one, it pushes the right
				// one along. With padding 24, minWindow 30 and width 400, dragging the left to 360
				// while the right is at 370 moves the right to min(390, 376) = 376, and the left
				// becomes 346.
				if(thumblX >= thumbrX - minWindow){
					if(thumbrX >= getWidth() - padding){
						thumbrX = getWidth() - padding;
					}
					else{
						thumbrX = Math.min(thumblX + minWindow, getWidth() - padding);
					}
					thumblX = thumbrX - minWindow;
				}
				if(thumblX <= padding){
					thumblX = padding;
				}
			}
			else if(selectedThumb == 2){
				thumbrX = x;
				// Mirrors the left-thumb case: the left thumb is pushed down toward padding, then
				// the right one sits exactly minWindow beyond it.
				if(thumbrX <= thumblX + minWindow){
					if(thumblX <= padding){
						thumblX = padding;
					}
					else{
						thumblX = Math.max(thumbrX - minWindow, padding);
					}
					thumbrX = thumblX + minWindow;
				}
				if(thumbrX >= getWidth() - padding){
					thumbrX = getWidth() - padding;
				}
			}
			break;
		}
		
		// Every event, including press and release, recomputes the values, redraws and notifies
		// the listener; returning true keeps the rest of the gesture coming here.
		calculateThumbValue();
		invalidate();
        if (scl != null) {
            scl.SeekBarValueChanged(thumb1Value, thumb2Value);
        }
		return true;
	}
	
	/**
	 * Only the values are stored; nothing is redrawn here, and the thumbs move at the next onDraw.
	 */
	public void setDefValue(float min, float max){
		hasDef = true;
        thumb1Value = min;
        thumb2Value = max;
	}
	
	private void calculateThumbValue(){
		float width = getMeasuredWidth() - padding * 2;
		// Values are percentages of the track between the two margins. With a measured width of
		// 400 and padding 24 the track is 352 px, so thumbrX = 200 gives (200 - 24) / 352 * 100 =
		// 50.
		thumb1Value = (thumblX - padding) / width * 100;
		thumb2Value = (thumbrX - padding) / width * 100;
		
	}

    // Maps a slider position (0-100) to a price label; null above the top segment
    public String getValue(float x){
        // Segment ends: 5 gives 0.10, 9 gives 1.10, 18 gives 10, 27 gives 100 and 92 gives 65 *
        // 13.8 + 100 = 997.
        if(x >= 0 && x <= 5){
            return fnum.format(x * 0.02);
        }
        else if(x > 5 && x <= 9){
            return fnum.format((x - 5) * 0.25 + 0.1);
        }
        else if(x > 9 && x <= 18){
            return fnum1.format((x - 9) * 1 + 1);
        }
        else if(x > 18 && x <= 27){
            return fnum2.format((x - 18) * 10 + 10);
        }
        else if(x > 27 && x <= 92){
            return fnum2.format((x - 27) * 13.8 + 100);
        }
        else if (x < 0){
            return "0" + ".00";
        }
        return null;
    }
	
	private void calculateThumbX(){
		float width = getMeasuredWidth() - padding * 2;
		thumblX = thumb1Value * width / 100 + padding;
		// The inverse of calculateThumbValue: with the same 352 px track and padding 24, a value
		// of 50 gives 176 + 24 = 200.
		thumbrX = thumb2Value * width / 100 + padding;
	}

    public interface SeekBarChangeListener{
        public void SeekBarValueChanged(float thumb1Value,float thumb2Value);
    }

    public void clear(){
        // 0 and 100 put the thumbs at the two ends of the track, and 100 gives a null label, so
        // the fallback text is shown.
        setDefValue(0,100);
        invalidate();
    }

    // Maps a price back to a slider position; 0 for prices outside the known segments
    public double getReValue(double x){
        if(x >= 0 && x <= 0.1){
            return x / 0.02;
        }
        else if(x > 0.1 && x <= 1){
            // Inverse of the 5 to 9 segment; for example, a price of 1 gives 0.9 / 0.25 + 5 = 8.6,
            // and getValue(8.6) gives back 1.00.
            return (x - 0.1) / 0.25 + 5;
        }
        else if(x > 1 && x <= 10){
            // Prices above 1 and up to 10 use the 9–18 segment.
            return (x - 1) + 9;
        }
        else if(x > 10 && x <= 100){
            return (x - 10) / 10 + 18;
        }
        else if(x > 100 && x <= 997){
            // 997 maps to 897 / 13.8 + 27 = 92, the top of getValue's last segment.
            return (x - 100) / 13.8 + 27;
        }
        return 0;
    }
}
