/*
 * Loads every JPEG and PNG image listed in MediaStore on a worker thread, groups them by parent
 * directory into Folder entries, and shows them newest first in a grid that starts with a camera
 * tile. Selection state lives in ImageGridAdapter. Local "ACTION_MID_ADD"/"ACTION_MID_REMOVE"
 * broadcasts change that selection from outside, and the commit button sends the selected Image
 * list through PhotoBroadcastLocal and then finishes. Tapping the category text opens a folder
 * list over the grid, which swaps the grid's data while a background overlay's alpha is animated.
 * A photo taken with the camera is kept in mCameraFile, survives recreation through the saved
 * state, and is broadcast as a one-item list.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.Request;
import com.alibaba.wireless.wangwang.ui2.photochoose.ImageGridAdapter.IndicatorClick;
import com.alibaba.wireless.wangwang.ui2.photochoose.PhotoBroadcastLocal.PhoteSelectMiddleChangeReceiver;
import com.alibaba.wireless.wangwang.ui2.widget.BackgroudStrView;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.photopicker.LayoutException;
import com.alibaba.wireless.photopicker.view.PopListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoChooseActivity extends Activity {
	private Context mContext;
	private GridView mGridView;
	private TextView mTitle,mNoDataText;
	private ImageGridAdapter mImageAdapter;//GridView的ImageAdapter
	/**
	 * mAllImages always has the CAMERA_ITEM tile at index 0 once loading ends; a folder's list has
	 * no such tile, so mCurrentImages starts with the tile only while "all photos" is shown.
	 */
	private List<Image> mCurrentImages,mAllImages;//当前显示的图片 ,所有的图片

	private LinearLayout mFooter;
	
	/**
	 * Filled on the loading thread in doData. After loading, index 0 holds an extra "all photos"
	 * Folder that only has mCover set, so wrapData and the folder-list click handler treat
	 * position 0 specially instead of reading its name or images.
	 */
	private ArrayList<Folder> mResultFolder = new ArrayList<Folder>();
	/**
	 * Makes mlayoutListener pass the pop area's height to the folder list only on the first layout
	 * pass, although the listener stays registered.
	 */
	private boolean mIsGetPopLayoutHeight;
	private ImageView mBackView;
	private TextView mCategoryText,mPreviewBtn;

	private PhotoPopListView mPoplistview;

	private FrameLayout mPopLayout;
	private BackgroudStrView mPopBackgroundView;//底部背景，带有变化色
	private TextView mTimeLineText;
	private View mLine;
	
	private LocalBroadcastManager mLocalBroadcastManager;
	    
	   private BroadcastReceiver mDataChangeReceiver;
	   
	   private Loading1688Layout mLoading;
		/**
		 * Sentinel used as both path and name of the camera tile; item clicks and
		 * selectImageFromGrid compare mPath against it with equals.
		 */
		public static final String CAMERA_ITEM = "CAMERA_ITEM"; 
		private static final String MEDIA_TYPE_IMAGE = "image";
        
	    /**
	     * Action sent by finishSelf and matched by PhoteChooseFinishReceiver.
	     */
	    public static final String FINISH = "finish_self_activity";
	    
	    private TextView mCommitView;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "totalTime" timer is ended only after the grid has been filled in doData;
		// "onCreateInitTime" is ended in onResume.
		AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "totalTime");
		AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onCreateInitTime");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_activity_photochoose);
		
		mContext = PhotoChooseActivity.this;
		mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
		
		mFooter = (LinearLayout) findViewById(R.id.footer);
		mTitle = (TextView) findViewById(R.id.pager_selected);
		mTitle.setText(mContext.getString(R.string.photo));
		mLine = findViewById(R.id.linedown);
		mNoDataText = (TextView) findViewById(R.id.nodata_notice);
		mTitle.setVisibility(View.INVISIBLE);
		mBackView = (ImageView) findViewById(R.id.btn_back);
		mCommitView = (TextView) findViewById(R.id.commit);
		mCommitView.setVisibility(View.VISIBLE);
		mCommitView.setBackgroundColor(Color.parseColor("#FF7300"));
		mCommitView.setTextColor(mContext.getResources().getColor(R.color.white));
		
		mPopLayout = (FrameLayout) findViewById(R.id.popaera);
		mPopBackgroundView = (BackgroudStrView) findViewById(R.id.animatorlayout);
		mTimeLineText = (TextView) findViewById(R.id.timeline_area);
		mTimeLineText.setVisibility(View.GONE);
		 mCategoryText = (TextView) findViewById(R.id.category_btn);
         mCategoryText.setText(R.string.all_photos);
         showCategoryTextDrawableFold(false);
         
         mPreviewBtn = (TextView) findViewById(R.id.preview);      
         mPreviewBtn.setText(R.string.preview);

         mPreviewBtn.setEnabled(false);
       
		mGridView = (GridView) findViewById(R.id.grid);
		mImageAdapter = new ImageGridAdapter(this);
		mGridView.setAdapter(mImageAdapter);
		// The layout listeners registered here run later, after mPoplistview on the next line has
		// been created, so mlayoutListener can safely use it.
		changeItemSize();
		mPoplistview = new PhotoPopListView(mContext);
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);  
		IntentFilter filter = new IntentFilter();  
		filter.addAction("ACTION_MID_ADD");
		filter.addAction("ACTION_MID_REMOVE");
		// Each broadcast URL is wrapped in a new Image with name "url" and the current time. Only
		// the path comes from the broadcast, so the adapter must match these objects against its
		// own to select or unselect them. The commit label is refreshed afterwards.
		mDataChangeReceiver = new PhoteSelectMiddleChangeReceiver(){
			    
			    @Override
				public void removePhotoUrl(String removeUrl) {
					Image img = new Image(removeUrl,"url", System.currentTimeMillis());
					mImageAdapter.unSelect(img);
			    	changeCommit(mImageAdapter.getAllSelect());
				}
			    
			    @Override
				public void addPhotoUrl(String addUrl) {
					Image img = new Image(addUrl,"url", System.currentTimeMillis());
					mImageAdapter.select(img);
			    	changeCommit(mImageAdapter.getAllSelect());
				}
			

		 };
		initLinstner();
		 // This receiver goes through LocalBroadcastManager, while the finish receiver below uses
		 // the context; onDestroy unregisters each one through the matching API.
		 mLocalBroadcastManager.registerReceiver(mDataChangeReceiver, filter);
		 mPhoteChooseFinishReceiver= new PhoteChooseFinishReceiver();
			IntentFilter filterfinish = new IntentFilter();
			filterfinish.addAction(FINISH);
			this.registerReceiver(mPhoteChooseFinishReceiver, filterfinish);


		// Loading starts last, once every view, listener and receiver is set up, because its
		// results touch the grid, adapter and folder list.
		doData();
	}
	/**
	 * With a non-empty list the label becomes the send text followed by count/limit, e.g. 3
	 * selected and getLastNum() 9 gives send text + "3/9", and preview is enabled. A null or empty
	 * list shows the plain send text and disables preview.
	 */
	private void changeCommit(ArrayList<Image> images) {
		if(images!=null&&images.size()>0){
			mPreviewBtn.setEnabled(true);
			mCommitView.setText(mContext.getString(R.string.send)+images.size()+"/"+PhotoUrlStatic.getInstance().getLastNum());
		
		}else{
			mCommitView.setText(mContext.getString(R.string.send));
			mPreviewBtn.setEnabled(false);
		}
	
	}

	/**
	 * 处理返回的图片
	 */
	private void preImagePath() {
		// If nothing is selected it returns at once and sends no broadcast. Otherwise each
		// selected image gets a thumbnail written as a PNG to a cache file named "hh" plus the
		// current millis, and the whole list is broadcast afterwards through Handler_.
		final ArrayList<Image> list = mImageAdapter.getAllSelect();
		if(list==null||list.size()==0){
			return;
		}
		final ArrayList<Image> resultlist = new ArrayList<Image>();
		
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {

                for (int j =0; j<list.size();j++) {

                	Image i = list.get(j);
                	Log.i("SendImageTask","start");
                	// Copies the Image so that replacing mPath below changes only the broadcast
                	// copy and not the adapter's selected object.
                	Image result = new Image(i.mPath, i.mName, i.mTtime);
                
                	Bitmap thumb = LocalPhotoLoader.getImageThumbnail(AppUtil.getApplication()
                			  , AppUtil.getApplication().getContentResolver()
                			  , result.mPath);
                	Log.i("SendImageTask","get");
                	if (thumb != null) {
                		try {
                			File f = WWAliUtil.getCacheFile("hh"+String.valueOf(System.currentTimeMillis()),  AppUtil.getApplication());
                			FileOutputStream fos = new FileOutputStream(f);
                			// The path switches to the cache file only when compress reports
                			// success; if there is no thumbnail or compression fails, the original
                			// path is kept.
                			if(thumb.compress(Bitmap.CompressFormat.PNG, 100, fos)){
                				result.mPath = f.getAbsolutePath();
                				fos.flush();
                				fos.close();
                			}
                			thumb.recycle();
                		} catch (Exception e) {
                			e.printStackTrace();
                		}
                	}
                	resultlist.add(result);
                }
                // The broadcast is posted through Handler_ instead of being sent from the pool
                // thread.
                Handler_.getInstance().post(new Runnable() {
					
					@Override
					public void run() {
						PhotoBroadcastLocal.sendPhotoImageListSelectBroadcast(mContext,resultlist);
					}
				});
				
				
			
			}
		});
	}

	private void initLinstner() {
		mBackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		mCommitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Broadcasts only when something is selected, but finishes either way, so commit
				// with no selection just closes the screen.
				if(mImageAdapter.getAllSelect().size()>0){
					PhotoBroadcastLocal.sendPhotoImageListSelectBroadcast(mContext,mImageAdapter.getAllSelect());
				}
				finish();
				
			}
		});	
		
		mCategoryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// upListViewIfAllRight returns false when the list is already fully shown, and
				// only then is the dismiss path tried, so the category text toggles the list.
				if(!upListViewIfAllRight()){
					downListViewIfAllRight();
				}
			}
		});
		
		mPopLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downListViewIfAllRight();
			}
		});
		// Must follow setOnClickListener, which makes a view clickable. The pop area then lets
		// clicks through until the list opens; upListViewIfAllRight makes it clickable so a tap
		// outside the list closes it.
		mPopLayout.setClickable(false);
		mPreviewBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Passes only the selected paths, as the "imglist" extra, unlike a grid tap, which
				// passes the whole grid through PhotoUrlStatic.
				Intent intent = new Intent(mContext, PreViewActivity.class);
				ArrayList<String> result = new ArrayList<String>();
				ArrayList<Image> resultimg =  mImageAdapter.getAllSelect();
				for(int i=0;i<resultimg.size();i++){
					result.add(resultimg.get(i).mPath);
				}
				intent.putStringArrayListExtra("imglist", result);  
				startActivity(intent);
				
			}
		});
		mImageAdapter.setIndicatorClick(new IndicatorClick(){
			@Override
			public void onIndicatorClick(ArrayList<Image> images) {
				changeCommit(images);
			}
		});
		
		mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        		// Guards against taps before loading has finished or when no list is set.
        		if (mCurrentImages == null || mCurrentImages.size() == 0) {
        			return;
        		}
        		// The camera tile needs mounted external storage and a fresh temp file; if either
        		// is missing it shows a toast and starts no camera intent.
        		if(mCurrentImages.get(i).mPath.equals(CAMERA_ITEM)){
            		if (!TextUtils.equals(Environment.getExternalStorageState(),
                            Environment.MEDIA_MOUNTED)) {
                            	Toast.makeText(mContext, "请插入sd卡", Toast.LENGTH_SHORT).show();
                            	return;
                            }
                     Intent intent = new Intent(
                               MediaStore.ACTION_IMAGE_CAPTURE);
                            // Stored in a field because the camera reports back in
                            // onActivityResult, and onSaveInstanceState keeps its path in case the
                            // activity is recreated meanwhile.
                            mCameraFile = getTempImage();
                            if (mCameraFile == null) {
                                Toast
                                       .makeText(mContext,
                                                 "sd卡异常", 0).show();
                               return;
                           }
                            Uri imageUri = Uri.fromFile(mCameraFile);
                            intent
                                 .putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent,
                                  CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            	}else{
            		Image image = (Image)adapterView.getAdapter().getItem(i);
            		selectImageFromGrid(image,i);
            	}

                
            }
        });
	
	}
	private File mCameraFile;
	
	 private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 20001;
	/**
	 * Names the file after the current millis in WWAliUtil's cache location. It returns null when
	 * storage is not mounted or an existing file cannot be deleted. If createNewFile throws, the
	 * exception is printed and the File is still returned.
	 */
	public static File getTempImage() {
		File f = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	f = WWAliUtil.getCacheFile(String.valueOf(System.currentTimeMillis()), AppUtil.getApplication());
            try {
               if (f.exists()) {
                   boolean del = f.delete();
                   if(!del){
                	   return null;
                   }
                } 
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK
               && requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			 Options opt = new Options();
			 // 这个isjustdecodebounds很重要
			 opt.inJustDecodeBounds = true;
			 BitmapFactory.decodeFile(mCameraFile.getAbsolutePath(), opt);

			 // 获取到这个图片的原始宽度和高度
			 int picWidth = opt.outWidth;
			 int picHeight = opt.outHeight;
			 
        	 String path = mCameraFile.getAbsolutePath();
        	 Image image = new Image(path, path, System.currentTimeMillis());
        	 ArrayList<Image> imagelist = new ArrayList<Image>();
        	 imagelist.add(image);
        	 PhotoBroadcastLocal.sendPhotoImageListSelectBroadcast(mContext,imagelist);
 			finish();
        }
	}

	/**
	 * Both loading helpers post through Handler_, so doData can call them from its worker thread
	 * as well as from UI code.
	 */
	protected void showLoading() {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mLoading.show();
			}
		});
	}

	protected void finishLoading() {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mLoading.hide();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with onRestoreInstanceState, which rebuilds mCameraFile from the same "path" key.
		if(mCameraFile!=null){
			outState.putString("path", mCameraFile.getAbsolutePath());
			}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Ends on every resume, so the first resume closes the timing span started in onCreate.
		AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onCreateInitTime");
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		String path = savedInstanceState.getString("path");
		if(!TextUtils.isEmpty(path)){
			mCameraFile = new File(path);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * While the folder list is open the footer and divider are hidden and the arrow shows the fold
	 * icon; onPopDismiss reverses all three.
	 */
	private void onPopShow() {
		showCategoryTextDrawableFold(true);
		mFooter.setVisibility(View.INVISIBLE);
		mLine.setVisibility(View.INVISIBLE);
	}
	private void showCategoryTextDrawableFold(boolean isFold) {
		Drawable nav_up=null;
		if(isFold){
			 nav_up = getResources().getDrawable(R.drawable.ic_fold);
		}else{
			 nav_up = getResources().getDrawable(R.drawable.ic_unfold);
		}
		
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its own minimum size first.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		mCategoryText.setCompoundDrawables(null, null, nav_up, null);
	}
	/**
	 * Used when there are no images: removes the arrow and stops the category text from opening an
	 * empty folder list.
	 */
	private void showNoCategoryTextDrawableFold() {
		mCategoryText.setCompoundDrawables(null, null, null, null);
		mCategoryText.setClickable(false);
	}
	private void onPopDismiss() {
		showCategoryTextDrawableFold(false);
		mFooter.setVisibility(View.VISIBLE);
		mLine.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns true when it opened the list, and false when the list was already fully shown so
	 * nothing changed.
	 */
	private boolean upListViewIfAllRight() {
		boolean reqFouse = true;
			if(!mPoplistview.isPopUpShowFinish()){
				mPoplistview.show(mPopLayout);
				gridViewAnimator(true);
				mPopLayout.setClickable(true);
				onPopShow();
			}else{
				reqFouse = false;
			}
		return reqFouse;
	}

	/**
	 * Returns true only when it actually closed a fully shown list, and false otherwise.
	 */
	private boolean downListViewIfAllRight() {
		boolean reqFouse = false;
			if(mPoplistview.isPopUpShowFinish()){
				mPoplistview.dismiss();
				gridViewAnimator(false);
				mPopLayout.setClickable(false);
				onPopDismiss();
				reqFouse = true;
		}
		return reqFouse;
	}
	
	
	
	
	@TargetApi(11)
	private void gridViewAnimator(boolean isdeep) {
		mPopBackgroundView.setVisibility(View.VISIBLE);
		ObjectAnimator anim = null;
		if(isdeep){
		anim = ObjectAnimator.ofObject(mPopBackgroundView,"BackgroundColorStr",new AlphaColorEvaluator(), "#00000000","#7F000000"); 
		}else{
			anim = ObjectAnimator.ofObject(mPopBackgroundView,"BackgroundColorStr",new AlphaColorEvaluator(), "#7F000000","#00000000"); 
		}
		
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(300);
		anim.start();
	}
	@TargetApi(11)
	private class AlphaColorEvaluator implements TypeEvaluator { 

		
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {  
			Log.i("AlphaColorEvaluator", "fraction = " + fraction);
			String startColor = (String) startValue;  
	        String endColor = (String) endValue;  

	        int startAlpha = Integer.parseInt(startColor.substring(1, 3), 16);  
	        int startRed = Integer.parseInt(startColor.substring(3, 5), 16);  
	        int startGreen = Integer.parseInt(startColor.substring(5, 7), 16);  
	        int startBlue = Integer.parseInt(startColor.substring(7, 9), 16);  

	        int endAlpha = Integer.parseInt(endColor.substring(1, 3), 16);
	        // Example: from "#00000000" to "#7F000000" at fraction 0.5, dr is 127 and currentalpha
	        // is (int)(0 + 63.5) = 63, giving "#3f000000" because toHexString yields lowercase
	        // digits.
	        int dr = Math.abs(startAlpha - endAlpha); 
	        int currentalpha;
	        if(startAlpha>endAlpha){
	            currentalpha = (int) (startAlpha - (dr) * fraction);  
	        }else{
	            currentalpha = (int) (startAlpha + (dr) * fraction);  
	        }
	        
	        String color = "#"
	                + getHexString(currentalpha)
	                + getHexString(startRed)  
	                + getHexString(startGreen)  
	                + getHexString(startBlue);  
	        
	        Log.i("AlphaColorEvaluator", "color = " + color);
	        return color;  
		}  
	    
	    /**
	     * Pads single digits so each channel takes two characters, e.g. 15 becomes "0f"; values
	     * are expected to be 0 to 255.
	     */
	    private String getHexString(int value) {
	        String hexString = Integer.toHexString(value);
	        if (hexString.length() == 1) {
	            hexString = "0" + hexString;
	        }
	        return hexString;
	    }  
	}

	/**
	 * Called once from doData after mResultFolder has gained the "all photos" entry at index 0.
	 */
	private void setPopListView() {
		mPoplistview.setDivider(null);
		mPoplistview.setDividerHeight(0);
          try {
			mPoplistview.setItemView(R.layout.list_item_folder);
		} catch (LayoutException e) {
			e.printStackTrace();
		}

         mPoplistview.setData(mResultFolder);
         mPoplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Position 0 shows mAllImages, which includes the camera tile; any other position
               // shows that folder's own list, which does not.
               if(position == 0){
                	 mImageAdapter.setData(mAllImages);
                	 mCategoryText.setText(mContext.getString(R.string.all_photos));
                	 mCurrentImages = mAllImages;
                 }else{
                	 mImageAdapter.setData(mResultFolder.get(position).mImages);
                	 mCategoryText.setText(mResultFolder.get(position).mName);
                	 mCurrentImages =   mResultFolder.get(position).mImages;
                 }
                  
                   // Setting the flag to true and then back to false means each call changes it,
                   // so the grid is asked to lay out again for the new data; it always ends up
                   // stacked from the top.
                   if(!mGridView.isStackFromBottom()){
  		    		mGridView.setStackFromBottom(true);
  		    	}
                 mGridView.setStackFromBottom(false);
                 // wrapData compares each position against mLastSelected to show the check
                 // indicator, so the adapter is refreshed before the list is dismissed.
                 mPoplistview.mLastSelected = position;
                 mPoplistview.getAdapter().notifyDataSetChanged();
                 downListViewIfAllRight();
             }
         });
         
         
	}
	public class PhotoPopListView extends PopListView<Folder>{
		/**
		 * Folder-list position last chosen; 0, the "all photos" row, until the user picks another.
		 */
		public int mLastSelected;

		public PhotoPopListView(Context context) {
			super(context);
		}

		@Override
		public void wrapData(int position, View convertView, Folder data) {
			ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        	TextView name = (TextView) convertView.findViewById(R.id.name);
        	TextView size = (TextView) convertView.findViewById(R.id.size);
        	ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);
        	  // Row 0 is the synthetic "all photos" entry, so its label comes from resources and
        	  // its count from getTotalImageSize.
        	  if(position == 0){
        		  name.setText(mContext.getString(R.string.all_photos));
                	 size.setText("(" + getTotalImageSize() + ")");
        	  }else{
        		  name.setText(data.mName);
                  size.setText("(" + data.mImages.size() + ")");
        	  }
        	int wid = DisplayUtil.dipToPixel(45);
        	// Each cover is loaded as a 45 dp square thumbnail; row 0 reuses the first real
        	// folder's cover set in doData.
        	LocalPhotoLoader.getInstance().intoView(cover,new Request.Builder(data.mCover.mPath, R.drawable.wave_default_error).setBitmapType(Request.THUMB).resize(wid, wid).build());
            if(mLastSelected == position){
            	indicator.setVisibility(View.VISIBLE);
            } else {
            	indicator.setVisibility(View.INVISIBLE);
            }
		}
		
		/**
		 * Adds up mImages sizes over every entry in mResultFolder; it returns 0 when the list is
		 * null or empty.
		 */
		private int getTotalImageSize() {
			int result = 0;
			if ( mResultFolder != null && mResultFolder.size() > 0 ) {
				for ( Folder f : mResultFolder ) {
					result += f.mImages.size();
				}
			}
			return result;
		}

		
	}
	
	  /**
	   * Builds the preview list from the grid data without a leading camera tile and shifts the
	   * tapped index by one to match. Example: grid [CAMERA, a, b, c] with b tapped at 2 gives [a,
	   * b, c] and index 1. The full list goes through PhotoUrlStatic under this class's name, and
	   * onDestroy clears it again.
	   */
	  private void selectImageFromGrid(Image image,int index) {
	            	ArrayList<String> result = new ArrayList<String>();
	    			ArrayList<Image> resultimg =  mImageAdapter.getGridData();
	    			for(int i=0;i<resultimg.size();i++){
	    				if(i==0&&resultimg.get(i).mPath.equals(CAMERA_ITEM)){
	    					index -= 1;
	    					   continue;
	    				   }else{
	    					   result.add(resultimg.get(i).mPath);
	    				   }
	    			}
	    			
	    			ArrayList<String> selectresult = new ArrayList<String>();
	    			ArrayList<Image> selecttimg =  mImageAdapter.getAllSelect();
	    			for(int i=0;i<selecttimg.size();i++){
	    				selectresult.add(selecttimg.get(i).mPath);
	    			}
	            	
	            	PhotoUrlStatic.getInstance().setData(PhotoChooseActivity.class.getName(), result);
	                Intent intent = new Intent(mContext, PreViewActivity.class);
	                intent.putExtra("USE_MEM_URLS",true);
	                intent.putExtra("imglist_has_select", selectresult);
	                intent.putExtra("USE_MEM_URLS_KEY",PhotoChooseActivity.class.getName());
	                intent.putExtra("show_index", index);
	                startActivity(intent);
	    }
	 
	/**
	 * The query returns rows in ascending DATE_MODIFIED order. Reading them from the last row back
	 * to the first builds images newest first, skipping rows whose path is empty or whose file no
	 * longer exists. Each kept image is also added to its parent directory's Folder.
	 */
	private void doData() {
		showLoading();
		new Thread(new Runnable() {
				public void run() {
				AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataResponseTime");
					 final ArrayList<Image> images = new ArrayList<Image>();
	                 Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	                 final ContentResolver mContentResolver = getContentResolver();
	                 Cursor mCursor = mContentResolver.query(mImageUri, null,
	                          MediaStore.Images.Media.MIME_TYPE + "=? or "
	                                        + MediaStore.Images.Media.MIME_TYPE + "=?",
	                          new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
	                 // An empty or null cursor takes the else branch, which records a no_data
	                 // failure and shows the camera-only grid.
	                 if(mCursor!= null&&mCursor.getCount()!= 0){
	                	 	runOnUiThread(new Runnable() {
								@Override
								public void run() {
					                mNoDataText.setVisibility(View.GONE);								}
							});
	                   int count = mCursor.getCount() ;
	                   // moveToPosition returns false once counter reaches -1, which ends the loop
	                   // after row 0.
	                   for(int counter = count - 1; mCursor.moveToPosition(counter);counter-- ) {
	                	  String path  = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
	 	                   if(!TextUtils.isEmpty(path)){
	 	                	   File file = new File(path);
		 	                   if(file.exists()){
		 	                	   long ttime = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) ;
				                   String name =  mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
				                   final Image image = new Image(path, name,ttime) ;
		 	                	   images.add(image);
		 	                	   
		 	                	   File folderFile = new File(path).getParentFile();
		 	                	   Folder folder = new Folder();
		 	                	   folder.mName = folderFile.getName();
		 	                	   folder.mPath = folderFile.getAbsolutePath();
		 	                	   // The cover is set before the lookup, so a folder created here
		 	                	   // keeps the first image seen for it, which is its newest.
		 	                	   folder.mCover = image;
		 	                	   // contains and indexOf use Folder.equals to decide whether a
		 	                	   // directory has already been seen; a repeat adds the image to
		 	                	   // the stored Folder, not to this new one.
		 	                	   if(!mResultFolder.contains(folder)){
		 	                		  List<Image> imageList = new ArrayList<Image>();
		 	                		  imageList.add(image);
		 	                		  folder.mImages = imageList;
		 	                		  mResultFolder.add(folder);
		 	                	   }else{
		 	                		  Folder f = mResultFolder.get(mResultFolder.indexOf(folder));
		 	                		  f.mImages.add(image);
		 	                	   }
		 	                   }
	 	                   }
	                   }
	                   // The cursor is closed here once all rows have been read.
	                   mCursor.close();
				AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataResponseTime");
				runOnUiThread(new Runnable() {
		            	@Override
    				    public void run() {
    				    	AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataRenderTime");
                            finishLoading();
                          	// Rows can exist while every file is missing, leaving images empty;
                          	// that case also shows the camera-only grid.
                          	if(images ==null || images.size() == 0){   
                          	    doNoPicture();
                        	    return;
                          	}
                        	Image image = new Image(CAMERA_ITEM, CAMERA_ITEM, System.currentTimeMillis());
                        	images.add(0, image);
    				    	mAllImages = images;
    					    mImageAdapter.setData(mAllImages);
    					    mCurrentImages = mAllImages;

    					    Folder allphotos = new Folder();
    					    
    					    // images is non-empty here, so at least one folder exists; index 0 is
    					    // the folder of the newest image, which becomes the "all photos"
    					    // cover.
    					    allphotos.mCover = mResultFolder.get(0).mCover;
    					    
    					    mResultFolder.add(0,allphotos);
    				    	setPopListView();
    				    	mGridView.setOnScrollListener(new OnScrollListener() {
								
								@Override
								public void onScrollStateChanged(AbsListView absListView, int scrollState) {
									// The adapter gets loadBitmap(false) while the grid moves and
									// true once it is idle, and the date label fades out at idle.
									if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
										final Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
									    alphaAnimation.setDuration(200);
									    mTimeLineText.startAnimation(alphaAnimation);
									    mTimeLineText.setVisibility(View.GONE);
										mImageAdapter.loadBitmap(true);
									}else{
										mTimeLineText.setVisibility(View.VISIBLE);
										mImageAdapter.loadBitmap(false);
									}
								}

								@Override
								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount, int totalItemCount) {
									if(mTimeLineText.getVisibility() == View.VISIBLE){
										// Uses the item after the first visible one, clamped to
										// the last index. For example, count 10 with
										// firstVisibleItem 9 gives 10, clamped to 9. With only the
										// camera tile the index clamps to 0, and its path names no
										// file, so the label shows "1970-01-01".
										int index = firstVisibleItem+1;
										int count = view.getAdapter().getCount();
										if(index == count){
											index = count - 1;
										}
										Image image = (Image) view.getAdapter().getItem(index);
										 if(image != null){
											 mTimeLineText.setText(TimeUtils.formatPhotoDate(image.mPath));
										 }
									}
									
								}
							});
                        	AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataRenderTime");
                        	AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "totalTime");
	                 }
	                 });
	        }else{
	        	runOnUiThread(new Runnable() {
	            	@Override
				    public void run() {
	            		AppMonitor.Alarm.commitFail("WangWang", "Page_PhotoChoose", "no_data", "onError");
	            		finishLoading();
	            	    doNoPicture();
	            }
	            	 });
				if(mCursor!=null){
                 	mCursor.close();
                 }
			  }
	        }
			
		}).start();
		
	}
	  /**
	   * The grid then holds only the camera tile, and the folder list is never set up or opened.
	   */
	  private void doNoPicture() {
		    ArrayList<Image> images = new ArrayList<Image>();
	    	mNoDataText.setVisibility(View.VISIBLE);
	    		Image image = new Image(CAMERA_ITEM, CAMERA_ITEM, System.currentTimeMillis());
	    		images.add(0, image);
	    		mAllImages = images;
	    		mCurrentImages = mAllImages;
				    mImageAdapter.setData(mAllImages);
				    showNoCategoryTextDrawableFold();
	    }
	    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void changeItemSize() {
		        ViewTreeObserver vto = mGridView.getViewTreeObserver();
		         vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					 @Override
					 public void onGlobalLayout() {
						    int width = mGridView.getWidth();
					    	int numbercount = mGridView.getNumColumns();
					    	int WidPx = getResources().getDimensionPixelOffset(R.dimen.dip_4); 
					    	int columnWidth = (width - WidPx * (numbercount- 1))/numbercount;
					    	mImageAdapter.setItemSize(columnWidth);
		                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		                         mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		                     } else {
		                     	mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                     }
		                 }
		             });
		         
		         mPopLayout.getViewTreeObserver().addOnGlobalLayoutListener(mlayoutListener);
		    }
	    private OnGlobalLayoutListener mlayoutListener = new OnGlobalLayoutListener() {
		    public void onGlobalLayout() {
					if (!mIsGetPopLayoutHeight) {
						mPoplistview.setShowHeight(mPopLayout.getHeight());
						mIsGetPopLayoutHeight = true;
					}
		    }
		};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhotoUrlStatic.getInstance().clearData(PhotoChooseActivity.class
				.getName());
		this.unregisterReceiver(mPhoteChooseFinishReceiver);
		LocalPhotoLoader.getInstance().clearCache();
		
		  mLocalBroadcastManager.unregisterReceiver(mDataChangeReceiver);
	}

	
	 class PhoteChooseFinishReceiver extends BroadcastReceiver {

		    @Override
		    public void onReceive(Context context, Intent intent) {
		        if(FINISH.equals(intent.getAction())) {
		        	finish();
		        }
		    }
		}

	 /**
	  * Limiting the broadcast to the app's own package keeps it to this app's receivers, such as
	  * PhoteChooseFinishReceiver.
	  */
	 public static void finishSelf(Context context ){
			Intent intent = new Intent();
			intent.setAction(PhotoChooseActivity.FINISH);
			intent.setPackage(AppUtil.getApplication().getPackageName());
			context.sendBroadcast(intent);
		}
	 private PhoteChooseFinishReceiver mPhoteChooseFinishReceiver;
	 public static class TimeUtils {
		    public static String timeFormat(long time, String pattern) {
		        // Formats with the China locale, so month and day names in patterns use that
		        // locale's names.
		        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		        return format.format(new Date(time));
		    }

		    public static String formatPhotoDate(long time) {
		        return timeFormat(time, "yyyy-MM-dd");
		    }
		    /**
		     * Uses the file's last-modified time and not the MediaStore date; a path that does not
		     * exist, such as CAMERA_ITEM, gives "1970-01-01".
		     */
		    public static String formatPhotoDate(String path) {
		    	long time = 0;
		    	File file = new File(path);
		        if(file.exists()){
		        	time = file.lastModified();
		        	return formatPhotoDate(time);
		        }else{
		        	return "1970-01-01";
		        }
		        
		    }
		}
		    
	 
	 
}
