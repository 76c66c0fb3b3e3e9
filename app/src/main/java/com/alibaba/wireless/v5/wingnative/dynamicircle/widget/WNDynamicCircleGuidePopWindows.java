/*
 * Shows a full-screen guide overlay in two steps. Each step dims the screen, cuts a rounded
 * opening over one area, and draws an arrow, prompt text and a dashed box. The constructor calls
 * setArea for the default areas before initView builds the view tree. PopLayout.onDraw reads the
 * outer clickcount, btnrect, sizes and bitmaps directly. The first tap moves btnrect from
 * rect_left to rect_right and redraws, the second tap or the back key dismisses, and onDismiss
 * then recycles both bitmaps.
 */
package com.alibaba.wireless.v5.wingnative.dynamicircle.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pnf.dex2jar2;

/**
 * 创建蒙层层
 */
public class WNDynamicCircleGuidePopWindows extends PopupWindow implements View.OnKeyListener,View.OnTouchListener,PopupWindow.OnDismissListener{
	private PopLayout layout;
	private LinearLayout rootlayout;
	
	/**
	 * Two highlight areas in pixels; btnrect points at whichever one is currently cut out of the
	 * dim layer.
	 */
	private Rect rect_left;
	private Rect rect_right;
	private Rect btnrect;
	
	private Bitmap leftbmp;
	private Bitmap rightbmp;
	
	//方框绘制，宽度、高度、标题高度、底部说明高度
	private int boxwidth = 100;
	private int boxheight = 100;
	private int titleheight = 0;
	private int bottomheight = 0;
	
	/**
	 * Step counter: 0 shows the left area, text and bitmap, and any other value shows the right
	 * ones.
	 */
	private int clickcount = 0;
	
	private Activity context;
 	public WNDynamicCircleGuidePopWindows(Activity context) {
		super();
		this.context = context;
		
		
		// With density 3, dip2px(180) is (int)(540 + 0.5) = 540 px, so the default areas scale
		// with screen density.
		setArea(new Rect(dip2px(0),dip2px(0),dip2px(180),dip2px(60)),
				new Rect(dip2px(150),dip2px(10),dip2px(280),dip2px(60)), 
				dip2px(48),dip2px(48),dip2px(280), dip2px(220));
		
		initView();
	}
	
	
	/**
	 * PopLayout fills a LinearLayout, and both get transparent backgrounds so only what onDraw
	 * paints is visible.
	 */
	public void initView(){
		 layout = new PopLayout(context);
		 layout.setOnTouchListener(this);
		 rootlayout = new LinearLayout(context);
		 rootlayout.setPadding(0, 0, 0, 0);
		
		 if(Build.VERSION.SDK_INT>=16){
			 rootlayout.setBackground(this.getBackgroundShape());
		 }
		 else{
			 rootlayout.setBackgroundDrawable(this.getBackgroundShape());
		 }
		 
		
		 rootlayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		 
		 if(Build.VERSION.SDK_INT>=16){
			 layout.setBackground(this.getBackgroundShape());
		 }else{
			 layout.setBackgroundDrawable(this.getBackgroundShape());
		 }
		 
		 setContentView(rootlayout);
		 setOnDismissListener(this);
		 
		
	}
	
	
	/**
	 * 设置左右两张背景图，为空时保留原图
	 * @param leftbmp
	 * @param rightbmp
	 */
	public void setBothBitmap(Bitmap leftbmp,Bitmap rightbmp){
		
		// A null argument keeps the bitmap already set, so either side can be replaced on its own.
		if(leftbmp!=null)
			this.leftbmp = leftbmp;
		
		if(rightbmp!=null)
			this.rightbmp = rightbmp;
	}
	
	/**
	 * invalidate must run on the UI thread; PopLayout.reset uses postInvalidate instead.
	 */
	public void reset(){
		layout.invalidate();
	}
	
	
	/**
	 * Focusable popup plus a focusable-in-touch-mode layout lets the back key reach onKey, which
	 * is registered only here.
	 */
	public void show(View body, int gravity, int x, int y){
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(false);
		this.setFocusable(true);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(this);
		showAtLocation(body, gravity, x, y);
	}
	
	
	/**
	 * 设置方框绘制和提示文字绘制信息
	 * @param rect_left
	 * @param rect_right
	 * @param titleheight
	 * @param bottomheight
	 * @param boxwidth
	 * @param boxheight
	 */
	public void setArea(Rect rect_left,Rect rect_right,int titleheight,int bottomheight,int boxwidth,int boxheight){
		this.rect_left = rect_left;
		this.rect_right = rect_right;
		
		this.titleheight = titleheight;
		this.bottomheight = bottomheight;
		this.boxwidth = boxwidth;
		this.boxheight = boxheight;
		
		// Each call restarts the sequence at the left area.
		btnrect = rect_left;
		
		clickcount = 0;
	}
	
