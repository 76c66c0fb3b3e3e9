/*
 * A two-thumb price range slider drawn on an ImageView. Each thumb position is held twice: as a
 * 0–100 percentage of the track (thumb1Value, thumb2Value) and as a pixel x (thumblX, thumbrX).
 * Touch moves the pixel positions, converts them to percentages and notifies the listener. onDraw
 * converts the percentages back to pixels, so the percentages decide what is drawn. getValue maps
 * a percentage to a price label on a piecewise scale, and getReValue maps a price back to a
 * percentage. init recomputes the geometry on every measure pass.
 */
package com.alibaba.wireless.v5.widget.priceseekbar;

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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;

import java.text.DecimalFormat;

public class PriceSeekBar extends ImageView{
		private boolean hasDef = false;
		public static final int DEFAULT_COLOR = Color.argb(255, 255, 115, 0);
		private SeekBarChangeListener scl;
		private int textY; 
		private int thumbY ;
		private float thumblX; 
		private float thumbrX;
		private boolean inited = false;
		private float padding ;
		private float halfOfThumb ;
 		private Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.price_seek_bar_thumb);
		private float minWindow;
		private float halfScrollHeight;
		private float halfLineHeight;
		private NinePatchDrawable scroll = (NinePatchDrawable) getResources().getDrawable(R.drawable.price_seek_bar_scroll);
		private DecimalFormat fnum  = new DecimalFormat("##0.00");  
		private DecimalFormat fnum1  = new DecimalFormat("##0.0");  
		private DecimalFormat fnum2  = new DecimalFormat("##0");  

		/**
		 * Thumb positions as percentages of the track between the two paddings; the right one
		 * starts at 100.
		 */
		private float thumb1Value;
		private float thumb2Value;
		
		/**
		 * 0 means no thumb is held, 1 the left one and 2 the right one.
		 */
		private int selectedThumb;
		
		private Paint paint=new Paint();
		
		public PriceSeekBar(Context context) {
			super(context);
			thumb1Value = 0;
			thumb2Value = 100;
		}

		public PriceSeekBar(Context context, AttributeSet attrs) {
			super(context, attrs);
			thumb1Value = 0;
			thumb2Value = 100;
		}

		public PriceSeekBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			thumb1Value = 0;
			thumb2Value = 100;
		}
 		  

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width is 200 px only when unspecified; height is two thumbs tall, capped by any
			// given size.
			int width =200 ;
			if(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED){ 
				width = MeasureSpec.getSize(widthMeasureSpec);
			}
			int height = thumb.getHeight() *2;
			if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED){ 
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(width,height);
			init();
		}

		private void init(){
 			if(thumb.getHeight()*2 > this.getMeasuredHeight()){
				this.getLayoutParams().height = thumb.getHeight()*2;
			}
 			// thumbY is the track centre, half a thumb above the bottom; labels sit above the
 			// thumbs.
 			thumbY = this.getMeasuredHeight()-thumb.getHeight()/2;
			textY = thumb.getHeight()-DisplayUtil.dipToPixel(9);
  			// The track runs from padding to width − padding, leaving 0.6 thumb widths at each
  			// end.
  			padding = thumb.getWidth() * 0.6f;
			halfOfThumb = thumb.getWidth() * 0.5f;
			thumblX = padding ;
			thumbrX = this.getMeasuredWidth()-padding;
			// Smallest pixel gap allowed between the thumbs while dragging.
			minWindow = thumb.getWidth()-10;
			halfScrollHeight = scroll.getIntrinsicHeight() * 0.5f;
			halfLineHeight =  scroll.getIntrinsicHeight() * 0.15f;
 	        inited = true;
		}
		
		public void setSeekBarChangeListener(SeekBarChangeListener scl){
			this.scl = scl;
		} 
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if(inited){
				 // Recomputes pixel positions from the percentages so values set by setDefValue
				 // are drawn.
				 calculateThumbX();
				scroll.setBounds((int)padding / 2, (int) (thumbY  - halfScrollHeight),
						(int) (this.getWidth() - padding /2), (int) (thumbY  + halfScrollHeight));
				scroll.draw(canvas);
					
				
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(DEFAULT_COLOR);
				canvas.drawRect(thumblX, thumbY - halfLineHeight, thumbrX, thumbY + halfLineHeight, paint);
 				
 				paint.setTextSize(DisplayUtil.dipToPixel(12));
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setFakeBoldText(true);
				// If the thumbs are close (distance < 10), each label is pushed outward; e.g.
				// thumb1Value 42.5 and distance 4 move the left label 10.5 px left of its thumb.
				float distance = thumbrX - thumblX -minWindow-10;
				
				String priceH = getValue(thumb2Value);
				String priceL = getValue(thumb1Value);
				// getValue returns null above 92%, shown as the fixed label.
				if(priceH ==null){
					priceH="无限制";
				}
				
				if(priceL ==null){
					priceL="无限制";
				}
 				
				if(distance < 10){ 
					canvas.drawText(priceL, thumblX - ((thumb1Value % 10 + 10) - distance/2),
							 textY, paint);
					canvas.drawText(priceH, thumbrX + ((thumb2Value % 10 + 10) -distance/2),
							 textY, paint);
				}else{
 						canvas.drawText(priceL, thumblX, textY, paint);
						canvas.drawText(priceH, thumbrX, textY, paint);
				} 
				// Clears the text settings so the bitmaps draw with a plain paint; they are set
				// again on each draw.
				paint.reset();
				canvas.drawBitmap(thumb, thumblX - halfOfThumb, thumb.getHeight(), paint);
				canvas.drawBitmap(thumb, thumbrX - halfOfThumb, thumb.getHeight(), paint);
				 
				 
			}
		}
		 
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int mx = (int) event.getX();
			switch (event.getAction()) { 
					case MotionEvent.ACTION_DOWN: 
						// The left thumb is tested first, so where both thumbs' spans overlap, the
						// left one is picked.
						if(mx >= thumblX - halfOfThumb && mx <= thumblX + halfOfThumb){
							selectedThumb = 1;
						}
						else if(mx >= thumbrX - halfOfThumb && mx <= thumbrX + halfOfThumb){
							selectedThumb =2;
						}
						break;
					case MotionEvent.ACTION_MOVE: // 滑动
						if(selectedThumb ==1){
											thumblX = mx ;
							// Pushing into the gap moves the right thumb too; with width 500,
							// padding 30, minWindow 40 and thumbrX 200, dragging to 180 sets
							// thumbrX to 220 and keeps thumblX at 180.
							if (thumblX >= thumbrX - minWindow) {
								
								if (thumbrX >= this.getWidth() - padding) {
									thumbrX = this.getWidth() - padding;
										
								} else {
									thumbrX = Math.min(thumblX + minWindow, this.getWidth() - padding);
								}
										thumblX = thumbrX - minWindow;
							}
										
							if (thumblX <= padding) {
								thumblX = padding;
							} 
						}
						else if(selectedThumb ==2){ 
									thumbrX = mx;
									// Mirror of the left-thumb rule: the left thumb is pushed down
									// to keep the gap, and it stops at padding.
									if (thumbrX <= thumblX + minWindow) {
	 									if (thumblX  <= padding) {
											thumblX  = padding  ;
										} else {
 											thumblX = Math.max(thumbrX - minWindow, padding);
										}
										thumbrX = thumblX + minWindow ;
										 
							}
							if(thumbrX >= this.getWidth() - padding ){
								thumbrX = this.getWidth() - padding ;
							}
						}
						break; 
					case MotionEvent.ACTION_UP: 
						
						// A release of the left thumb is logged as selection=0, of the right thumb as
						// selection=1, and one with no thumb selected is not logged.
						if (this.selectedThumb == 1) {
							UTLog.pageButtonClickExt("search_sn_price_range_clicked",
									SearchSNUTUtil.getUserTrackData("selection=0"));
						} else if (this.selectedThumb == 2) {
							UTLog.pageButtonClickExt("search_sn_price_range_clicked",
									SearchSNUTUtil.getUserTrackData("selection=1"));
						}
						
						this.selectedThumb = 0;
						break;
			}
			
			// Runs for every action, including down and up, so the listener fires even when no
			// thumb moved.
			calculateThumbValue();
 			invalidate();
			if(scl!=null){
				scl.SeekBarValueChanged(thumb1Value, thumb2Value);
			}
			return true;
		}
		
		/**
		 * Only stores the percentages; nothing is redrawn until invalidate runs.
		 */
		public void setDefValue(float thumb1,float thumb2){
			hasDef = true;
 			thumb1Value = thumb1;
			thumb2Value = thumb2;
		}
		
		
		
		private void calculateThumbValue(){
			// Inverse of calculateThumbX: with width 500 and padding 30 the track is 440 px, so
			// thumblX 140 gives 25.
			float totleLength = this.getMeasuredWidth() -padding*2;
  			thumb1Value = (thumblX - padding)/totleLength * 100;
 			thumb2Value = (thumbrX - padding)/totleLength * 100;
		}
		
		public String getValue(float n){
			// Piecewise scale: 3 gives "0.06", 12 gives "4.0", 20 gives "30", 50 gives "417".
			if(n>=0 && n<=5){
 				return fnum.format(n*0.02);
			}else if(n>5 && n<=9){
				return	fnum.format((0.1+ (n-5) * 0.25));
			}else if(n>9 &&n<=18){
				return fnum1.format( (1+ (n-9) * 1));
			}else if(n>18 &&n<=27){
				return	fnum2.format((10+(n-18) * 10));
			}else if(n>27&&n<=92){
				return	fnum2.format(100+ (n-27) * 13.8);
			}else if(n <0){
				return "0.00";
			}else {
				return null;
			}
		}
		/**
		 * Reverses getValue; e.g. 30 gives 20. Prices above 997 match no branch and return 0.
		 */
		public double getReValue(double n){
			double unitWidth = 0.0;
  			if(n>=0 &&n<=0.1){
				unitWidth = n/0.02;
 			}else if(n>0.1 && n<=1){
				unitWidth = (n-0.1) / 0.25 + 5;
			}else if(n>1 &&n<=10){
				unitWidth = n-1 + 9;
			}else if(n>10 &&n<=100){
				unitWidth = (n-10) / 10 + 18;
			}else if(n>100&&n<=997){
				unitWidth = (n-100) / 13.8 + 27;
			}else if(n <0){
				unitWidth = 0;
			}  
			return unitWidth;
		}
		
		
		private void calculateThumbX(){
			// E.g. with a 440 px track and padding 30, a value of 25 puts the thumb at 140 px.
			float totleLength = this.getMeasuredWidth() -padding*2;
			thumblX = thumb1Value*totleLength/100+padding;
			thumbrX = thumb2Value*totleLength/100+padding;
		}  
		
		public void clear(){
			// Resets to the full 0–100 range and redraws.
			setDefValue(0f, 100f);
			invalidate();
		}
		/**
		 * Receives the two percentages, not prices; getValue turns them into labels.
		 */
		public interface SeekBarChangeListener{
			void SeekBarValueChanged(float left,float right);
		}
	}
