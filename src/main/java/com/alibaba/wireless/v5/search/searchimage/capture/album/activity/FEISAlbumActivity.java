/*
 * Lets the user pick one image from the device's MediaStore image library, grouped into folders,
 * and opens the image search page with it. On creation it merges launch extras with URI
 * parameters, shows a loading state, and starts a background query, right away or after a
 * storage-read permission grant on Android M and above. The query builds the folder list and
 * chooses the folder to show first. The grid shows that folder's images, and a slide-up folder
 * list, tracked by mLayoutMode, switches the grid to another folder. The last shown folder's path
 * is saved in preferences so the next visit reopens it.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.album.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.v5.search.searchimage.capture.SearchCaptureManger;
import com.alibaba.wireless.v5.search.searchimage.capture.album.AlbumUtils;
import com.alibaba.wireless.divine_imagesearch.capture.album.FolderAdapter;
import com.alibaba.wireless.v5.search.searchimage.capture.album.FolderItem;
import com.alibaba.wireless.divine_imagesearch.capture.album.ImageAdapter;
import com.alibaba.wireless.v5.search.searchimage.capture.album.ImageItem;
import com.alibaba.wireless.v5.search.searchimage.capture.album.ImageLoader;
import com.alibaba.wireless.v5.search.searchimage.capture.util.UriUtil;
import com.cyrarex.imagesearch.utils.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FEISAlbumActivity extends V5BaseActivity implements View.OnClickListener {
	public static final String TAG = "FEISAlbumActivity";
	public static final String PAGE_NAME = "PhotoSearchAlbum";

    public static final String EXTRA_IMAGE_ID = "album_image_id";
    public static final String EXTRA_IMAGE_PATH = "album_image_path";
    public static final String EXTRA_IMAGE_ORIENTATION = "album_image_orientation";
    public static final String EXTRA_IMAGE_FOLDER = "album_image_folder";
    private static final String FOLDER_KEY = "album_last_folder";
    public static final String PARAM_SEARCH = "search";
	
	/**
	 * Which panel has focus: ALBUM while only the grid is shown, FOLDER while the folder list
	 * overlay is open; the back key and back button use it to choose between closing the list and
	 * finishing.
	 */
	enum LayoutMode {
		ALBUM, // 展示相册
		FOLDER // 展示文件夹
	}

	private LayoutMode mLayoutMode = LayoutMode.ALBUM;
	private View mFolderListContainer = null;
	private GridView mGridView;
	private TextView mFolderLabel = null;
	private View mShowFolders = null;
	/**
	 * Kept so onDestroy can cancel the scan; the row loop checks isCancelled between rows.
	 */
	private AsyncTask<Void, Void, FolderItem> mQueryTask;
	/**
	 * Filled by the query task on a background thread; index 0 is the all-images folder.
	 */
	private List<FolderItem> mFolders;
	private Dialog mProgressDialog;
    /**
     * Launch extras merged with URI-parsed parameters; read by enterTrack and handed on, with
     * "from" added, by doSearch.
     */
    private Bundle mUriParams;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(createCommonContentView(getLayoutInflater().inflate(R.layout.feis_activity_album, null)));

        parseUriParams();

		mGridView = (GridView) findViewById(R.id.gridview);
		View back = findViewById(R.id.back);
		mFolderLabel = (TextView) findViewById(R.id.folder_label);
		mShowFolders = findViewById(R.id.folders);
		// Stays disabled until the query task's onPostExecute, because showFolderList reads
		// mFolders, which only that task fills.
		mShowFolders.setEnabled(false);

		mShowFolders.setOnClickListener(this);
		back.setOnClickListener(this);

		// 获得选择的图片数据
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageAdapter adapter = (ImageAdapter) parent.getAdapter();
				// Marks the tapped cell in the adapter before the list is closed and the search
				// starts.
				adapter.select((GridView) parent, position);

				hideFolderList();
				finishPicking(position);
			}
		});

		// Set up before showAlbum creates the first ImageAdapter.
		ImageLoader.getInstance().init(getApplication());

        // The loading state is cleared by dismissCommon in the query task's onPostExecute, on both
        // the finishing and the normal path.
        showLoading();

        // From M on, storage read is a runtime permission, so the query starts only from the grant
        // callback; below M it starts at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            permissionGrant();
        }else{
            showAlbumTask();
        }
	}

    private void parseUriParams(){
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // URI parameters are merged over the extras; putAll replaces matching keys, so a
                // URL value wins over an extra of the same name. A parsing failure is ignored,
                // leaving whatever extras were already read.
                mUriParams = intent.getExtras();
                    // 对于h5跳转到该界面，需要从URL里面拿参数
                    Bundle params = UriUtil.parseIntentURI(getIntent());
                    if (mUriParams == null) {
                        mUriParams = params;
                    } else {
                        mUriParams.putAll(params);
                    }
            } catch (Exception e) {
            }
        }
    }

    private void showAlbumTask(){
        mQueryTask = new AsyncTask<Void, Void, FolderItem>() {

            @Override
            protected FolderItem doInBackground(Void... params) {
                String[] projection = new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.ORIENTATION};
                Cursor cursor = null;
                try {
                    // Sorted by DATE_ADDED descending, and images are added in row order, so
                    // newest images come first in every list built below. A query failure leaves
                    // cursor null.
                    cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                } catch (Exception e) {
                }
                // Replaced on each run; the all-images folder always comes first.
                mFolders = new ArrayList<FolderItem>();
                FolderItem allImageFolder = new FolderItem("/所有图片");
                mFolders.add(allImageFolder);
                List<ImageItem> allImages = new ArrayList<ImageItem>();
                // Query failed: only the empty all-images folder is offered, already selected.
                if (cursor == null) { //异常，未取回任何数据
                    allImageFolder.setSelected(true);
                } else if (cursor.moveToFirst()) {
                    FolderItem paitaoFolder = new FolderItem("/拍立淘");
                    HashMap<String, FolderItem> folders = new HashMap<String, FolderItem>();
                    // The cursor is already on the first row, so each pass reads the current row
                    // and then advances; it stops on cancellation or when moveToNext finds no
                    // further row.
                    while(!isCancelled()){
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						// Rows with an empty path, or rejected by AlbumUtils.imageTooSmall, go
						// into no folder at all.
						if( !TextUtils.isEmpty(path) && !AlbumUtils.imageTooSmall( path) ){
							int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
							ImageItem image = new ImageItem(id, path,orientation);
							allImages.add(image);

							File file = new File(path);
							String parent = file.getParent();
							// Images whose directory ends with "/拍立淘" go to a dedicated folder,
							// e.g. parent "/sdcard/DCIM/拍立淘"; other images are grouped by full
							// parent path, so two directories sharing a last name stay separate.
							if (parent.endsWith("/拍立淘")) {
								paitaoFolder.addChild(image);
							} else if (folders.containsKey(parent)) {
								FolderItem folder = (FolderItem) folders.get(parent);
								folder.addChild(image);
							} else {
								FolderItem folder = new FolderItem(parent);
								folder.addChild(image);
								folders.put(parent, folder);
							}
						}
						if( !cursor.moveToNext() ){
							break;
						}
                    }
                    // Closed only after the loop, so also after a cancelled scan.
                    cursor.close();

                    allImageFolder.addChildren(allImages);
                    if (paitaoFolder.hasChild()) {
                        mFolders.add(paitaoFolder);
                    }
                    // 按文件夹最后更新时间排序
                    List<FolderItem> tmp = new ArrayList<FolderItem>(folders.size());
                    Iterator<Map.Entry<String, FolderItem>> itr = folders.entrySet().iterator();
                    while (itr.hasNext()) {
                        tmp.add(itr.next().getValue());
                    }
                    // Newest directory first by File.lastModified, e.g. times 200 and 100 put the
                    // 200 folder ahead; it compares rather than subtracts, so large millisecond
                    // values cannot overflow an int. Final order: all images, the dedicated folder
                    // if it has images, then these.
                    Collections.sort(tmp, new Comparator<FolderItem>() {
                        @Override
                        public int compare(FolderItem lhs, FolderItem rhs) {
                            long l = new File(lhs.getPath()).lastModified(), r = new File(rhs.getPath())
                                    .lastModified();
                            return l > r ? -1 : (l == r ? 0 : 1);
                        }
                    });
                    mFolders.addAll(tmp);

                    // Value saved by showAlbum. A value containing a separator is matched against
                    // full paths; one without is matched against folder names, the older saved
                    // form. With no match, or nothing saved, the first folder (all images) is
                    // selected.
                    String folder = SPUtil.getString(getApplication(), FOLDER_KEY, "");
                    if (TextUtils.isEmpty(folder)) { // 没有上次选择的文件夹，默认选中第一个
                        mFolders.get(0).setSelected(true);
                        return mFolders.get(0);
                    } else {
                        for (FolderItem f : mFolders) {
                            // 如果是新版，路径比较，兼容老版
                            if (folder.contains(File.separator)) {
                                if (TextUtils.equals(folder, f.getPath())) {
                                    f.setSelected(true);
                                    return f;
                                }
                            } else {
                                if (TextUtils.equals(folder, f.getName())) {
                                    f.setSelected(true);
                                    return f;
                                }
                            }
                        }
                        mFolders.get(0).setSelected(true);
                        return mFolders.get(0);
                    }
                } else {
                    cursor.close();
                    allImageFolder.setSelected(true);
                }
                return allImageFolder;
            }

            @Override
            protected void onPostExecute(FolderItem folder) {
                if( isFinishing() ){
                    dismissCommon();
                }else {

                    mShowFolders.setEnabled(true);
                    showAlbum(folder);
                    dismissCommon();
                }
            }
        };
        // Runs on the thread pool so the scan does not queue behind other serially executed
        // AsyncTasks.
        mQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks for storage read through PermissionHelper with a rationale text; a grant starts the
     * image query, a denial goes to permissionGrantedDenied.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void permissionGrant(){
        PermissionHelper.buildPermissionTask(this,
                new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE })
                .setRationalStr("当您获取图片时需要系统授权相册读取权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        showAlbumTask();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                permissionGrantedDenied();
            }
        }).execute();
    }

    /**
     * Builds the denial message telling the user where in system settings to enable storage
     * access.
     */
    private void permissionGrantedDenied() {
        StringBuilder msg = new StringBuilder("您拒绝了系统授权获取图片权限,将不能正常使用相册功能。");
        msg.append("您可以通过以下操作开启权限以恢复相册功能：\n")
                .append("设置/应用/淘宝/权限/存储空间");

    }

    @Override
    protected void onResume() {
        super.onResume();
        enterTrack();
    }

    /**
     * Runs on every resume; a missing "pssource" parameter is recorded as an empty string.
     */
    private void enterTrack() {
        HashMap<String, String> params = new HashMap<>();
        String pageName = mUriParams.getString("pssource");
        if (TextUtils.isEmpty(pageName)){
            pageName = "";
        }
        params.put("pssource", pageName);
    }

	// 关闭相册
	@Override
	protected void onPause() {
		super.onPause();

		// Stops image loading while the page is not in the foreground.
		ImageLoader.getInstance().stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears cached images and cancels the scan with interruption; the row loop sees
		// isCancelled and onPostExecute is then skipped.
		super.onDestroy();
		ImageLoader.getInstance().clearCache();
		if (mQueryTask != null) {
			mQueryTask.cancel(true);
			mQueryTask = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ImageLoader.getInstance().clearCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported handled: it closes an open folder list first and only finishes
		// from the grid.
		boolean handle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mLayoutMode == LayoutMode.FOLDER) {
				hideFolderList();
			} else {
				finish();
			}
			break;
		default:
			// Non-back keys are handed to the default onKeyDown.
			handle = super.onKeyDown(keyCode, event);
			break;
		}
		return handle;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			if (mLayoutMode == LayoutMode.ALBUM) {
				finish();
			} else if (mLayoutMode == LayoutMode.FOLDER) {
				hideFolderList();
			}
		} else if (v.getId() == R.id.folders) {
			toggleFolderList();
		} else if (v.getId() == R.id.folder_list_container) {
			hideFolderList();
		}
	}

	/**
	 * Closes the folder list, shows the folder's name, saves its path under FOLDER_KEY for the
	 * next query's selection, and gives the grid a fresh adapter over the folder's images.
	 */
	private void showAlbum(FolderItem folder) {
		hideFolderList();

		mFolderLabel.setText(folder.getName());
		SPUtil.setString(getApplication(), FOLDER_KEY, folder.getPath());
		// 设置数据源代码.
		mGridView.setAdapter(new ImageAdapter(this.getApplication(),
				folder.getChildren()));
	}

	/**
	 * Reads the image at the tapped position from the grid's adapter and starts the search with
	 * its path and orientation.
	 */
	private void finishPicking(int position) {
        ImageAdapter adapter = (ImageAdapter) mGridView.getAdapter();
        ImageItem item = adapter.getItem(position);
        long id = item.getId();
        String path = item.getPath();
        int orientation = item.getOrientation();
        Uri uri = item.genUri();

        doSearch(path, orientation);
	}

	/**
	 * 选择文件夹显示相册
	 */
	private void showFolderList() {
		// No-op before any folder exists or when the list is already open. The ViewStub is
		// inflated on the first open only; later opens make the kept container visible and replay
		// the slide-in.
		if (mFolders.size() == 0 || mLayoutMode == LayoutMode.FOLDER) {
			return;
		}

		mLayoutMode = LayoutMode.FOLDER;

		if (mFolderListContainer != null) {
			mFolderListContainer.setVisibility(View.VISIBLE);
			animateFolderList(mFolderListContainer, true);
		} else {
			ViewStub stub = (ViewStub) findViewById(R.id.folder_list_stub);

			mFolderListContainer = stub.inflate();
			// A click on the container goes through onClick, which hides the list.
			mFolderListContainer.setOnClickListener(this);
			animateFolderList(mFolderListContainer, true);

			ListView folderList = (ListView) mFolderListContainer
					.findViewById(R.id.folder_list);
			folderList.setAdapter(new FolderAdapter(getApplication(), mFolders));
			folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 获得选择的文件夹数据
					FolderAdapter adapter = (FolderAdapter) parent.getAdapter();
					FolderItem folder = adapter.getItem(position);

					adapter.select((ListView) parent, position);

					showAlbum(folder);
				}
			});
		}
	}

	/**
	 * Slides the inner list in or out over 200 ms, overriding the resource duration. The list's
	 * visibility is set before animating; the container is hidden only when the slide-out ends, so
	 * the list stays on screen while it moves.
	 */
	private void animateFolderList(final View folderListContainer,
			final boolean in) {
		View list = folderListContainer.findViewById(R.id.folder_list);

		Animation listAnim = AnimationUtils
				.loadAnimation(
						getApplicationContext(),
						in ? R.anim.feis_ani_slide_in_bottom
								: R.anim.feis_ani_slide_out_bottom);
		listAnim.setDuration(200);

		listAnim
				.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						folderListContainer
								.setVisibility(in ? View.VISIBLE : View.GONE);
					}
				});

		list.setVisibility(in ? View.VISIBLE : View.GONE);
		list.startAnimation(listAnim);
	}

	/**
	 * 关闭选择文件夹，将还原到原始相册状态
	 */
	private void hideFolderList() {
		// Nothing to close if the grid already has focus or the list was never inflated.
		if (mLayoutMode == LayoutMode.ALBUM || mFolderListContainer == null) {
			return;
		}

		mLayoutMode = LayoutMode.ALBUM;

		animateFolderList(mFolderListContainer, false);
	}

	private void toggleFolderList() {
		if (mLayoutMode == LayoutMode.ALBUM) {
			showFolderList();
		} else {
			hideFolderList();
		}
	}

	/**
	 * Returns the picked image as RESULT_OK, with the current folder label as EXTRA_IMAGE_FOLDER,
	 * then finishes.
	 */
	private void passResultToCaller(Uri uri, long id, String path,
			int orientation) {
		Intent intent = new Intent();
		intent.setData(uri);
		intent.putExtra(EXTRA_IMAGE_ID, id);
		intent.putExtra(EXTRA_IMAGE_PATH, path);
		intent.putExtra(EXTRA_IMAGE_ORIENTATION, orientation);
		intent.putExtra(EXTRA_IMAGE_FOLDER, mFolderLabel.getText());

		setResult(RESULT_OK, intent);
        finish();
	}

    /**
     * Adds "from" = 10 to the shared parameter bundle, opens the search page, closes this
     * activity, and plays a push-left entry animation with no exit animation.
     */
    private void doSearch(String path, int orientation){
        mUriParams.putInt("from", 10);
        SearchCaptureManger.showSearchPage(this, path, orientation, mUriParams);
        finish();
        overridePendingTransition(R.anim.push_left_in, 0);
    }
}