	 /**
	  * Besides returning a transparent drawable, it marks the popup focusable.
	  */
	 private Drawable getBackgroundShape() {
	        dex2jar2.b(dex2jar2.a() ? 1 : 0);
	        this.setFocusable(true);
	        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
	        return dw; 
	     

	    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			returnValue = true;

		}
		return returnValue;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// Only ACTION_UP advances the step, but true is returned for every event, so nothing
		// passes through the overlay.
		switch(event.getAction()){
		
		case MotionEvent.ACTION_UP:{
			
			if(clickcount==0){
				
				btnrect = rect_right;
				
				clickcount++;
				// postInvalidate triggers onDraw again, which now picks rect_right, the second
				// text set and rightbmp.
				layout.reset();
			}
			else{
				dismiss();
			}
			break;
		}
		
		}
		return true;
	}

	@Override
	public void onDismiss() {
		// Exceptions from recycling are ignored. After this, onDraw skips recycled bitmaps through
		// its isRecycled check.
		try{
		if(leftbmp!=null){
			leftbmp.recycle();
		}
		
		if(rightbmp!=null){
			rightbmp.recycle();
		}
		}catch(Exception e){
			
		}
	}

	
	 public int dip2px(int dpValue) { 
	      dex2jar2.b(dex2jar2.a() ? 1 : 0);
	      final float scale = context.getResources().getDisplayMetrics().density; 
	      return (int) (dpValue * scale + 0.5f); 
	 } 
	
	 /**
	  * With density 3, px2dip(14) is (int)(14/3 + 0.5) = 5.
	  */
	 public int px2dip(int pxValue) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
   }

	
	class PopLayout extends RelativeLayout{
		
		private Paint paint;
		private View vwindow;
		private final int bgcolor = 0xb3000000;
		public PopLayout(Context context) {
			super(context);
		}
		
		
		private void reset(){
			postInvalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			
			
			 //获得主窗口
			 Rect frame = new Rect();
               // offsety shifts all drawing by the status-bar height minus the root's screen y.
               // For example, a root at y=0 with a 72 px bar gives offsety 72.
               View deview = context.getWindow().getDecorView();
               deview.getWindowVisibleDisplayFrame(frame);
               int statusBarHeight = frame.top;
               int[] location = new int[2];
               rootlayout.getLocationOnScreen(location);
               int offsety = statusBarHeight - location[1];
			
			
			 Rect r = new Rect();
			 
			 getLocalVisibleRect(r);
			 
			 
			 String text = "";
			 String texts[] = null;
			 
			 

			 if(clickcount==0){
				 text = "查看我收藏交易过的店铺的上新、优惠";
				 texts = new String[]{"店铺上新、优惠","第一时间查看","生意机会不错过！"};
			 }
			 else{
				 text = "查看市场热门商家的动态，收藏感兴趣的好商";
				 texts = new String[]{"好商上新、优惠","按行业轻松查看","生意机会不错过！"};
			 }
			 
			 int width = this.getWidth();
			 int height = this.getHeight()-offsety;
			 
			 
			 
			 paint = new Paint();
			 paint.setAntiAlias(true);
			 Bitmap bgbmp = null;
			 
			 if(clickcount==0)
				bgbmp = leftbmp;
			 else
				 bgbmp = rightbmp; 
			 
			 if(bgbmp!=null){
				 if(!bgbmp.isRecycled()){
				 paint.setColor(Color.WHITE);
				 // A white band between the title and bottom strips sits under the bitmap, in case
				 // the bitmap is shorter than that band.
				 canvas.drawRect(0, titleheight+offsety, width, height+offsety-bottomheight, paint);
				 
				int bmpw = width;
				// Scales the bitmap to the view width and keeps its aspect ratio. A 540x400 bitmap
				// on a 1080 px wide view gives bmph 800.
				int bmph = (int) ((width/(float)bgbmp.getWidth())*bgbmp.getHeight());
				 Bitmap scaleesb = Bitmap.createScaledBitmap(bgbmp, bmpw, bmph, true);
				 // Crops the scaled bitmap from its top, to at most height - titleheight -
				 // bottomheight and never past the scaled height.
				 Bitmap desb = Bitmap.createBitmap(scaleesb, 0, 0, bmpw,  Math.min(bmph, height-titleheight-bottomheight));
				 canvas.drawBitmap(desb, 0, titleheight+offsety, paint);
				 scaleesb.recycle();
				 desb.recycle();
				 }
			 }
			 
			 
			 
			 // Semi-transparent black is painted over everything, including the bitmap, and then
			 // the highlight is cleared out of it.
			 paint.setColor(bgcolor);
			 canvas.drawRect(0, 0+offsety, width, height+offsety, paint);
			
			 Paint trpaint = new Paint();
			 trpaint.setAntiAlias(true);
			 // CLEAR mode clears the pixels inside the rounded btnrect, radius 7dp, instead of
			 // painting them.
			 trpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			 trpaint.setStyle(Paint.Style.FILL);
			 
			
				 
		
			 RectF trRect = new RectF(btnrect.left,btnrect.top+offsety, btnrect.right, btnrect.bottom+offsety);  
			 int trr = dip2px(7);
			 canvas.drawRoundRect(trRect, trr, trr,trpaint);
			 
			 
			float arrowhw = 24;
			float arrowhh = 24;
			// arrowhy is the horizontal centre of btnrect, and arrowhx is the vertical position
			// just below the title strip.
			float arrowhy = btnrect.left + (btnrect.width()/2);
			float arrowhx = titleheight + px2dip(14)+offsety;
			
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(3);
			
			
			// Four segments make two stacked upward chevrons, each 24 px wide and 12 px tall. The
			// second apex sits 12 px below the first.
			float pts[] =new float[] { arrowhy-(arrowhw/2),arrowhx+(arrowhh/2),arrowhy,arrowhx ,
				 arrowhy,arrowhx , arrowhy+(arrowhw/2),arrowhx+(arrowhh/2),
				 arrowhy-(arrowhw/2),arrowhx+arrowhh , arrowhy,arrowhx+(arrowhh/2),
				 arrowhy,arrowhx+(arrowhh/2), arrowhy+(arrowhw/2),arrowhx+arrowhh 
			};
			
			canvas.drawLines(pts, paint);
			
			 
			paint.setTextAlign(Paint.Align.CENTER);
		    paint.setTextSize(dip2px(14));
		    canvas.drawText(text, width/2,arrowhx+arrowhh+dip2px(22), paint);
		    
		    //绘制三块提示文字
		    int areah = height ;
		    int centery = areah/2;
		    int suby = dip2px(10);
		    
		    paint.setTextSize(dip2px(14));
		    drawTextInCenter(texts[0],canvas,paint,width/2,centery-dip2px(38)+suby+offsety);
		    drawTextInCenter(texts[1],canvas,paint,width/2,centery+suby+offsety);
		    drawTextInCenter(texts[2],canvas,paint,width/2,centery+dip2px(38)+suby+offsety);
		    
		   //绘制方框
		   paint.setStyle(Paint.Style.STROKE);
		   // 4dp dashes with 4dp gaps outline a boxwidth x boxheight box centred horizontally and
		   // at centery plus offsety.
		   PathEffect effects = new DashPathEffect(new float[]{dip2px(4),dip2px(4)}, 1);
		   paint.setPathEffect(effects);
		   
		   
		   RectF rectf = new RectF((width - boxwidth) / 2, centery - boxheight / 2+offsety,
					(boxwidth + width) / 2, boxheight / 2 + centery+offsety);
			canvas.drawRoundRect(rectf, dip2px(7), dip2px(7),paint);
		   
		}
		
		
		 private void drawTextInCenter(String text, Canvas canvas, Paint paint,int centerX, int centerY) {
			 	dex2jar2.b(dex2jar2.a() ? 1 : 0);
		        // 测量文字高度
		        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		        float textHeight = fontMetrics.descent - fontMetrics.ascent;
		        // 画上文本
		        float x = centerX ;
		        // The baseline is raised by the font's bottom metric, so the lowest glyph extent
		        // ends at centerY. The textHeight term adds nothing.
		        float y = centerY + 0*textHeight - fontMetrics.bottom;
		        canvas.drawText(text, x, y, paint);
		    }
		
	}

}
