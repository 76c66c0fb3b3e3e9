package com.taobao.message.uikit.media.query;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.ui.multi.common.PhotoSelector;
import com.alibaba.wireless.R;
import com.taobao.message.kit.util.AppOpsUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.media.query.dao.ImageBucketDAO;
import com.taobao.message.uikit.media.query.dao.ImageDAO;
import com.taobao.message.uikit.media.query.dao.MediaDAOManager;
import com.taobao.message.uikit.media.query.dao.MediaDAOType;
import com.taobao.message.uikit.media.query.dao.MediaVO;
import com.taobao.message.uikit.media.query.dao.VideoBucketDAO;
import com.taobao.message.uikit.media.query.dao.VideoDAO;
import com.taobao.message.uikit.media.query.dao.VideoVO;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoChooseHelper {
  final String TAG = "PhotoChooseHelper";
  /**
   * Created eagerly at class load, so the constructor, and with it the scheme handler
   * registration, runs only once per process.
   */
  private static PhotoChooseHelper instance = new PhotoChooseHelper();
  /**
   * Taken from Env first and from Phenix when Env throws or yields null; the Phenix fallback can
   * still be null.
   */
  private Context applicationContext;
  /**
   * Resolved once at class load; if Phenix has no context yet, the built-in literal is used
   * instead of the resource string.
   */
  public static final String ALL_PIC_BUCKET_NAME =
    Phenix.instance().applicationContext() == null ? "图片和视频":
        Phenix.instance().applicationContext().getString(R.string.aliwx_photo_video);

  public static final String VIDEO_BUCKET_NAME =
    Phenix.instance().applicationContext() == null ? "视频":
        Phenix.instance().applicationContext().getString(R.string.aliwx_video);
  /**
   * Key of the single bucket that getVideoListPage puts every video into, whatever album the video
   * came from.
   */
  public static final String VIDEO_BUCKET_ID = "wx_video_bucket";
  public static final String CONTENT_SCHEME = "content://";
  /**
   * Thumbnail URIs with this prefix carry a JSON-encoded VideoVO and are resolved by the handler
   * registered in the constructor.
   */
  public static final String VIDEO_SCHEME = "video://";
  //一个缓存池，缓存图片的原始地址
  private HashMap<String, String> originPicMap = new HashMap<>();
  //一个按照相册缓存图片的缓存池
  private List<ImageBucket> bucketList = new ArrayList<>();
  /**
   * Append-only record of every image created by getImageListPage; cleared only by recycle.
   */
  private List<ImageItem> imageItemList = new ArrayList<>();
  private List<VideoItem> videoItemList = new ArrayList<>();

  /**
   * Keyed by bucket id and kept in step with bucketList, so a bucket is added to the list only
   * when its id is missing here.
   */
  private Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
  private HashMap<String, VideoItem> videoItemPicList = new HashMap<>();

  /**
   * Dedupes images across pages by media id: a row seen again reuses this object instead of being
   * added to buckets twice.
   */
  private HashMap<Long, ImageItem> imageItemMap = new HashMap<Long, ImageItem>();
  /**
   * Holds VideoItem objects under the wider ImageItem type; getVideoListPage casts them back when
   * reusing a cached entry.
   */
  private HashMap<Long, ImageItem> videoItemMap = new HashMap<Long, ImageItem>();
  /**
   * Process-wide cache of the thumbnail subquery; it stays empty while the fallback projection is
   * in use, so the probe runs again.
   */
  private static String ImageThumbnailSql = "";
  /**
   * Table name used to qualify _id inside the image thumbnail subquery.
   */
  public static String IMAGE_TABLE_NAME = "images";

  /**
   * Maps a video file path to the absolute thumbnail path found by the scheme handler; concurrent
   * because the handler writes it without holding this helper's lock.
   */
  private Map<String, String> video2PathMap = new ConcurrentHashMap<>();
  private List<String> mSelectedList;
  /**
   * Orders newest first by dateAdded; on equal dates videos come before images, then higher id
   * first. Example: an image id 9 and a video id 5, both dated 100, sort video first; two images
   * dated 100 with ids 7 and 9 sort 9 first.
   */
  public static final Comparator<ImageItem> orderComparator = new Comparator<ImageItem>() {
    @Override
    public int compare(ImageItem lhs, ImageItem rhs) {

      // Operands are swapped (rhs before lhs) to get descending order.
      int result = Long.valueOf(rhs.getDateAdded()).compareTo(Long.valueOf(lhs.getDateAdded()));

      if (result != 0) {
        return result;
      } else {
        if (lhs instanceof  VideoItem && !(rhs instanceof  VideoItem)) {
          return -1;
        } else if (rhs instanceof VideoItem && !(lhs instanceof VideoItem)) {
          return 1;
        }
        return Long.valueOf(rhs.getImageId()).compareTo(Long.valueOf(lhs.getImageId()));
      }
    }
  };

  private PhotoChooseHelper() {
    mSelectedList = new ArrayList<>();
    // Env.getApplication may throw; the error is logged and the Phenix context is tried instead.
    try {
      applicationContext = Env.getApplication();
    } catch (Throwable e) {
      MessageLog.e(TAG, e);
    }
    if (null == applicationContext) {
      applicationContext = Phenix.instance().applicationContext();
    }
    Phenix.instance().registerLocalSchemeHandler(new LocalSchemeHandler() {
      private final String[] PATH_PROJECTION = {
          MediaStore.Video.Thumbnails.DATA
      };

      // Limits the thumbnail lookup to MINI_KIND rows for one video id.
      private final String PATH_SELECTION = MediaStore.Video.Thumbnails.KIND + " = "
          + MediaStore.Video.Thumbnails.MINI_KIND + " AND "
          + MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";

      @Override
      public boolean isSupported(String scheme) {
        if (scheme != null && scheme.startsWith(VIDEO_SCHEME)) {
          return true;
        }
        return false;
      }

      @Override
      @SuppressLint("NewApi")
      public ResponseData handleScheme(String uriString) throws IOException {
        // The rest of the URI is the JSON from VideoVO.toJsonString; if parsing fails, vo keeps
        // its defaults and the lookup still runs with them.
        String videoPath = uriString.substring(VIDEO_SCHEME.length());

        VideoVO vo = new VideoVO();
        JSONObject jsonObject = null;
        try {
          jsonObject = new JSONObject(videoPath);
          vo.id = jsonObject.optLong("id");
          vo.path = jsonObject.optString("path");
          vo.thumbnailPath = jsonObject.optString("thumbnailPath");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        InputStream stream = null;
        Cursor cursor = null;
        Uri uri = null;

        try {
          // Looks for a thumbnail the provider already knows about before generating one.
          cursor= Phenix.instance().applicationContext().getContentResolver().query(
              MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PATH_PROJECTION, PATH_SELECTION, new String[]{ vo.id + "" }, null
          );
          String path = "";
          if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(0);
          }
          // createThumbnailForVideo returns "" on skip or failure, so path can still be empty
          // after this.
          if (TextUtils.isEmpty(path)) {
            path = createThumbnailForVideo(vo);
          }
          // A missing or zero-length file, including the File built from an empty path, triggers a
          // second generation attempt.
          File file = new File(path);
          if (file.exists() && file.length() > 0) {
            uri = Uri.fromFile(file);
          } else {
            File file2 = new File(createThumbnailForVideo(vo));
            uri = Uri.fromFile(file2);
            file = file2;
          }

          // Caches the result so getThumbnailPathByVideoPath can answer for this video without a
          // query.
          if (file != null && file.exists() && !TextUtils.isEmpty(vo.path)) {
            video2PathMap.put(vo.path, file.getAbsolutePath());
          }
        } finally {
          // The cursor is closed before the file stream is opened below.
          if (cursor!=null) {
            cursor.close();
          }
        }
        if (uri != null) {
          stream = Phenix.instance().applicationContext().getContentResolver().openInputStream(uri);
        }
        // available() on the opened stream serves as the length reported to Phenix.
        return new ResponseData(stream, stream.available());
      }
    });
  }

  public static PhotoChooseHelper getHelper() {
    return instance;
  }

  /**
   * Runs under the instance lock so no page load is mid-way; originPicMap, videoItemPicList and
   * the static ImageThumbnailSql are kept.
   */
  public synchronized void recycle() {
    video2PathMap.clear();
    mSelectedList.clear();
    bucketList.clear();
    bucketMap.clear();
    imageItemList.clear();
    videoItemList.clear();
    imageItemMap.clear();
    videoItemMap.clear();
  }

  /**
   * Builds a correlated subquery column that returns the first videothumbnails _data whose
   * video_id matches the row's _id, aliased as thumbnailpath; used only in the pre-Android-Q
   * projection.
   */
  private String createVideoThumbnailSql() {
    String thumbnailName = "th";
    StringBuilder sb = new StringBuilder();
    sb.append("(SELECT ");
    sb.append(thumbnailName);
    sb.append(".");
    sb.append(MediaStore.Video.Thumbnails.DATA);
    sb.append(" FROM videothumbnails as ");
    sb.append(thumbnailName);
    sb.append(" where ");
    sb.append(thumbnailName);
    sb.append(".");
    sb.append(MediaStore.Video.Thumbnails.VIDEO_ID);
    sb.append("=video.");
    sb.append(MediaStore.Video.Media._ID);
    sb.append(" limit 1)");
    sb.append(" as ");
    sb.append("thumbnailpath");
    return sb.toString();
  }


  /**
   * Returns an absolute thumbnail path or "" when the extension is skipped, no bitmap is produced,
   * saving fails or anything is thrown; the bitmap is recycled in finally on every path.
   */
  public String createThumbnailForVideo(VideoVO vo) {
    LocalLog.i(TAG, "开始缩略图创建,path=" + vo.path);
    Bitmap bitmap = null;
    try {
      // These extensions are matched case-sensitively, so only the exact spellings listed are
      // skipped.
      if (!TextUtils.isEmpty(vo.path) && (vo.path.endsWith(".m4v") ||
              vo.path.endsWith(".VOB") || vo.path.endsWith(".vob")
              || vo.path.endsWith(".M4V") || vo.path.endsWith(".ts"))) {
        return "";
      } else {
        bitmap =
                MediaStore.Video.Thumbnails.getThumbnail(applicationContext.getContentResolver(), vo.id,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
        if(bitmap != null){
          if (TextUtils.isEmpty(vo.thumbnailPath)) {
            File parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    ".thumbnails");
            // Evaluates as (exists and is directory) or mkdirs, so the directory is created only
            // when missing.
            if(parentDir.exists() && parentDir.isDirectory() || parentDir.mkdirs()) {
              // Naming the file by the MD5 of the video path gives each video a stable file that
              // getThumbnailPathByVideoPath rebuilds the same way.
              File setPath = new File(parentDir.getAbsolutePath(), MD5Util.getInstance().getMD5String(vo.path));
              if(saveBitmapToFile(bitmap, setPath)){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Thumbnails.VIDEO_ID, vo.id);
                values.put(MediaStore.Images.Thumbnails.DATA, setPath.getAbsolutePath());
                values.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);
                // Registering the new file with the thumbnail provider is skipped on Android Q and
                // later as reported by AppOpsUtil; the file is still written and returned.
                if (!AppOpsUtil.isAndroidQ()) {
                  applicationContext.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
                }
                LocalLog.i(TAG, "缩略图地址不存在 主动缩略图创建成功 " + setPath.getAbsolutePath());
                return setPath.getAbsolutePath();
              } else {
                LocalLog.i(TAG, "缩略图创建失败,path=" + vo.path);
              }
            }
          } else {
            // A provider-known path that already holds a non-empty file is returned without
            // rewriting, since saveBitmapToFile treats it as success.
            File setPath = new File(vo.thumbnailPath);
            if (saveBitmapToFile(bitmap, setPath)) {
              LocalLog.i(TAG, "缩略图地址存在 主动缩略图创建成功 " + vo.thumbnailPath);
              return vo.thumbnailPath;
            } else {
              LocalLog.i(TAG, "缩略图创建失败,path=" + vo.path);
            }
          }
        } else {
          LocalLog.i(TAG, "createThumbnailForVideo bitmap is null ");
        }
      }
    } catch (Exception e) {
      LocalLog.i(TAG, "缩略图创建失败,e=" + e.toString() + ",path=" + vo.path);
      return "";
    } catch (Error error) {
      LocalLog.i(TAG, "缩略图创建失败,e=" + error.toString() + ",path=" + vo.path);
      return "";
    } finally {
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
    return "";
  }

  /**
   * An existing non-empty file counts as success without being rewritten; a failed write is
   * removed. Null arguments return false.
   */
  public boolean saveBitmapToFile(Bitmap bitmap, File saveFile){
    if(bitmap != null && saveFile != null){
      if (saveFile.exists() && saveFile.length() > 0){
        return true;
      }
      try {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
        // PNG is lossless, so the quality value 100 has no effect.
        boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.close();
        if (!compressed) {
          saveFile.delete();
          return false;
        }
      } catch (IOException ioe) {
        Log.e(TAG, "failed to save frame", ioe);
        saveFile.delete();
        return false;
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * 查询图片缩略图的字符串
   */
  @WorkerThread
  private String createImageThumbnailSql() {
    // The result is cached in a static field, so the probe query runs at most once per process
    // unless it yields the fallback.
    if (!TextUtils.isEmpty(ImageThumbnailSql)) {
      return ImageThumbnailSql;
    }

    // Only the successful probe result is cached; the fallback below is returned without caching.
    if (isTableNameImagesValid()) {
      ImageThumbnailSql = "(SELECT th._data FROM thumbnails as th where th.image_id=" +
          IMAGE_TABLE_NAME + "._id limit 1)" + " as " + "thumbnailpath";
    } else {
      LocalLog.i(TAG, "createImageThumbnailSql use _id as thumbnailpath");
      // Aliasing _id as thumbnailpath makes the column equal the id string, which getImageListPage
      // detects and replaces with the image path.
      return MediaStore.Images.Media._ID + " as " + "thumbnailpath";
    }
    LocalLog.i(TAG, "createImageThumbnailSql ImageThumbnailSql=" + ImageThumbnailSql);
    return ImageThumbnailSql;
  }

  /**
   * 判断 images 是否是一个有效的表名
   */
  @WorkerThread
  private boolean isTableNameImagesValid() {
    // With no context the probe is skipped and the table name is assumed valid.
    if (null != applicationContext) {
      Cursor cursor = null;
      try {
        // Selects the table-qualified column "images._id" and smuggles "limit 1" into the sort
        // order; a provider that rejects the qualified name throws, which counts as invalid.
        cursor = applicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{"images._id"}, null, null, MediaStore.Images.Media._ID + " limit 1");
        // An empty images table also returns false, so the fallback is used and the probe repeats
        // on the next call.
        if (cursor.getCount() > 0) {
          LocalLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=true");
          return true;
        } else {
          LocalLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
          return false;
        }
      } catch (Exception e) {
        LocalLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
        return false;
      } catch (Error error) {
        LocalLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
        return false;
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return true;
  }

  public List<ImageBucket> getImageAndVideoBucketList(boolean refreshImageBucketList,
                                                      boolean refreshVideoBucketList) {
    // Without an image refresh the current list is returned as is, with no query and no lock.
    if (!refreshImageBucketList) {
      return bucketList;
    }
    synchronized (this) {
      // 相当于DISTINCT，sqlite在处理DISTINCT的时候相当于执行GROUP BY
      String[] projection = new String[]{
              MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
              "count(" + MediaStore.Images.Media._ID + ")" + " as " + "count",
      };
      // The unbalanced parentheses rely on the provider wrapping the selection in parentheses,
      // yielding "(bucket_id IS NOT NULL) GROUP BY (bucket_id)" so each bucket appears once with
      // its row count.
      String where = new StringBuilder().append(MediaStore.Images.Media.BUCKET_ID).append(" IS NOT NULL)")
              .append(" GROUP BY ").append("(").append(MediaStore.Images.Media.BUCKET_ID)
              .toString();
      List<ImageBucket> imageBuckets = ((ImageBucketDAO) MediaDAOManager.getInstance().
              getDAO(applicationContext, MediaDAOType.IMAGEBUCKET)).queryList(projection, where, null);

      if (imageBuckets != null) {
        for (ImageBucket imageBucket : imageBuckets) {
          // A bucket seen for the first time is registered and loaded through getImageListPage
          // with a null output list, so only the caches and the bucket's item list are filled.
          ImageBucket realBucket = bucketMap.get(imageBucket.getBucketId());
          if (realBucket == null) {
              bucketMap.put(imageBucket.getBucketId(), imageBucket);
              bucketList.add(imageBucket);
              getImageListPage(new PhotoSelector(1, Long.MAX_VALUE, 0, Long.MAX_VALUE, imageBucket.getBucketId()), null);
          } else {
            // For a known bucket only the count is refreshed; its loaded items stay.
            realBucket.setCount(imageBucket.getCount());
          }
        }
      }

      if (refreshVideoBucketList) {
        // A single count(*) row describes all videos as one bucket.
        String[] count = {"count(*) as count"};
        ImageBucket imageBucket2 = ((VideoBucketDAO) MediaDAOManager.getInstance().
                getDAO(applicationContext, MediaDAOType.VIDEOBUCKET)).queryOne(count, null, null);

        if (imageBucket2 != null) {
          ImageBucket realBucket = bucketMap.get(imageBucket2.getBucketId());
          if (realBucket == null) {
              bucketMap.put(imageBucket2.getBucketId(), imageBucket2);
              bucketList.add(imageBucket2);
              getVideoListPage(new PhotoSelector(1, Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket"), null);
          } else {
            realBucket.setCount(imageBucket2.getCount());
          }
        }
      }

      // The combined bucket is created once and put at index 0; its count is the sum over the
      // buckets present now and is recomputed on later refreshes.
      if (bucketMap.get("photochoose_all_bucket") == null) {
        ImageBucket imageBucket = new ImageBucket();
        // The name is fixed when the bucket is first created, depending on whether videos were
        // requested on that call.
        imageBucket.setBucketName(refreshVideoBucketList ? ALL_PIC_BUCKET_NAME : "所有图片");
        imageBucket.setBucketId("photochoose_all_bucket");
        int count = 0;
        //累加各相册的数量
        for (ImageBucket bucket : bucketList) {
          // The combined bucket is not in bucketList yet, so this sums only the other buckets.
          count += bucket.getCount();
        }
        imageBucket.setCount(count);
        imageBucket.setImageList(new ArrayList<ImageItem>());
        // Index 0 keeps the combined bucket first in the list shown to users.
        bucketList.add(0, imageBucket);
        bucketMap.put("photochoose_all_bucket", imageBucket);
      } else {
        ImageBucket allBucket = bucketMap.get("photochoose_all_bucket");
        int count = 0;
        for (ImageBucket bucket : bucketList) {
          // The combined bucket is skipped so its own old count is not added in.
          if (bucket != allBucket) {
            count += bucket.getCount();
          }
        }
        allBucket.setCount(count);
      }

      return bucketList;
    }
  }

  @WorkerThread
  public synchronized void getImageListPage(PhotoSelector photoSelector, List<ImageItem> imageItemList) {
    long begin = System.currentTimeMillis();

    String[] projection = new String[]{
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.ORIENTATION,
        MediaStore.Images.Media.DATE_ADDED,
        createImageThumbnailSql(),
        MediaStore.Images.Media.SIZE
    };

    List<MediaVO> mediaVOList;
    ImageDAO mediaDAO = (ImageDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.MEDIA_ALL);
    // The combined-bucket id has no media store bucket, so that query drops the bucket_id filter.
    if (TextUtils.equals("photochoose_all_bucket", photoSelector.getBucketId())) {
      mediaVOList = mediaDAO.queryList(
              projection,
              // 需要先按照日期降序排列，再按照 _id 的降序排列，因为 date_added 的精度到秒
              "(date_added=? and _id<?) or date_added<?",
              new String[]{
                      photoSelector.getStartTime() + "",
                      photoSelector.getStartId() + "",
                      photoSelector.getStartTime() + ""
              },
              MediaStore.Images.Media.DATE_ADDED + " desc," + MediaStore.Images.Media._ID + " desc limit "
                      + photoSelector.getPageCount()
      );
    } else {
      mediaVOList = mediaDAO.queryList(
              projection,
              // 需要先按照日期降序排列，再按照 _id 的降序排列，因为 date_added 的精度到秒
              "bucket_id=? and ((date_added=? and _id<?) or date_added<?)",
              new String[]{photoSelector.getBucketId(),
                      photoSelector.getStartTime() + "",
                      photoSelector.getStartId() + "",
                      photoSelector.getStartTime() + ""
              },
              // 需要先按照日期降序排列，再按照 _id 的降序排列，因为 date_added 的精度到秒
              MediaStore.Images.Media.DATE_ADDED + " desc," + MediaStore.Images.Media._ID + " desc limit "
                      + photoSelector.getPageCount()
      );
    }

    if (mediaVOList != null && !mediaVOList.isEmpty()) {
      ImageItem imageItem;
      ImageBucket imageBucket;
      for (MediaVO mediaVO : mediaVOList) {
        //如果已存在对应图片和相册信息，不用继续添加。
        if (imageItemMap.get(mediaVO.id) != null) {
          if (imageItemList != null) {
            imageItemList.add(imageItemMap.get(mediaVO.id));
          }
          continue;
        }
        imageItem = new ImageItem();
        imageItem.setImageId(mediaVO.id);
        imageItem.setImagePath(mediaVO.path);
        // HEIC files are dropped before caching, so they are filtered again on every query that
        // returns them.
        if(mediaVO.path != null && mediaVO.path.toLowerCase(Locale.US).endsWith(".heic")){
          continue;
        }
        imageItem.setOrientation(mediaVO.orientation);
        // A zero date falls back to the file's modification time in seconds; when the file is
        // missing, Long.MAX_VALUE makes the item sort first.
        if (mediaVO.dateAdded != 0) {
          imageItem.setDateAdded(mediaVO.dateAdded);
        } else {
          if (!TextUtils.isEmpty(mediaVO.path) && new File(mediaVO.path).exists()) {
            imageItem.setDateAdded(new File(mediaVO.path).lastModified() / 1000);
          } else {
            imageItem.setDateAdded(Long.MAX_VALUE);
          }
        }
        // A thumbnailpath equal to the id string comes from the fallback projection, and an empty
        // one means no thumbnail; both use the image itself.
        if (!TextUtils.isEmpty(mediaVO.thumbnailPath) && !TextUtils.equals(mediaVO.thumbnailPath, String.valueOf(mediaVO.id))) {
          imageItem.setThumbnailPath(mediaVO.thumbnailPath);
        } else {
          imageItem.setThumbnailPath(mediaVO.path);
        }
        imageItem.size = mediaVO.size;

        // Maps the path to itself.
        originPicMap.put(mediaVO.path, imageItem.getImagePath());

        if (!TextUtils.isEmpty(mediaVO.bucketId)) {
          imageBucket = bucketMap.get(mediaVO.bucketId);
          // A bucket reached by paging before the bucket list was built is created here and
          // appended to bucketList.
          if (imageBucket == null) {
            imageBucket = new ImageBucket();
            imageBucket.setBucketId(mediaVO.bucketId);
            imageBucket.setImageList(new ArrayList<ImageItem>());
            imageBucket.setBucketName(mediaVO.bucketName);
            bucketMap.put(mediaVO.bucketId, imageBucket);
            bucketList.add(imageBucket);
          }
          bucketMap.get(mediaVO.bucketId).getImageList().add(imageItem);
        }

        // The caller's list receives items in query order, new and cached alike.
        if (imageItemList != null) {
          imageItemList.add(imageItem);
        }
        imageItemMap.put(imageItem.getImageId(), imageItem);
        this.imageItemList.add(imageItem);
      }
    }
    long end = System.currentTimeMillis();

    LocalLog.i(TAG, "getImageListPage spend=" + (end - begin) + ",selectot=" + photoSelector + ",result size=" + (imageItemList == null ? 0 : imageItemList.size()));
  }

  /**
   * Same keyset paging as images, with two more bounds: date_added must be at least getEndTime and
   * _size below getMaxSize. On Android Q the projection is null, so all columns are returned and
   * no thumbnail subquery is added.
   */
  @WorkerThread
  public synchronized void getVideoListPage(PhotoSelector photoSelector, List<VideoItem> imageItemList) {
    long begin = System.currentTimeMillis();

    String projection[] = null;
    if (!AppOpsUtil.isAndroidQ()) {
      projection = new String[]{
              MediaStore.Video.VideoColumns._ID,
              MediaStore.Video.VideoColumns.TITLE,
              MediaStore.Video.VideoColumns.ALBUM,
              MediaStore.Video.VideoColumns.ARTIST,
              MediaStore.Video.VideoColumns.DISPLAY_NAME,
              MediaStore.Video.VideoColumns.MIME_TYPE,
              MediaStore.Video.VideoColumns.DATA,
              MediaStore.Video.VideoColumns.DURATION,
              MediaStore.Video.VideoColumns.SIZE,
              MediaStore.Video.VideoColumns.DATE_ADDED,
              createVideoThumbnailSql()
      };
    }

    List<VideoVO> videoVOList = null;
    VideoDAO videoDAO = (VideoDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEO);
    // As with images, the combined-bucket id drops the bucket_id condition.
    if (TextUtils.equals("photochoose_all_bucket", photoSelector.getBucketId())) {
      videoVOList = videoDAO.queryList(
              projection,
              "((date_added=? and _id<?) or (date_added<? and date_added>=?)) and _size<?",
              new String[]{

                      photoSelector.getStartTime() + "",
                      photoSelector.getStartId() + "",
                      photoSelector.getStartTime() + "",
                      photoSelector.getEndTime() + "",
                      photoSelector.getMaxSize() + ""
              },
              MediaStore.Video.VideoColumns.DATE_ADDED + " desc," + MediaStore.Video.VideoColumns._ID + " desc limit "
                      + photoSelector.getPageCount()
      );
    } else {
      videoVOList = videoDAO.queryList(
              projection,
              "((date_added=? and _id<?) or (date_added<? and date_added>=?)) and _size<? and bucket_id=?",
              new String[]{
                      photoSelector.getStartTime() + "",
                      photoSelector.getStartId() + "",
                      photoSelector.getStartTime() + "",
                      photoSelector.getEndTime() + "",
                      photoSelector.getMaxSize() + "",
                      photoSelector.getBucketId()
              },
              MediaStore.Video.VideoColumns.DATE_ADDED + " desc," + MediaStore.Video.VideoColumns._ID + " desc limit "
                      + photoSelector.getPageCount()
      );
    }

    if (videoVOList != null && !videoVOList.isEmpty()) {
      VideoItem imageItem;

      for (VideoVO vo : videoVOList) {

        // A video already cached is reused for the caller and not added to the video bucket again.
        if (videoItemMap.get(vo.id) != null) {
          if (imageItemList != null) {
            imageItemList.add((VideoItem) videoItemMap.get(vo.id));
          }
          continue;
        } else {
            //缩略图不存在时，改用 video:// 地址，由本地 scheme 处理器生成缩略图
            if (TextUtils.isEmpty(vo.thumbnailPath) || !new File(vo.thumbnailPath).exists()) {
              vo.thumbnailPath = VIDEO_SCHEME + vo.toJsonString();
            }
            imageItem = new VideoItem();
            if (TextUtils.isEmpty(vo.thumbnailPath)) {
              videoItemPicList.put(vo.id + "", imageItem);
            } else {
              videoItemPicList.put(vo.thumbnailPath, imageItem);
            }
            imageItem.setImageId(vo.id);
            // The image path is set to the thumbnail so code that displays ImageItems shows the
            // thumbnail for a video.
            imageItem.setImagePath(vo.thumbnailPath);
            imageItem.setThumbnailPath(vo.thumbnailPath);
            imageItem.setVideoPath(vo.path);
            imageItem.setDuration(vo.duration);
            imageItem.setSize(vo.size);

            // Same date fallback as images: file modification time in seconds, or Long.MAX_VALUE
            // when the file is missing.
            if (vo.dateAdd != 0) {
              imageItem.setDateAdded(vo.dateAdd);
            } else {
              if (!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()) {
                imageItem.setDateAdded(new File(vo.path).lastModified() / 1000);
              } else {
                imageItem.setDateAdded(Long.MAX_VALUE);
              }
            }
            if (imageItemList != null) {
              imageItemList.add(imageItem);
            }

            // Every video lands in this one bucket, created on the first video seen.
            if (bucketMap.get(VIDEO_BUCKET_ID) == null) {
              ImageBucket imageBucket = new ImageBucket();
              imageBucket.setBucketId(VIDEO_BUCKET_ID);
              imageBucket.setImageList(new ArrayList<ImageItem>());
              imageBucket.setBucketName(VIDEO_BUCKET_NAME);
              bucketMap.put(VIDEO_BUCKET_ID, imageBucket);
              bucketList.add(imageBucket);
            }

            bucketMap.get(VIDEO_BUCKET_ID).getImageList().add(imageItem);
            videoItemList.add(imageItem);
            videoItemMap.put(imageItem.getImageId(), imageItem);
        }
      }
    }
    long end = System.currentTimeMillis();

    LocalLog.i(TAG, "getVideoListPage spend=" + (end - begin) + ",selectot=" + photoSelector + ",result size=" + (imageItemList == null ? 0 : imageItemList.size()));
  }

  @WorkerThread
  public synchronized void getAllImagesAndVideoList(List<ImageItem> imageItemList) {
    long begin = System.currentTimeMillis();
    PhotoSelector photoImageSelector = new PhotoSelector(Integer.MAX_VALUE,
            Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket");

    ArrayList<ImageItem> itemList = new ArrayList<>();
    ArrayList<VideoItem> itemVideoList = new ArrayList<>();
    ArrayList<ImageItem> allImageAndVideoList = new ArrayList<>();
    getImageListPage(photoImageSelector, itemList);
    allImageAndVideoList.addAll(itemList);

    PhotoSelector photoVideoSelector = new PhotoSelector(Integer.MAX_VALUE,
            Long.MAX_VALUE, 0, 0, "photochoose_all_bucket");
    // Runs after the image load on the same lock, so both loads share the caches.
    getVideoListPage(photoVideoSelector, itemVideoList);
    allImageAndVideoList.addAll(itemVideoList);

    Collections.sort(allImageAndVideoList, orderComparator);

    if (imageItemList != null) {
      imageItemList.addAll(allImageAndVideoList);
    }

    long end = System.currentTimeMillis();
    LocalLog.i(TAG, "getImagesAndVideoListPage spend=" + (end - begin) + ",selectot=" + photoImageSelector +
            ",result size=" + (imageItemList == null ? 0 : imageItemList.size()));
  }
  @WorkerThread
  public synchronized void getImagesAndVideoListPage(PhotoSelector photoSelector, List<ImageItem> allImageAndVideoList) {
    long begin = System.currentTimeMillis();
    ArrayList<ImageItem> itemList = new ArrayList<>();
    ArrayList<VideoItem> itemVideoList = new ArrayList<>();
    getImageListPage(photoSelector, itemList);
    ArrayList<ImageItem> unSortList = new ArrayList<>();
    unSortList.addAll(itemList);

    long videoBucketStartTime = photoSelector.getStartTime();
    // itemList is in date-descending order, so its last element holds the oldest image date of
    // this page.
    long videoBucketEndTime = itemList.isEmpty() ? 0 : itemList.get(itemList.size() - 1).getDateAdded();
    PhotoSelector photoVideoSelector = new PhotoSelector(Integer.MAX_VALUE,
            videoBucketStartTime, videoBucketEndTime, 0, "photochoose_all_bucket");
    getVideoListPage(photoVideoSelector, itemVideoList);
    unSortList.addAll(itemVideoList);

    Collections.sort(unSortList, orderComparator);

    if (allImageAndVideoList != null) {
      allImageAndVideoList.addAll(unSortList);
    }

    ImageBucket allPicBucket = bucketMap.get("photochoose_all_bucket");
    if (null != allPicBucket) {
      // Items are appended on each call, so the combined bucket grows page by page in sorted order
      // within each page.
      allPicBucket.getImageList().addAll(unSortList);
    }

    long end = System.currentTimeMillis();
    LocalLog.i(TAG, "getImagesAndVideoListPage spend=" + (end - begin) + ",selectot=" + photoSelector +
            ",result size=" + (allImageAndVideoList == null ? 0 : allImageAndVideoList.size()));
  }

  /**
   * Returns the live list, which later page loads keep appending to.
   */
  public List<VideoItem> getVideoItemList() {
    return videoItemList;
  }

  /**
   * Answers from video2PathMap first. On Android Q it then checks the provider's mini thumbnail
   * and the DCIM/.thumbnails file named by the MD5 of videoPath; otherwise, or when none exists,
   * it returns "" without generating anything.
   */
  public synchronized String getThumbnailPathByVideoPath(VideoItem videoItem, String videoPath) {
    String tempPath = video2PathMap.get(videoPath);
    if (tempPath != null) {
      return tempPath;
    }

    if (AppOpsUtil.isAndroidQ()) {
      final String[] PATH_PROJECTION = {
              MediaStore.Video.Thumbnails.DATA
      };
      final String PATH_SELECTION = MediaStore.Video.Thumbnails.KIND + " = "
              + MediaStore.Video.Thumbnails.MINI_KIND + " AND "
              + MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";
      Cursor cursor = null;
      try {
        cursor = Phenix.instance().applicationContext().getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PATH_PROJECTION, PATH_SELECTION,
                new String[]{videoItem.getImageId() + ""}, null
        );
        if (cursor != null && cursor.moveToFirst()) {
          String path = cursor.getString(0);
          File file = new File(path);
          // A provider row whose file is missing or empty falls through to the file-name lookup.
          if (file.exists() && file.length() > 0){
            return path;
          }
        }
        File parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".thumbnails");
        // The directory is only read here, never created.
        if(parentDir.exists() && parentDir.isDirectory()) {
          File thumbnailFile = new File(parentDir.getAbsolutePath(), MD5Util.getInstance().getMD5String(videoPath));
          if (thumbnailFile.exists()) {
            return thumbnailFile.getAbsolutePath();
          }
        }
      }
      finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return "";
}
}
