/*
 * Supplies the grid cells of a video edit screen, one per VideoEditBean, each labelled from a
 * fixed filter or audio name table chosen by the type passed to the constructor. For each cell,
 * getView looks up a drawable whose name is held in the bean, rounds its corners through
 * roundCorners and getRoundedCornerBitmap, and sets a frame image over it. Two pieces of shared
 * state drive the look: curSelId marks the selected bean and isMute changes the cell whose videoId
 * is 0. Both setters call notifyDataSetChanged so the visible cells are rebuilt.
 */
package com.duanqu.qupai;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.duanqu.qupai.bean.VideoEditBean;
import com.duanqu.qupai.recorder.R;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class VideoEditGridApdater extends BaseAdapter {

	
	private Context mContext;
	private List<VideoEditBean> list;
	/**
	 * Either VIDEO_FILTER_TYPE or VIDEO_AUDIO_TYPE; getView uses it to pick filterName or
	 * audioName as the label source, and any other value leaves the label text as the layout or a
	 * recycled view had it.
	 */
	private int type;
	public static final int VIDEO_FILTER_TYPE = 161;
	public static final int VIDEO_AUDIO_TYPE = 162;
	
	/**
	 * videoId of the selected cell, starting at 1; a value of 0 never marks a cell selected,
	 * because getView reserves videoId 0 for the audio cell.
	 */
	private int curSelId = 1;
	private String pageName;
	/**
	 * Read only for the cell with videoId 0, which then shows a muted background and the
	 * close-audio text.
	 */
	private boolean isMute = false;
	
	/**
	 * Indexed by list position, so in filter mode the list may hold at most these 10 entries; a
	 * later position throws ArrayIndexOutOfBoundsException in getView.
	 */
	private String[] filterName = { 
			"原图", "胶片", "文艺", "美肤", "回忆", "怀旧", "黑白", "印象", "哥特", "反转", };
	
	/**
	 * Same rule as filterName for audio mode, with 17 entries; audioName[position] is also the
	 * label set on the videoId 0 cell when it is not muted.
	 */
	private String[] audioName = { 
			"原音", "无配乐", "步步高", "恭喜发财", "轻松", "安静", "怀旧", "帅气", "流行", "幽默", "愉快", "美好", "欢乐", "温馨", "震撼", "神秘", "活力"};
	
	int width;
	

	public VideoEditGridApdater(Context mContext, List<VideoEditBean> data, int type) {
		super();
		this.mContext = mContext;
		this.list = data;
		this.type = type;
		this.pageName = mContext.getPackageName();
		
		// Pixel size of the grid_normal dimension, resolved once against the current display
		// density.
		width = mContext.getResources().getDimensionPixelSize(R.dimen.grid_normal);
	}

	@Override
	public int getCount() {
		Exist.b(Exist.a() ? 1 : 0);
		// Null and empty lists both report zero cells, so getView is not asked for any position in
		// that case.
		if(this.list == null || this.list.size() < 1) {
			return 0;
		}
		return this.list.size();
	}

	public VideoEditBean getVideoEditBean(int item){
		Exist.b(Exist.a() ? 1 : 0);
		if(this.list == null || this.list.size() < 1) {
			return null;
		}
		// No bounds check here: an index past the end throws IndexOutOfBoundsException rather than
		// returning null.
		return this.list.get(item);
		
	}
	
	public int getVideoEditType(){
		Exist.b(Exist.a() ? 1 : 0);
		// Treats the first bean's type as the type of the whole list, returning -1 when the list
		// is null or empty.
		VideoEditBean bean = getVideoEditBean(0);
		if(bean == null)
			return -1;
		else
			return bean.type;
	}
	
	@Override
	public Object getItem(int position) {
		Exist.b(Exist.a() ? 1 : 0);
		return getVideoEditBean(position);
	}

	@Override
	public long getItemId(int position) {
		Exist.b(Exist.a() ? 1 : 0);
		return position;
	}
	
	public void setCurSelId(int id){
		Exist.b(Exist.a() ? 1 : 0);
		this.curSelId = id;
		// Only the cell whose videoId equals the stored id, and is not 0, gets the selected
		// background and kuang frame; the refresh makes the AdapterView call getView again so the
		// previous selection is redrawn unselected.
		this.notifyDataSetChanged();
	}
	
	
	public  void setMuteState(boolean state){
		Exist.b(Exist.a() ? 1 : 0);
		this.isMute = state;
		// The refresh swaps the videoId 0 cell between the music_bg_yy and music_bg_yy_c
		// backgrounds.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Builds a copy of originalBitmap laid out the way imageView's scale type would show it, then
	 * masks its corners to a radius of pixels. Each case fills srcRect (the part of the bitmap to
	 * use) and dstRect (where it lands), and some cases shrink imageWidth and imageHeight, which
	 * become the output size.
	 */
	public static Bitmap roundCorners(Bitmap originalBitmap, ImageView imageView, int pixels) {
		int bitmapWidth = originalBitmap.getWidth();
		int bitmapHeight = originalBitmap.getHeight();
	    // 获取ImageView本身的宽高
		int imageWidth = imageView.getWidth();
		int imageHeight = imageView.getHeight();
		
		
		// 防止ImageView的宽高为0
		if(imageWidth <= 0){
			// getWidth and getHeight are 0 until the view has been laid out, as for a freshly
			// inflated cell, so the bitmap size is used instead.
			imageWidth = bitmapWidth;
		}
		if(imageHeight <= 0){
			imageHeight = bitmapHeight;
		}
		
		// 计算ImageView、该控件的实际显示方式
		int left = 0, top = 0, newImageWidth = imageWidth, newImageHeight = imageHeight;
		
		Rect srcRect = null;
		Rect dstRect = null;
		
		ScaleType scaleType = imageView.getScaleType();
		switch(scaleType){
		case CENTER_INSIDE:
			// 计算原始图片宽高比
			float bitmapRation = (float)bitmapWidth / (float)bitmapHeight;
	        // 计算最终显示的图片宽高比
			float imageRation = (float)imageWidth / (float)imageHeight;
			// Example: a 200x100 bitmap in a 300x100 view gives ratios 3 > 2, so height =
			// min(100,100) = 100, width = 200/(100/100) = 200, left = 50, top = 0, and dstRect is
			// (50,0,250,100) inside a 300x100 output.
			if ( imageRation > bitmapRation) { // 如果ImageView较“扁平”化
	        	// 如果原始图片的高度较小，画宽度可能会大于ImageView的宽度
	        	newImageHeight = Math.min(imageHeight, bitmapHeight);
	        	newImageWidth = (int)( (float)bitmapWidth / ((float)bitmapHeight / (float)newImageHeight));
	        }else { // ImageView较“高长”类型图片 
	        	// 如果原始图片的宽度较小，画高度可能会大于ImageView的高度
	        	newImageWidth = Math.min(imageWidth, bitmapWidth);
	        	newImageHeight = (int)( (float)bitmapHeight / ((float)bitmapWidth / (float)newImageWidth) );
	        }
			
			left = (imageWidth - newImageWidth) / 2;
	        top = (imageHeight - newImageHeight) / 2;
			
	        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
	        dstRect = new Rect(left, top, left + newImageWidth, top + newImageHeight);
	        
	        break;
		case CENTER_CROP:
			// 计算原始图片宽高比
			bitmapRation = (float)bitmapWidth / (float)bitmapHeight;
	        // 计算最终显示的图片宽高比
			imageRation = (float)imageWidth / (float)imageHeight;
			// Example: a 200x100 bitmap in a 100x100 view gives ratios 1 < 2, so the else branch
			// takes width = 100*(100/100) = 100, height 100, left = (200-100)/2 = 50; srcRect
			// (50,0,150,100) is the centre square, drawn into a 100x100 output.
			if ( imageRation > bitmapRation) { // 如果ImageView较“扁平”化
	        	// 如果原始图片的高度较小，画宽度可能会大于ImageView的宽度
	        	newImageWidth = bitmapWidth;
	        	newImageHeight = (int)( imageHeight * ( (float)bitmapWidth / (float)imageWidth ));
	        	left = 0;
	        	top = (bitmapHeight - newImageHeight) / 2;
	        }else { // ImageView较“高长”类型图片 
	        	// 如果原始图片的宽度较小，画高度可能会大于ImageView的高度
	        	newImageWidth = (int)( imageWidth * ( (float)bitmapHeight / (float)imageHeight ));
	        	newImageHeight = bitmapHeight;
	        	left = (bitmapWidth - newImageWidth) / 2;
	        	top = 0;
	        }
			
			// The crop region is in bitmap pixels while the output is clamped to the view size, so
			// a crop larger than the view is scaled down into it.
			int dstnewImageWidth = Math.min(imageWidth, newImageWidth);
			int dstnewImageHeight = Math.min(imageHeight, newImageHeight);
	        
			srcRect = new Rect(left, top, left + newImageWidth, top + newImageHeight);
	        dstRect = new Rect(0, 0, dstnewImageWidth, dstnewImageHeight);
	        imageWidth = dstnewImageWidth; 
	        imageHeight = dstnewImageHeight;
	        
	        break;
		case FIT_XY:
			srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
	        dstRect = new Rect(0, 0, imageWidth, imageHeight);
	        break;
		case CENTER:
		case MATRIX:
			// 计算剪切起来
			dstnewImageWidth = Math.min(imageWidth, bitmapWidth);
			dstnewImageHeight = Math.min(imageHeight, bitmapHeight);
			
			left = (bitmapWidth - dstnewImageWidth) / 2;
			top = (bitmapHeight - dstnewImageHeight) / 2;
	        
			srcRect = new Rect(left, top, left + dstnewImageWidth, top + dstnewImageHeight);
	        dstRect = new Rect(0, 0, dstnewImageWidth, dstnewImageHeight);
	        
	        imageWidth = dstnewImageWidth; 
	        imageHeight = dstnewImageHeight;
	        break;
		default:
			// 按宽高比缩放整张图片
			bitmapRation = (float)bitmapWidth / (float)bitmapHeight;
			imageRation = (float)imageWidth / (float)imageHeight;
			// Shrinks one output side so the output keeps the bitmap's aspect ratio; a 200x100
			// bitmap in a 100x100 view gives imageHeight = 100/(200/100) = 50, a 100x50 output.
			if ( imageRation > bitmapRation) {
				imageWidth = (int)( (float)bitmapWidth / ((float)bitmapHeight / (float)imageHeight));
			}else {
				imageHeight = (int)( (float)bitmapHeight / ((float)bitmapWidth / (float)imageWidth));
			}
			
			srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
	        dstRect = new Rect(0, 0, imageWidth, imageHeight);
	        break;
		}
		
		// 画圆角
		try {
			// The output bitmap is allocated at the computed size, so an OutOfMemoryError from
			// that allocation or drawing falls back to showing the unrounded original.
			return getRoundedCornerBitmap(originalBitmap, pixels, srcRect, 
					dstRect, imageWidth, imageHeight);
		}catch (OutOfMemoryError e) {
			return originalBitmap;
		}
	}
	
	/**
	 * Paints a black rounded rectangle over dstRect on a transparent canvas of width x height,
	 * then draws the source region with SRC_IN, which keeps bitmap pixels only where the rectangle
	 * was painted, leaving the corners and any area outside dstRect transparent.
	 */
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, Rect srcRect, Rect dstRect, 
			int width, int height) {   
		Exist.b(Exist.a() ? 1 : 0);
	    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);   
	    Canvas canvas = new Canvas(output);   

	    final Paint paint = new Paint();   
	    RectF rectF = new RectF(dstRect); 

	    paint.setAntiAlias(true);   
	    // Clears to fully transparent so the SRC_IN pass keeps nothing outside the rounded shape.
	    canvas.drawARGB(0, 0, 0, 0);   
	    paint.setColor(Color.BLACK);   
	    canvas.drawRoundRect(rectF, pixels, pixels, paint);   

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   
	    canvas.drawBitmap(bitmap, srcRect, rectF, paint);   
	    
	    return output; 
	} 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The holder is created once per inflated view and kept as its tag, while its view fields
		// are looked up again on every call.
		ImgTextHolder holder = null;
		if (null == convertView) {
			holder = new ImgTextHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.filters_item_view, null);
			convertView.setTag(holder);
		} else {
			holder = (ImgTextHolder) convertView.getTag();
		}
		holder.textView = (TextView) convertView.findViewById(R.id.filterName);
