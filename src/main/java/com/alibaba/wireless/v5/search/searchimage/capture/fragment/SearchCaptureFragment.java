/*
 * Drives the camera screen's ways of choosing a picture: a shutter button that takes a snapshot
 * from FEISRendererFragment, and an album button or a recent-image preview that picks a file. A
 * snapshot is optionally checked for darkness. It is then shrunk, saved to a temp JPEG and copied
 * to the gallery, and its path and a from code go to SearchCaptureManger.showSearchPage. Views are
 * found on the host activity through context in findViews, and searchParam, mRendererFragment and
 * mIsLightTipEnable are shared with BaseFragment.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.search.searchimage.capture.SearchCaptureManger;
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel;
import com.alibaba.wireless.v5.search.searchimage.capture.album.activity.FEISAlbumActivity;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.FEISRendererFragment;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.FEISTakePictureListener;
import com.alibaba.wireless.v5.search.searchimage.capture.util.SearchDailogUtil;
import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;
import com.cyrarex.imagesearch.component.preview.AlbumImageVO;
import com.cyrarex.imagesearch.component.preview.DefaultPreviewListener;
import com.cyrarex.imagesearch.component.preview.PreviewManager;
import com.cyrarex.imagesearch.utils.MediaUtil;
import com.cyrarex.imagesearch.utils.ToastUtil;

public class SearchCaptureFragment extends BaseFragment {
	/**
	 * Request code passed to startActivityForResult when FEISAlbumActivity is opened.
	 */
	private static final int REQUEST_CODE_LOAD_ALBUM_CLOTHING_SCANNING = 997;
    private View mCaptureAlbumBtn;
    private View mTakeCaptureBtn;
	private String helpUrl = "https://m.shop.example/weex/wirelessProduct/555.html?__positionId__=wirelessProduct&__pageId__=555&__weex__=true&__pageInstanceId__=56558";
    private Handler mMainHandler = new Handler();
    private View helpImageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    @Override
	protected void setClickListener() {
    	// findViews attaches mClickListener to the buttons, so this listener must be set before
    	// findViews runs or the taps skip the onClick below.
    	mClickListener = new SearchCaptureFragment.ClickListener();
	}
    
    @Override
    protected int getRootLayoutId() {
		return 0;
    }

    @Override
    protected void findViews() {
        super.findViews();
        
        // Views come from the host activity, not from a fragment root, matching getRootLayoutId
        // returning 0; the renderer fragment must already be attached under feis_fragment_camera
        // or the next line throws.
        mRendererFragment = (FEISRendererFragment) context.getSupportFragmentManager()
                .findFragmentById(R.id.feis_fragment_camera);
        mRendererFragment.setFastCornerEnabled(false);

        mCaptureAlbumBtn = context.findViewById(R.id.feis_capture_albumBtn);
        mCaptureAlbumBtn.setOnClickListener(mClickListener);

        mTakeCaptureBtn = context.findViewById(R.id.feis_capture_container);
        mTakeCaptureBtn.setOnClickListener(mClickListener);
        
        helpImageView = context.findViewById(R.id.feis_capture_hot_image);
        helpImageView.setOnClickListener(mClickListener);
        
    }

    private void doTakePicture() {
        if (mRendererFragment != null && isAdded()) {
            mRendererFragment.takePicture(new FEISTakePictureListener() {
                @Override
                public void onPictureTake(final Bitmap snapshot,
                                          boolean isDarkImage) {
                    final Activity activity = getActivity();
                    // The callback may arrive after the activity is gone or with no image, and in
                    // those cases the picture is dropped without any message.
                    if (activity == null || activity.isFinishing() || snapshot == null) {
                        return;
                    }
                    
                    if (shouldCheckDarkImage() && isDarkImage) {
                        promptImageDark(snapshot, activity);
                    } else {
                        prepareForSRP(activity, snapshot);
                    }
                }
            }, 100, false);
        }
    }

    //准备发请求
    private void prepareForSRP(Activity activity, Bitmap snapshot) {
        String saveFilePath = null;
        Bitmap bitmaptmp = null;
        // Any exception while resizing or saving leaves saveFilePath null, which leads to the
        // failure toast. The original snapshot is recycled in every case, so only bitmaptmp is
        // used after this block.
        try {
            bitmaptmp = MediaUtil.bitmapResize(snapshot, 0, 1, 1, 640);
            saveFilePath = MediaUtil.saveTmp(activity, bitmaptmp,
                    Bitmap.CompressFormat.JPEG,
                    SearchModel.getQuality(activity));
        } catch (Exception e) {
        } finally {
            if (!snapshot.isRecycled()) {
                snapshot.recycle();
            }
        }

        if (TextUtils.isEmpty(saveFilePath)) {
            ToastUtil.getInstance().showToast(activity, "亲,拍照失败了");
        } else {
            // Rotation 0 with from 20 marks a camera shot; album preview picks pass 50 instead.
            skipToImageEditActivity(saveFilePath, 0, 20);
        }

        // The gallery copy is still written when the temp save failed, as long as the resize
        // produced a bitmap, and that bitmap is recycled only after both saves.
        if (bitmaptmp != null) {
            String saveToAlbumDirName = activity.getResources()
                    .getString(R.string.imagesearch_album_name);
            MediaUtil.savePhotoToGallery(activity, saveToAlbumDirName,
                    bitmaptmp, Bitmap.CompressFormat.JPEG, 100);
            if (!bitmaptmp.isRecycled()) {
                bitmaptmp.recycle();
            }
        }
    }

    public void skipToImageEditActivity(final String imageOriginPath,final int rotation,int from) {
        if (isAdded()) {
        	// searchParam is shared fragment state, so the last from written stays in it for later
        	// launches, including the extras of the album intent.
        	searchParam.putInt("from", from);
            FEISRendererFragment.sAsyncDestroy = true;
            SearchCaptureManger.showSearchPage(getActivity(),imageOriginPath,rotation,searchParam);
        }
    }

    private void promptImageDark(final Bitmap snapshot, final Activity activity) {
        // The dialog is posted to the main handler. Retake only dismisses it, and continue sends
        // the same snapshot on to prepareForSRP.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
            	UTLog.pageButtonClick("search_pic_takephoto_popup");
            	SearchImageDailog dailog = SearchDailogUtil.createDailog(activity, "您当前拍照环境太暗, 建议您在光线明亮的时候拍照哦~", "重新拍照", new SearchImageDailog.DialogClickListener() {
						
						@Override
						public void onClick(SearchImageDailog dailog) {
							dailog.dismiss();
						}
					}, "继续上传", new SearchImageDailog.DialogClickListener() {
						
						@Override
						public void onClick(SearchImageDailog dailog) {
							dailog.dismiss();
							prepareForSRP(activity, snapshot);
						}
					});
            	dailog.show();
            }
        });
    }

    private final boolean shouldCheckDarkImage() {
        return mIsLightTipEnable;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The album preview is requested again on every resume, so it reappears after returning
        // from the album or search page.
        showAlbumTask();
    }

    private void doAlbumClick() {
        if (isAdded()) {
            if (mRendererFragment != null) {
                openCustomAlbum();
            }
        }
    }

    private void openCustomAlbum() {
        FEISRendererFragment.sAsyncDestroy = true;
        Intent intent = new Intent();
        intent.putExtras(searchParam);
        intent.setClass(getActivity(), FEISAlbumActivity.class);
        startActivityForResult(intent,
                REQUEST_CODE_LOAD_ALBUM_CLOTHING_SCANNING);
        getActivity().overridePendingTransition(R.anim.push_left_in, 0);
    }

    private void showAlbumTask() {
        // Places the preview left of the album button by half its measured width plus 40 dp, and
        // 10 dp lower. With a 120 px button at 3x density, offsetX = -(60 + 120) = -180 px and
        // offsetY = 30 px.
        final int offsetX = 0 - (mCaptureAlbumBtn.getMeasuredWidth() / 2 + DisplayUtil.dipToPixel(40));
        final int offsetY = 0 + 1 * DisplayUtil.dipToPixel(10.0f);
        
        PreviewManager.showPreview(getActivity(),
                mCaptureAlbumBtn, offsetX, offsetY, PreviewManager.Direction.down,
                new DefaultPreviewListener() {
                    @Override
                    public void onClick(AlbumImageVO v) {
                    	UTLog.pageButtonClick("search_pic_takephoto_album_shotcut");
                        skipToImageEditActivity(v.imgFilePath, 0, 50);
                    }

                    @Override
                    public void onShow(AlbumImageVO v) {
                        // onShow is passed on only while the fragment is attached, since the
                        // preview can appear after the fragment has left its activity.
                        if (isAdded()) {
                            super.onShow(v);
                        }
                   }
                });
    }
    
  class ClickListener extends BaseFragment.ClickListener{
		@Override
		public void onClick(View view) {
			super.onClick(view);
			// Each tap logs its own UT event before acting, and every view also reaches the base
			// listener first through super.onClick.
			if(view.getId() == R.id.feis_capture_albumBtn){
				UTLog.pageButtonClick("search_pic_takephoto_album");
				doAlbumClick();	
			}else if(view.getId() == R.id.feis_capture_container){
				UTLog.pageButtonClick("search_pic_takephoto_click");
				doTakePicture();
			}else if(view.getId() == R.id.feis_capture_hot_image){
				UTLog.pageButtonClick("search_pic_takephoto_help");
				// Help opens through Nav with the fixed helpUrl; Nav is built with a null source
				// here.
				Nav.from(null).to(Uri.parse(helpUrl));
			}
		}
	  }
}
