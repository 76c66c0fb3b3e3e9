/*
 * Shows a full-screen, swipeable pager of images given as local file paths or http(s) URLs. In it
 * the user can pick images, toggle an original-quality flag and send the picks, or save a remote
 * image to the device. onCreate reads the image list, start index, optional per-image sizes and
 * mode from the launching Intent, or from PhotoUrlStatic when USE_MEM_URLS is set; doDeleteView
 * then sets up the header and footer for the mode before the pager is built. Selection lives in
 * mSelecthash for membership tests and mSelect for ordered results, which
 * selectCurrentPositionImage keeps in step while refreshImage and changeCommitText redraw the
 * checkbox and send button from them. Each pick change is broadcast through PhotoBroadcastLocal,
 * and sendResult broadcasts the final list and closes both this screen and PhotoChooseActivity.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.Request;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.photopicker.photoview.PhotoViewAttacher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;

public class PreViewActivity extends Activity {

    /**
     * Intent extra key for the display mode; its value is one of the three mode constants below,
     * and SELECT_MODE is used when the extra is absent.
     */
    public static final String             MODE                  = "MODE";
    public static final int                PREVIEW_MODE          = 0;
    public static final int                SELECT_MODE           = 1;
    public static final int                DELETE_MODE           = 2;

    /**
     * Separator used to build the "current/total" page counter text.
     */
    public static final String             XIEGANG               = "/";

    /**
     * Intent extra keys read by onCreate: IMG_LIST_SIZE carries TargetSize entries parallel to the
     * image list, IMG_LIST_HAS_SELECT the already picked items, and SHOW_INDEX the zero-based
     * first page.
     */
    public static final String             IMG_LIST              = "imglist";
    public static final String             IMG_LIST_SIZE         = "imglist_size";
    public static final String             IMG_LIST_HAS_SELECT   = "imglist_has_select";
    public static final String             SHOW_INDEX            = "show_index";
    /**
     * When the USE_MEM_URLS boolean is true, the list is fetched from PhotoUrlStatic under the
     * string stored at USE_MEM_URLS_KEY instead of from IMG_LIST.
     */
    public static final String             USE_MEM_URLS          = "USE_MEM_URLS";
    public static final String             USE_MEM_URLS_KEY      = "USE_MEM_URLS_KEY";

    /**
     * Tracks whether the tap animations last showed or hid the header and footer; it starts false,
     * so the first tap runs the show animations.
     */
    private boolean                        mIsDecShow;

    /**
     * Duration in milliseconds of the header slide and footer fade animations.
     */
    private final static long              ANI_TIME              = 200;

    private Context                        mContext;
    private ImageView                      mBackView;

    private LinearLayout                   mFooterlayout;
    private RelativeLayout                 mHeaderlayout;

    private LinearLayout                   mOriginalLayout;
    private ImageView                      mOriginalImageview;
    private TextView                       mOriginalTextView;



    private TextView                       mPagerSelected;
    private TextView                       mCommit;
    private ImageView                      mCheckbox;
    private ImageView                      mDeleteimg;
    private ViewPager                      mPager;
    private ImagePagerAdapter              mImagePagerAdapter;

    private ArrayList<String>              mAllDataList;         // 所有的data
    /**
     * Optional sizes indexed like mAllDataList; when the list is null or an entry is null,
     * instantiateItem measures a local file instead.
     */
    private ArrayList<TopicLocaL.TargetSize> mAllDataSize;

    /**
     * Holds the same picked sources as mSelect for fast lookup; both must be changed together.
     */
    private HashSet<String>                mSelecthash;
    /**
     * Ordered list of picked sources that sendResult broadcasts.
     */
    private ArrayList<String>              mSelect;

    private int                            mMode;
    /**
     * Index of the page on screen; it is updated on every page change and read by the selection
     * and checkbox code.
     */
    private int                            mPosition;

    /**
     * Reads the inputs, applies the mode layout, and builds the pager only when the list is
     * non-empty; with a null or empty list the pager gets no adapter and the checkbox gets no
     * listener.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.ac_image_pager);
        mContext = this;
        mBackView = (ImageView) findViewById(R.id.btn_back);
        mBackView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPagerSelected = (TextView) findViewById(R.id.pager_selected);
        mPagerSelected.setVisibility(View.INVISIBLE);
        mCommit = (TextView) findViewById(R.id.commit);
        mCheckbox = (ImageView) findViewById(R.id.select);
        mDeleteimg = (ImageView) findViewById(R.id.delete);
        mHeaderlayout = (RelativeLayout) findViewById(R.id.header);
        mFooterlayout = (LinearLayout) findViewById(R.id.footer);

        mOriginalLayout = (LinearLayout) findViewById(R.id.original_layout);
        mOriginalImageview = (ImageView) findViewById(R.id.originalcheck);
        mOriginalTextView = (TextView) findViewById(R.id.originaltext);


        boolean ismemedata = getIntent().getBooleanExtra(USE_MEM_URLS, false);
        if (ismemedata) {
            String key = getIntent().getStringExtra(USE_MEM_URLS_KEY);
            mAllDataList = (ArrayList<String>) PhotoUrlStatic.getInstance().getData(key);
        } else {
            mAllDataList = getIntent().getStringArrayListExtra(IMG_LIST);
        }
        mPosition = getIntent().getIntExtra(SHOW_INDEX, 0);
        // May be null; instantiateItem checks for that before indexing it.
        mAllDataSize = getIntent().getParcelableArrayListExtra(IMG_LIST_SIZE);
        mMode = getIntent().getIntExtra(MODE, SELECT_MODE); // 这里默认的是选择模式

        // The mode layout is applied even when the image list turns out to be empty.
        doDeleteView();

        mSelecthash = new HashSet<String>();

        if (mAllDataList != null && mAllDataList.size() > 0) {
            // When no prior selection is passed, every image starts out selected; for example, 3
            // images with no extra give 3 picks. Otherwise only the passed entries are copied into
            // the hash set.
            mSelect = getIntent().getStringArrayListExtra(IMG_LIST_HAS_SELECT);
            if (mSelect == null) {
                mSelect = new ArrayList<String>();
                for (int i = 0; i < mAllDataList.size(); i++) {
                    mSelecthash.add(mAllDataList.get(i));
                    mSelect.add(mAllDataList.get(i));
                }
            } else {
                for (int i = 0; i < mSelect.size(); i++) {
                    mSelecthash.add(mSelect.get(i));
                }
            }
            // Must run after mSelecthash is filled, since the button text shows its size.
            changeCommitText();
            mPager = (ViewPager) findViewById(R.id.pager);

            mImagePagerAdapter = new ImagePagerAdapter(mAllDataList);
            mPager.setAdapter(mImagePagerAdapter);
            mPager.setCurrentItem(mPosition);

            // The counter is one-based, so start index 2 of 5 images reads 3/5.
            String posi = (mPosition + 1) + XIEGANG + mAllDataList.size();
            mPagerSelected.setText(posi);

            // mPosition is updated first because refreshImage and setOriginalText read it for the
            // newly shown page.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    mPosition = arg0;
                    String posi = (arg0 + 1) + XIEGANG + mAllDataList.size();
                    mPagerSelected.setText(posi);
                    refreshImage(mPosition);
                    setOriginalText(mPosition);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            // Draws the checkbox and size label for the start page too, matching what the page
            // listener does on later pages.
            refreshImage(mPosition);
            setOriginalText(mPosition);

            // 这个check只有两种模式 一种是选择 一种是不选择
            mCheckbox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectCurrentPositionImage();
                }
            });

        }
    }

    /**
     * Shows one of two check drawables according to the original-quality flag, which is read from
     * and written to PhotoUrlStatic rather than held in this activity.
     */
    private void setOriginalImageview() {

        if (PhotoUrlStatic.getInstance().getIsOriginal()) {
            mOriginalImageview.setImageResource(R.drawable.wave_check6);
        } else {
            mOriginalImageview.setImageResource(R.drawable.wave_check5);
        }
    }

    /**
     * Labels the original option with the formatted file size of the image at position; a negative
     * position leaves the label unchanged.
     */
    private void setOriginalText(int position) {

        if (position >= 0) {
            mOriginalTextView.setText( getString(R.string.original) + "(" + FileUtil.getFileSizeFormat(mAllDataList.get(position)) + ")");
        }
    }

    /**
     * Toggles the pick state of the current image. Deselecting removes it from both structures and
     * broadcasts the unselect. Selecting is refused with a toast when it would go past
     * PhotoUrlStatic's limit: with limit 9 and 9 picked, the tenth tap shows the max toast and
     * changes nothing.
     */
    private void selectCurrentPositionImage() {
        String url = mAllDataList.get(mPosition);
        if (mSelecthash.contains(url)) {

            mSelecthash.remove(url);
            mSelect.remove(mAllDataList.get(mPosition));
            PhotoBroadcastLocal.sendPhotoMidunSelectBroadcast(mContext, url);
        } else {
            if (mSelecthash.size() + 1 > PhotoUrlStatic.getInstance().getLastNum()) {
                TopicLocaL.showMaxToast(mContext);
                return;
            }
            mSelecthash.add(url);
            mSelect.add(mAllDataList.get(mPosition));

            PhotoBroadcastLocal.sendPhotoMidSelectBroadcast(mContext, url);

        }
        // Both the checkbox drawable and the send count are redrawn after either branch.
        refreshImage(mPosition);
        changeCommitText();
    }

    /**
     * Broadcasts the ordered selection before closing the chooser activity and then this one.
     */
    private void sendResult() {
        PhotoBroadcastLocal.sendPhotoListSelectBroadcast(mContext, mSelect);
        // 关闭两个activity
        PhotoChooseActivity.finishSelf(mContext);
        finish();
    }

    /**
     * Sets up the views per mode: preview hides header and footer, select shows the send button
     * and original toggle, and delete hides the footer and shows the delete icon. Any other mode
     * value leaves the layout as inflated.
     */
    private void doDeleteView() {
        if (mMode == PREVIEW_MODE) {
            mFooterlayout.setVisibility(View.GONE);
            mHeaderlayout.setVisibility(View.GONE);
        } else if (mMode == SELECT_MODE) {
            mDeleteimg.setVisibility(View.INVISIBLE);
            mCommit.setVisibility(View.VISIBLE);
            mCommit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With nothing picked, sending first tries to pick the current image, then
                    // waits 300 ms on the main handler before sending, so the sent list normally
                    // holds that one image.
                    if (mSelect.size() == 0) {
                        // 取消按钮 如果这个时候要提交选择的数据的话 应该是返回的这一张图片
                    	selectCurrentPositionImage();
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            	sendResult();
                            }
                         }, 300);
                    } else {
                        sendResult();
                    }
                }
            });

            mOriginalLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the shared flag first so setOriginalImageview reads the new value.
                    PhotoUrlStatic.getInstance().setIsOriginal(!PhotoUrlStatic.getInstance().getIsOriginal());
                    setOriginalImageview();
                }
            });

            setOriginalImageview();

        } else if (mMode == DELETE_MODE) {
            mFooterlayout.setVisibility(View.GONE);
            mDeleteimg.setVisibility(View.VISIBLE);
            mCommit.setVisibility(View.INVISIBLE);
            mDeleteimg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Chooses the checked or unchecked drawable from whether the image at mPosition is in
     * mSelecthash.
     */
    private void refreshImage(int position) {
        if (mSelecthash.contains(mAllDataList.get(mPosition))) {
            mCheckbox.setImageDrawable(getResources().getDrawable(R.drawable.wave_check2));
        } else {
            mCheckbox.setImageDrawable(getResources().getDrawable(R.drawable.wave_check3));
        }
    }

    /**
     * Builds one page per source, sized to fit the screen, and wires taps and the save button
     * according to mMode.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater    inflater;

        ImagePagerAdapter(ArrayList<String> image) {
            images = image;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Each page's target size comes from the passed sizes or the file's own bounds, fitted to
         * the screen by TopicLocaL.calculateTargetSize.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            TextView saveView = (TextView) imageLayout.findViewById(R.id.save);
            TopicLocaL.TargetSize size = null;
            final String url = images.get(position);

            int height = DisplayUtil.getScreenHeight();
            int width = DisplayUtil.getScreenWidth();

            // A passed size is used when one exists for this position. Otherwise a local file is
            // decoded with inJustDecodeBounds, which fills outWidth and outHeight without loading
            // pixels. A remote URL with no passed size keeps size null.
            if (mAllDataSize != null && mAllDataSize.get(position) != null) {
                size = mAllDataSize.get(position);
                size = TopicLocaL.calculateTargetSize(width, height, size.mTargetw, size.mTargeth);
            } else {
                if (!url.contains("http://") && !url.contains("https://")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inScaled = false;
                    BitmapFactory.decodeFile(images.get(position), options);
                    int orgWidth = options.outWidth;
                    int orgHeight = options.outHeight;
                    size = TopicLocaL.calculateTargetSize(width, height, orgWidth, orgHeight);
                }
            }

            // Without a computed size, both target sides fall back to the screen width.
            int targetw = DisplayUtil.getScreenWidth();
            int targeth = DisplayUtil.getScreenWidth();
            if (size != null) {
                targetw = size.mTargetw;
                targeth = size.mTargeth;
            }

            // Local paths load through LocalPhotoLoader as ORIGINAL bitmaps resized to the target,
            // while http and https URLs go through ImageService; an empty source gets no image
            // request.
            if (!TextUtils.isEmpty(url)) {
                if (!url.contains("http://") && !url.contains("https://")) {
                    Request request = new Request.Builder(images.get(position), R.drawable.wave_default_error)
                            .setBitmapType(Request.ORIGINAL).resize(targetw, targeth).build();
                    LocalPhotoLoader.getInstance().intoView(imageView, request);
                } else {
                    ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                    imageService.bindImage(imageView, images.get(position), R.drawable.wave_default_error, targetw,
                            targeth);
                }
            }
            view.addView(imageLayout, 0);
            // Outside preview, a tap toggles header and footer using mIsDecShow and the save
            // button stays hidden. In preview, a tap closes the screen and the save button
            // downloads this page's url.
            if (mMode != PREVIEW_MODE) {
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if (mIsDecShow) {
                            headerViewHide();
                            footerViewHide();
                            mIsDecShow = false;
                        } else {
                            headerViewShow();
                            footerViewShow();
                            mIsDecShow = true;
                        }
                    }
                });
                saveView.setVisibility(View.INVISIBLE);
            } else {
                saveView.setVisibility(View.VISIBLE);
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        PreViewActivity.this.finish();
                    }
                });

                saveView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        saveBitmapToSystemPhoto(url);
                    }
                });
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every page as changed on
         * notifyDataSetChanged, so pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * No adapter state is kept across restores; pages are rebuilt from the list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Shows the send label followed by picked count and limit, so 2 picks with limit 9 give the
     * label plus "2/9"; with nothing picked only the label is shown.
     */
    private void changeCommitText() {
        if (mSelecthash.size() > 0) {
            mCommit.setText(mContext.getString(R.string.send) + mSelecthash.size() + "/"
                    + PhotoUrlStatic.getInstance().getLastNum());
        } else {
        	mCommit.setText(mContext.getString(R.string.send));
        }
    }

    /**
     * Runs the download on AliThreadPool so network and file I/O stay off the main thread; results
     * are reported by toasts posted through Handler_.
     */
    private void saveBitmapToSystemPhoto(final String urlstr) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DownFile(urlstr);
            }
        });
    }

	/**
	 * Downloads urlstr into a timestamp-named .jpg in a fixed folder under the external storage
	 * root, creating the folder if needed. An empty url shows the failure toast at once. If the
	 * folder still does not exist after mkdirs, nothing is saved and no toast is shown.
	 */
	private void DownFile(final String urlstr) {
		if (TextUtils.isEmpty(urlstr)) {
			Handler_.getInstance().post(new Runnable() {
				public void run() {
					ToastUtil.showToast(R.string.save_fail);
				}
			});
			return;
		}
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"1688SaveImage");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		if (appDir.exists()) {
			String fileName = System.currentTimeMillis() + ".jpg";
			File tempFile = new File(appDir, fileName);
			InputStream is = null;
			OutputStream os = null;
			boolean saved = false;
			try {
				URL url = new URL(urlstr);
				URLConnection conn = url.openConnection();
				// Ten second connect and read timeouts; the bytes are read from conn itself.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.connect();
				is = new BufferedInputStream(conn.getInputStream());
				os = new FileOutputStream(tempFile);
				// Copies in 10 KB chunks, flushing after each write.
				byte[] data = new byte[1024 * 10];
				int count = -1;
				while ((count = is.read(data)) != -1) {
					os.write(data, 0, count);
					os.flush();
				}
				// Set only after the whole stream is copied, so an exception mid-copy leaves it
				// false.
				saved = true;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// A failed copy deletes the partial file before the failure toast is posted.
			if (!saved) {
				tempFile.delete();
				Handler_.getInstance().post(new Runnable() {
					public void run() {
						ToastUtil.showToast(R.string.save_fail);
					}
				});
				return;
			}
			// The file is checked as an image by reading its dimensions; only then is the media
			// scanner told about it and the saved toast shown. Null dimensions give no toast at
			// all.
			try {
				boolean ret = ImageUtils
						.getBitmapDims(tempFile.getAbsolutePath()) != null;
				if (ret) {
					mContext.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.parse("file://" + tempFile.getAbsolutePath())));

					Handler_.getInstance().post(new Runnable() {
						public void run() {
							ToastUtil.showToast(R.string.hase_save);
						}
					});
				}
			} catch (Exception e) {
				Handler_.getInstance().post(new Runnable() {
					public void run() {
						ToastUtil.showToast(R.string.save_fail);
					}
				});
			}
		}
	}

    /**
     * Slides the header up by its own height so it leaves through the top edge.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void headerViewHide() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mHeaderlayout, "Y", -1 * mHeaderlayout.getHeight());
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    /**
     * Slides the header back to Y 0.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void headerViewShow() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mHeaderlayout, "Y", 0);
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    /**
     * Fades the footer in; the footer stays laid out and only its opacity changes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void footerViewShow() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mFooterlayout, "Alpha", 1f);
        anim.setDuration(ANI_TIME);
        anim.start();
    }
    /**
     * Fades the footer out while its layout space stays in place.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void footerViewHide() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mFooterlayout, "Alpha", 0f);
        anim.setDuration(ANI_TIME);
        anim.start();
    }
}