//  对滤镜名字赋值
		if(type == VIDEO_FILTER_TYPE){
			holder.textView.setText(filterName[position]);
		}else if(type == VIDEO_AUDIO_TYPE){
			holder.textView.setText(audioName[position]);
		}
		
		// Non-null here, because the adapter view only asks for positions below getCount.
		VideoEditBean videoEditBean = getVideoEditBean(position);
		Resources res=mContext.getResources();

		holder.filterImageView = (ImageView)convertView.findViewById(R.id.filterImg);
		holder.selectImageView = (ImageView)convertView.findViewById(R.id.selectImg);		
		Bitmap resBitmap,newBitmap;
//		 对filter图标，background赋背景
		if(this.curSelId == videoEditBean.videoId && this.curSelId != 0) {
			// Drawable names come from the bean and are resolved at run time against this package;
			// getIdentifier returns 0 when no such drawable exists.
			int id = res.getIdentifier(videoEditBean.videoSelBg, "drawable", this.pageName);
			resBitmap = BitmapFactory.decodeResource(res, id);
			
			// The corner radius is 10 px, and layout follows filterImg's size, which is 0 on a
			// first inflation so the bitmap's own size applies.
			newBitmap = roundCorners(resBitmap, holder.filterImageView,10); 
			holder.filterImageView.setImageBitmap(newBitmap);
			
			holder.selectImageView.setImageResource(R.drawable.kuang);
			
			
		} else if(videoEditBean.videoId == 0) {
			
			if(this.isMute) {
				
				int id = res.getIdentifier("music_bg_yy_c", "drawable", this.pageName);
				resBitmap = BitmapFactory.decodeResource(res, id);
				newBitmap = roundCorners(resBitmap, holder.filterImageView,10); 
				holder.filterImageView.setImageBitmap(newBitmap);
				
				holder.selectImageView.setImageResource(R.drawable.kuang_1);
				// Muting replaces the name-table label set above with the close-audio string.
				holder.textView.setText(mContext.getResources().getString(R.string.video_edit_audio_close));
			} else {
				
				int id = res.getIdentifier("music_bg_yy", "drawable", this.pageName);
				resBitmap = BitmapFactory.decodeResource(res, id);
				newBitmap = roundCorners(resBitmap, holder.filterImageView,10); 
				holder.filterImageView.setImageBitmap(newBitmap);
				
				holder.selectImageView.setImageResource(R.drawable.kuang_1);
				holder.textView.setText(audioName[position]);
			}
		} else {
			int id = res.getIdentifier(videoEditBean.videoUnSelBg, "drawable", this.pageName);
			resBitmap = BitmapFactory.decodeResource(res, id);
			newBitmap = roundCorners(resBitmap, holder.filterImageView,10); 
			holder.filterImageView.setImageBitmap(newBitmap);
			
			holder.selectImageView.setImageResource(R.drawable.kuang_1);
		}
		return convertView;

	}

	/**
	 * Lets a recycled convertView carry references to its three child views through setTag and
	 * getTag.
	 */
	class ImgTextHolder {
		ImageView filterImageView;
		ImageView selectImageView;
		TextView textView;
		
	}

}
