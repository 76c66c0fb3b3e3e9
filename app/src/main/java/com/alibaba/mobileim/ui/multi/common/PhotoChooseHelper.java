/*
 * Loads photos and videos from the device media store into an in-memory catalogue for a picture
 * chooser, shared through one eagerly created instance. Paging methods query the content provider
 * through DAOs, turn each row into an ImageItem or VideoItem, and file it in three places: an
 * id-keyed map that removes duplicates, a flat list, and the bucket it belongs to. Buckets are
 * kept both in an insertion-ordered map and in a list, and every path adds to both. init must run
 * before any query, since all provider access goes through the stored context. reset and recycle
 * clear the catalogue so the next pages rebuild it from scratch.
 */
package com.alibaba.mobileim.ui.multi.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.ui.multi.media.ImageBucketDAO;
import com.alibaba.mobileim.ui.multi.media.ImageDAO;
import com.alibaba.mobileim.ui.multi.media.MediaDAOManager;
import com.alibaba.mobileim.ui.multi.media.MediaDAOType;
import com.alibaba.mobileim.ui.multi.media.VideoBucketDAO;
import com.alibaba.mobileim.ui.multi.media.VideoDAO;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoChooseHelper {
    /**
     * Log tag taken from the runtime class name.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * Set only by the first init call; later calls with another context leave it unchanged. When
     * null, the thumbnail probe falls back to its default and provider calls fail.
     */
    private Context applicationContext;
    /**
     * Every video is filed under this one bucket id, whatever bucket the media store gives it.
     */
    public static final String VIDEO_BUCKET_ID = "wx_video_bucket";

    static {
        ReportUtil.addClassCallTime(-1766164228);
    }

    /**
     * Resolved when the class loads, so the application object from SysUtil must already exist by
     * then.
     */
    public static final String VIDEO_BUCKET_NAME = SysUtil.getApplication().getString(R.string.aliwx_video);
    /**
     * Cache for the image thumbnail subquery, filled by createImageThumbnailSql; empty means not
     * chosen yet.
     */
    private static String ImageThumbnailSql = "";
    /**
     * Used as the outer table name that the thumbnail subquery links back to, so it must match the
     * table the image query reads.
     */
    public static String IMAGE_TABLE_NAME = "images";

    private static PhotoChooseHelper instance = new PhotoChooseHelper();

    /**
     * Filled with each image path mapped to the same path; reset and recycle do not clear it.
     */
    private HashMap<String, String> originPicMap = new HashMap<String, String>();

    /**
     * Kept in step with bucketMap: each bucket added to one is added to the other.
     */
    private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
    private List<ImageItem> imageItemList = new ArrayList<ImageItem>();
    private List<VideoItem> videoItemList = new ArrayList<VideoItem>();// 视频用

    private Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    /**
     * Maps a video's thumbnail path, or its id as text when it has no thumbnail, to its VideoItem,
     * so a path shown in the grid can be traced back to its video. reset and recycle leave it
     * filled.
     */
    private HashMap<String, VideoItem> videoItemPicList = new HashMap<String, VideoItem>();
    /**
     * Media id to item, used to skip rows already loaded so a page fetched twice returns the same
     * objects rather than copies.
     */
    private HashMap<Long,ImageItem> imageItemMap = new HashMap<Long, ImageItem>();
    /**
     * Holds VideoItems under the wider ImageItem type; readers cast entries back to VideoItem.
     */
    private HashMap<Long,ImageItem> videoItemMap = new HashMap<Long, ImageItem>();

    /**
     * Only recycle clears this list; reset keeps the selection.
     */
    private List<String> mSelectedList = new ArrayList<String>();// 已经选择视频

    // 单例模式
    private PhotoChooseHelper() {

    }

    /**
     * Returns the single shared instance made when the class loads.
     */
    public static PhotoChooseHelper getHelper() {
        return instance;
    }

    public void init(Context context) {
        if (this.applicationContext == null) {
            this.applicationContext = context;
        }
    }

    /**
     * Clears the catalogue but keeps the current selection, unlike recycle.
     */
    public synchronized void reset() {
        bucketList.clear();
        videoItemList.clear();
        imageItemList.clear();
        bucketMap.clear();
        imageItemMap.clear();
        videoItemMap.clear();
    }

    /**
     * Clears the selection as well as the catalogue, for when the chooser is done.
     */
    public synchronized void recycle() {
        mSelectedList.clear();
        bucketList.clear();
        bucketMap.clear();
        imageItemList.clear();
        videoItemList.clear();
        imageItemMap.clear();
        videoItemMap.clear();
    }

    /**
     * Drops the bucket from the map and then, only if it was there, from the list, so the two stay
     * matched.
     */
    public void removeBucketbyId(String bucketId) {
        ImageBucket bucket = bucketMap.remove(bucketId);
        if (bucket != null) {
            bucketList.remove(bucket);
        }
    }

    /**
     * Inserts at a chosen list position; index must be within 0 to the list size or List.add
     * throws.
     */
    public void addBucketbyId(int index, String bucketId, ImageBucket bucketItem) {
        bucketList.add(index, bucketItem);
        bucketMap.put(bucketId, bucketItem);
    }

    public ImageBucket getImageBucket(String bucket) {
        if (bucketMap != null) {
            return bucketMap.get(bucket);
        } else {
            return null;
        }
    }

    public List<VideoItem> getVideoItemList() {
        return videoItemList;
    }

    public List<String> getSelectedList() {
        return mSelectedList;
    }

    /**
     * Returns null unless both video collections hold entries and the key is present. The key is a
     * thumbnail path or a video id as text, matching how getVideoListPage fills videoItemPicList.
     */
    public VideoItem isVideoItem(String key) {
        if (videoItemList != null && !videoItemList.isEmpty() && videoItemPicList != null
                && !videoItemPicList.isEmpty()) {
            if (!videoItemPicList.containsKey(key))
                return null;
            else {
                return videoItemPicList.get(key);
            }
        }
        return null;
    }

    /**
     * Builds a correlated subquery for the projection: for each row of the outer table named
     * video, it takes the data path of the first videothumbnails row whose video id equals that
     * row's _id, and names the column thumbnailpath.
     */
    private String createVideoThumbnailSql() {
        String videoThumbnailId = MediaStore.Video.Thumbnails.VIDEO_ID;
        String videoTbName = "video";
        String videoThumbnailPath = MediaStore.Video.Thumbnails.DATA;
        String videoThumbnailName = "th";
        return "(SELECT " + videoThumbnailName + "." + videoThumbnailPath + " FROM "
                + "videothumbnails" + " as " + videoThumbnailName
                + " where " + videoThumbnailName + "." + videoThumbnailId + "=" + videoTbName + "." + Video.Media._ID
                + " limit 1) as thumbnailpath";
    }

    /**
     * Returns the path of the video's thumbnail file on disk, or an empty string when it cannot be
     * found; callers treat empty as no thumbnail.
     */
    public String createThumbnailForVideo(VideoVO item) {
        Bitmap bitmap = null;
        Cursor cursor = null;
        try {
            WxLog.i(TAG, "开始缩略图创建,path=" + item.path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Files ending in exactly .m4v, .M4V, .vob or .VOB are skipped and get an empty path;
            // other casings such as .Vob still go on.
            if (!TextUtils.isEmpty(item.path)
                    && (item.path.endsWith(".m4v")||item.path.endsWith(".VOB")||item.path.endsWith(".vob")||item.path.endsWith(".M4V"))) {
                return "";
            }
            // Asking for the micro thumbnail makes the media store build one if it is missing.
            // Only the side effect is wanted; the bitmap is recycled in finally.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(applicationContext.getContentResolver(),
                    item.id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
            // Reads back the stored thumbnail path for this video id; the limit 1 is appended to
            // the sort clause to take one row.
            cursor = applicationContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA},
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + item.id, null, MediaStore.Video.Thumbnails.VIDEO_ID + " desc limit 1"
            );

            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                // A row whose path is empty or whose file is gone counts as a failure, so the
                // caller never gets a path to a missing file.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    WxLog.i(TAG, "缩略图创建失败,path=" + item.path);
                    return "";
                } else {
                    Log.i(TAG, Thread.currentThread().getName() + "缩略图创建成功 " + path);
                    return path;
                }
            } else {
                WxLog.i(TAG, "缩略图创建失败,path=" + item.path);
                return "";
            }
        } catch (Exception e) {
            WxLog.i(TAG, "缩略图创建失败,e=" + e.toString() + ",path=" + item.path);
            return "";
        } catch (Error e) {
            WxLog.i(TAG, "缩略图创建失败,e=" + e.toString() + ",path=" + item.path);
            return "";
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @WorkerThread
    private String createImageThumbnailSql() {
        // The subquery, once chosen, is kept in the static field for all later queries; the
        // fallback is not kept, so the probe runs again next time.
        if (!TextUtils.isEmpty(ImageThumbnailSql)) {
            return ImageThumbnailSql;
        }
        if (isTableNameImagesValid()) {
            ImageThumbnailSql = "(SELECT th._data FROM thumbnails as th where th.image_id="+IMAGE_TABLE_NAME+"._id limit 1) as thumbnailpath";
        } else {
            return "_id as thumbnailpath";
        }
        WxLog.i(TAG,"createImageThumbnailSql ImageThumbnailSql="+ImageThumbnailSql);
        return ImageThumbnailSql;
    }

    /**
     * Tests whether a query naming the column as images._id works. Provider errors and an empty
     * image table both give false, so the fallback projection is used; a null context gives true
     * without querying.
     */
    @WorkerThread
    private boolean isTableNameImagesValid() {
        boolean result = true;
        if (applicationContext == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = applicationContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"images._id"}, null,
                    null, MediaStore.Images.Media._ID + " limit 1");
            if (cursor.getCount() > 0) {
                result = true;
                WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=true");
            } else {
                result = false;
                WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=false");
            }
        } catch (Exception e) {
            result = false;
            WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=false");
        } catch (Error e) {
            result = false;
            WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=false");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * With refresh false it returns the cached list straight away, without locking or querying.
     */
    public List<ImageBucket> getImageAndVideoBucketList(boolean refresh, boolean withVideo) {
        if (refresh == false)
            return bucketList;
        synchronized (this) {
            String[] columns = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            "count(" + MediaStore.Images.Media._ID + ") as count" };
            // The GROUP BY is placed inside the selection, relying on the provider wrapping the
            // selection in parentheses, so the query becomes bucket_id IS NOT NULL grouped by
            // bucket_id and each row gives one bucket with its image count.
            String selection = MediaStore.Images.Media.BUCKET_ID + " IS NOT NULL) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
            List<ImageBucket> list = ((ImageBucketDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.IMAGEBUCKET)).queryList(
                    columns, selection, null);
            if (list != null) {
                for (ImageBucket item : list) {
                    // A bucket not seen before is registered and then given one image page of size
                    // 1 so it has a first entry; a known bucket keeps its items and only has its
                    // count updated.
                    if (bucketMap.get(item.getBucketId()) == null) {
                        bucketMap.put(item.getBucketId(), item);
                        bucketList.add(item);
                        PhotoSelector photoSelector = new PhotoSelector(
                                1,
                                Long.MAX_VALUE, 0L, Long.MAX_VALUE,
                                item.getBucketId());
                        getImageListPage((photoSelector),null);
                    } else {
                        bucketMap.get(item.getBucketId()).setCount(item.getCount());
                    }
                }
            }
            if (withVideo) {
                // One count row over all videos gives the single video bucket.
                columns = new String[]{
                "count(*) as count" };
                ImageBucket item = ((VideoBucketDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEOBUCKET)).queryOne(
                        columns, null, null);
                if (bucketMap.get(item.getBucketId()) == null) {
                    // getHelper returns this same instance, so these calls reach the same map and
                    // list as the rest of the method.
                    PhotoChooseHelper.getHelper().bucketMap.put(item.getBucketId(), item);
                    PhotoChooseHelper.getHelper().bucketList.add(item);
                    PhotoSelector photoSelector = new PhotoSelector(
                            1,
                            Long.MAX_VALUE, 0L, Long.MAX_VALUE,
                            "photochoose_all_bucket");
                    // For a new video bucket, one video is loaded from all buckets;
                    // getVideoListPage files it under VIDEO_BUCKET_ID.
                    getVideoListPage((photoSelector), null);
                } else {
                    bucketMap.get(item.getBucketId()).setCount(item.getCount());
                }
            }
            return bucketList;
        }
    }

    @WorkerThread
    public synchronized void getNewestNImages(int n, List<ImageItem> result) {
        getImageListPage((new PhotoSelector(n, Long.MAX_VALUE, 0L, Long.MAX_VALUE, "photochoose_all_bucket")), result);
        WxLog.i(TAG, "getNewestNImages n=" + n + ",result count=" + result.size());
    }

    @WorkerThread
    public synchronized void getImageListPage(PhotoSelector query, List<ImageItem> result) {
        long startTime = System.currentTimeMillis();
        String[] columns = { Media._ID, Media.BUCKET_ID, Media.DATA, Media.DISPLAY_NAME, Media.BUCKET_DISPLAY_NAME, Media.ORIENTATION,
                Media.DATE_ADDED, createImageThumbnailSql() };
        List<MediaVO> list;

        if (TextUtils.equals("photochoose_all_bucket", query.getBucketId())) {
            // Keyset paging on date added then id. If the last page ended at date 1000 with id 57,
            // the next page takes rows dated 1000 with id below 57, then rows dated before 1000,
            // so rows that share a date are neither repeated nor skipped.
            String selection = "(" + Media.DATE_ADDED + "=? and " + Media._ID + "<?) or " + Media.DATE_ADDED + "<?";
            String[] selectionArgs = new String[] { "" + query.getStartTime(), ""+query.getStartId() , "" + query.getStartTime() };
            // The limit is appended to the sort clause because the provider call has no separate
            // limit argument.
            String orderBy = Media.DATE_ADDED + " desc," + Media._ID + " desc limit " + query.getPageCount();
            list = ((ImageDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.MEDIA_ALL)).queryList(
                    columns, selection, selectionArgs, orderBy);
        }
        else {
            // Same paging rule as above, limited to one bucket id; the bucket id is the first
            // bound argument.
            String selection = "bucket_id=? and ((" + Media.DATE_ADDED + "=? and " + Media._ID + "<?) or " + Media.DATE_ADDED + "<?)";
            String[] selectionArgs = new String[] { query.getBucketId(), "" + query.getStartTime(), ""+query.getStartId(), "" + query.getStartTime() };
            String orderBy = Media.DATE_ADDED + " desc," + Media._ID + " desc limit " + query.getPageCount();
            list = ((ImageDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.MEDIA_ALL)).queryList(
                    columns, selection, selectionArgs, orderBy);
        }

        if (list != null && !list.isEmpty()) {
            for (MediaVO item : list) {
                // Rows loaded before are handed back from the map, and are not added a second time
                // to the lists or buckets.
                if (imageItemMap.get(item.id) != null) {
                    if(result != null){
                        result.add(imageItemMap.get(item.id));
                    }
                    continue;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(item.id);
                imageItem.setImagePath(item.path);
                imageItem.setOrientation(item.orientation);
                // A zero date added falls back to the file's last-modified time in seconds; if the
                // file is missing it becomes Long.MAX_VALUE, which orderComparator places ahead of
                // all real dates.
                if (item.dateAdded != 0) {
                    imageItem.setDateAdded(item.dateAdded);
                } else if( !TextUtils.isEmpty(item.path) && new File(item.path).exists()){
                    imageItem.setDateAdded( new File(item.path).lastModified() / 1000);
                }else{
                    imageItem.setDateAdded(Long.MAX_VALUE);
                }
                // Under the fallback projection the thumbnail column holds the row id, for example
                // "42" for image 42; that value, or an empty one, means no thumbnail, and the full
                // image path is shown instead.
                if (!TextUtils.isEmpty(item.thumbnailPath) && !TextUtils.equals(item.thumbnailPath, String.valueOf(item.id))) {
                    imageItem.setThumbnailPath(item.thumbnailPath);
                } else {
                    imageItem.setThumbnailPath(item.path);
                }
                originPicMap.put(item.path, imageItem.getImagePath());
                // Images with no bucket id go into the flat list only; an unknown bucket id
                // creates an empty bucket named from the row before the image is added.
                if ( !TextUtils.isEmpty(item.bucketId)) {
                    if (bucketMap.get(item.bucketId) == null) {
                        ImageBucket bucket = new ImageBucket();
                        bucket.setBucketId(item.bucketId);
                        bucket.setImageList(new ArrayList<ImageItem>());
                        bucket.setBucketName(item.bucketName);
                        bucketMap.put(item.bucketId, bucket);
                        bucketList.add(bucket);
                    }
                    bucketMap.get(item.bucketId).getImageList().add(imageItem);
                }
                if(result != null){
                    result.add(imageItem);
                }
                imageItemMap.put(imageItem.getImageId(),imageItem);
                imageItemList.add(imageItem);
            }
        }
        long endTime = System.currentTimeMillis();
        WxLog.i(TAG,"getImageListPage spend="+(endTime-startTime)+",selectot="+query+",result size="+(result==null?0:result.size()));
    }

    @WorkerThread
    public synchronized void getVideoListPage(PhotoSelector query, List<VideoItem> result) {
        long startTime = System.currentTimeMillis();
        String[] columns = { Video.Media._ID, Video.Media.TITLE, Video.Media.ALBUM, Video.Media.ARTIST,
                Video.Media.DISPLAY_NAME, Video.Media.MIME_TYPE, Video.Media.DATA, Video.Media.DURATION, Video.Media.SIZE, Video.Media.DATE_ADDED,
                createVideoThumbnailSql() };
        List<VideoVO> list ;
        if (TextUtils.equals("photochoose_all_bucket", query.getBucketId())) {
            // Same keyset rule as for images, plus date added no lower than the end time and size
            // below the maximum. The image column constants are used here because they share names
            // with the video columns.
            String selection = "((" + Media.DATE_ADDED + "=? and " + Media._ID + "<?) or (" + Media.DATE_ADDED + "<? and "+Media.DATE_ADDED+">=?)) and "+Media.SIZE+"<?";
            String[] selectionArgs = new String[] { "" + query.getStartTime(), ""+query.getStartId(), "" + query.getStartTime(),"" + query.getEndTime(), ""+query.getMaxSize() };
            String orderBy = Video.Media.DATE_ADDED + " desc," + Video.Media._ID + " desc limit " + query.getPageCount();
            list = ((VideoDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEO)).queryList(
                    columns, selection, selectionArgs, orderBy);
        } else {
            // The bucket id comes last here, matching its place at the end of the argument array.
            String selection = "((" + Media.DATE_ADDED + "=? and " + Media._ID + "<?) or (" + Media.DATE_ADDED + "<? and "+Media.DATE_ADDED+">=?))" + " and "+Media.SIZE+"<? and bucket_id=?";
            String[] selectionArgs = new String[] { "" + query.getStartTime(), ""+query.getStartId(), "" + query.getStartTime(),"" + query.getEndTime(), ""+query.getMaxSize(), query.getBucketId() };
            String orderBy = Video.Media.DATE_ADDED + " desc," + Video.Media._ID + " desc limit " + query.getPageCount();
            list = ((VideoDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEO)).queryList(
                    columns, selection, selectionArgs, orderBy);
        }
        if (list != null && !list.isEmpty()) {
            for (VideoVO item : list) {
                if (videoItemMap.get(item.id) != null) {
                    if(result != null){
                        // Entries in videoItemMap are always VideoItems, so the cast holds.
                        result.add((VideoItem)videoItemMap.get(item.id));
                    }
                    continue;
                }
                // A missing or stale thumbnail from the subquery is rebuilt through the media
                // store; this can still end empty.
                if (TextUtils.isEmpty(item.thumbnailPath) || !new File(item.thumbnailPath).exists()) {
                    item.thumbnailPath = createThumbnailForVideo(item);
                }
                VideoItem imageItem = new VideoItem();
                // The key chosen here is what isVideoItem must later be asked with.
                if (TextUtils.isEmpty(item.thumbnailPath)) {
                    videoItemPicList.put(""+item.id, imageItem);
                } else {
                    videoItemPicList.put(item.thumbnailPath, imageItem);
                }
                imageItem.setImageId(item.id);
                // The image path holds the thumbnail so the grid can show it like a photo; the
                // video file is kept separately as the video path.
                imageItem.setImagePath(item.thumbnailPath);
                imageItem.setThumbnailPath(item.thumbnailPath);
                imageItem.setVideoPath(item.path);
                imageItem.setDuration(item.duration);
                imageItem.setSize(item.size);
                // Same date fallback as for images: file time in seconds, else Long.MAX_VALUE.
                if (item.dateAdd != 0) {
                    imageItem.setDateAdded(item.dateAdd);
                } else if( !TextUtils.isEmpty(item.path) && new File(item.path).exists()){
                    imageItem.setDateAdded( new File(item.path).lastModified() / 1000);
                }else{
                    imageItem.setDateAdded(Long.MAX_VALUE);
                }
                if(result != null){
                    result.add(imageItem);
                }
                // The shared video bucket is created on the first new video and reused after that.
                if (bucketMap.get(PhotoChooseHelper.VIDEO_BUCKET_ID) == null) {
                    ImageBucket bucket = new ImageBucket();
                    bucket.setBucketId(PhotoChooseHelper.VIDEO_BUCKET_ID);
                    bucket.setImageList(new ArrayList<ImageItem>());
                    bucket.setBucketName(PhotoChooseHelper.VIDEO_BUCKET_NAME);
                    bucketMap.put(PhotoChooseHelper.VIDEO_BUCKET_ID, bucket);
                    bucketList.add(bucket);
                }
                bucketMap.get(PhotoChooseHelper.VIDEO_BUCKET_ID).getImageList().add(imageItem);
                videoItemList.add(imageItem);
                videoItemMap.put(imageItem.getImageId(), imageItem);
            }
        }
        long endTime = System.currentTimeMillis();
        WxLog.i(TAG,"getVideoListPage spend="+(endTime-startTime)+",selectot="+query+",result size="+(result==null?0:result.size()));
    }

    @WorkerThread
    public synchronized void getImagesAndVideoListPage(PhotoSelector query, List<ImageItem> result) {
        long startTime = System.currentTimeMillis();
        List<ImageItem> targetImageList = new ArrayList<>();
        List<VideoItem> targetVideoList = new ArrayList<>();
        //获取下一页的image
        getImageListPage(query, targetImageList);
        if(result != null){
            result.addAll(targetImageList);
        }
        //获取video,范围为query.startTime~上一页最后一个image的date，而且video数量是无限的
        long videoStartTime = query.getStartTime();
        // When the image page is empty the lower bound is 0, so all remaining older videos come in
        // at once. Example: query start 2000 and last image dated 1500 give videos in the window
        // from 2000 down to 1500.
        long videoStartDate = targetImageList.isEmpty()?0:Long.valueOf(targetImageList.get(targetImageList.size()-1).getDateAdded());
        long videoStartId = 0;
        // Integer.MAX_VALUE as page count removes the limit, so every video in the window is
        // returned.
        PhotoSelector videoQuery = new PhotoSelector(Integer.MAX_VALUE,
                videoStartTime,videoStartDate,videoStartId,
                "photochoose_all_bucket");
        getVideoListPage(videoQuery, targetVideoList);
        if(result != null){
            result.addAll(targetVideoList);
        }
        if(result != null){
            // Images and videos arrive as two separate runs, so only this sort interleaves them by
            // date.
            Collections.sort(result,orderComparator);
        }
        long endTime = System.currentTimeMillis();
        WxLog.i(TAG,"getImagesAndVideoListPage spend="+(endTime-startTime)+",selectot="+query+",result size="+(result==null?0:result.size()));
    }

    @VisibleForTesting
    @WorkerThread
    public synchronized void testGetAllImagesAndVideo(List<ImageItem> result){
        testGetAllImages(result);
        testGetAllVideos(result);
        Collections.sort(result,orderComparator);
    }

    @VisibleForTesting
    @WorkerThread
    public synchronized void testGetAllImages(List<ImageItem> result){
        String[] columns = { Media._ID, Media.BUCKET_ID, Media.DATA, Media.DISPLAY_NAME, Media.BUCKET_DISPLAY_NAME, Media.ORIENTATION,
                Media.DATE_ADDED, createImageThumbnailSql() };
        List<MediaVO> list;
        list = ((ImageDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.MEDIA_ALL)).queryList(
                columns, null, null, null);
        if (list != null && !list.isEmpty()) {
            for (MediaVO item : list) {
                if (imageItemMap.get(item.id) != null) {
                    if(result != null){
                        result.add(imageItemMap.get(item.id));
                    }
                    continue;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(item.id);
                imageItem.setImagePath(item.path);
                imageItem.setOrientation(item.orientation);
                if (item.dateAdded != 0) {
                    imageItem.setDateAdded(item.dateAdded);
                } else if( !TextUtils.isEmpty(item.path) && new File(item.path).exists()){
                    imageItem.setDateAdded( new File(item.path).lastModified() / 1000);
                }else{
                    imageItem.setDateAdded(Long.MAX_VALUE);
                }
                if (!TextUtils.isEmpty(item.thumbnailPath) && !TextUtils.equals(item.thumbnailPath, String.valueOf(item.id))) {
                    imageItem.setThumbnailPath(item.thumbnailPath);
                } else {
                    imageItem.setThumbnailPath(item.path);
                }
                originPicMap.put(item.path, imageItem.getImagePath());
                if ( !TextUtils.isEmpty(item.bucketId)) {
                    if (bucketMap.get(item.bucketId) == null) {
                        ImageBucket bucket = new ImageBucket();
                        bucket.setBucketId(item.bucketId);
                        bucket.setImageList(new ArrayList<ImageItem>());
                        bucket.setBucketName(item.bucketName);
                        bucketMap.put(item.bucketId, bucket);
                        bucketList.add(bucket);
                    }
                    bucketMap.get(item.bucketId).getImageList().add(imageItem);
                }
                if(result != null){
                    result.add(imageItem);
                }
                imageItemMap.put(imageItem.getImageId(),imageItem);
                imageItemList.add(imageItem);
            }
        }
        // Sorted here as well, so the caller gets ordered images even before videos are added.
        Collections.sort(result,orderComparator);
    }

    @VisibleForTesting
    @WorkerThread
    public synchronized void testGetAllVideos(List<ImageItem> result) {
        String[] columns = { Video.Media._ID, Video.Media.TITLE, Video.Media.ALBUM, Video.Media.ARTIST, Video.Media.DISPLAY_NAME,
                Video.Media.MIME_TYPE, Video.Media.DATA, Video.Media.DURATION, Video.Media.SIZE, Video.Media.DATE_ADDED, createVideoThumbnailSql() };
        List<VideoVO> list ;
        // Uses the three-argument queryList, so no sort order is passed and row order is left to
        // the DAO.
        list = ((VideoDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEO)).queryList(
                columns, null, null);
        if (list != null && !list.isEmpty()) {
            for (VideoVO item : list) {
                if (videoItemMap.get(item.id) != null) {
                    if(result != null){
                        result.add((VideoItem)videoItemMap.get(item.id));
                    }
                    continue;
                }
                if (TextUtils.isEmpty(item.thumbnailPath) || !new File(item.thumbnailPath).exists()) {
                    item.thumbnailPath = createThumbnailForVideo(item);
                }
                VideoItem imageItem = new VideoItem();
                if (TextUtils.isEmpty(item.thumbnailPath)) {
                    videoItemPicList.put(""+item.id, imageItem);
                } else {
                    videoItemPicList.put(item.thumbnailPath, imageItem);
                }
                imageItem.setImageId(item.id);
                imageItem.setImagePath(item.thumbnailPath);
                imageItem.setThumbnailPath(item.thumbnailPath);
                imageItem.setVideoPath(item.path);
                imageItem.setDuration(item.duration);
                imageItem.setSize(item.size);
                if (item.dateAdd != 0) {
                    imageItem.setDateAdded(item.dateAdd);
                } else if( !TextUtils.isEmpty(item.path) && new File(item.path).exists()){
                    imageItem.setDateAdded( new File(item.path).lastModified() / 1000);
                }else{
                    imageItem.setDateAdded(Long.MAX_VALUE);
                }
                if(result != null){
                    result.add(imageItem);
                }
                if (bucketMap.get(PhotoChooseHelper.VIDEO_BUCKET_ID) == null) {
                    ImageBucket bucket = new ImageBucket();
                    bucket.setBucketId(PhotoChooseHelper.VIDEO_BUCKET_ID);
                    bucket.setImageList(new ArrayList<ImageItem>());
                    bucket.setBucketName(PhotoChooseHelper.VIDEO_BUCKET_NAME);
                    bucketMap.put(PhotoChooseHelper.VIDEO_BUCKET_ID, bucket);
                    bucketList.add(bucket);
                }
                bucketMap.get(PhotoChooseHelper.VIDEO_BUCKET_ID).getImageList().add(imageItem);
                videoItemList.add(imageItem);
                videoItemMap.put(imageItem.getImageId(), imageItem);
            }
        }
        Collections.sort(result,orderComparator);
    }

    /**
     * Sorts newest first by date added. On equal dates a video comes before an image, and then the
     * larger id comes first. Example: an image and a video both dated 100 put the video first; two
     * images dated 100 with ids 5 and 7 put id 7 first.
     */
    public static final Comparator<ImageItem> orderComparator = new Comparator<ImageItem>() {
        @Override
        public int compare(ImageItem lhs, ImageItem rhs) {
            // Comparing rhs to lhs gives descending order; boxed compareTo avoids the overflow
            // that subtracting Long.MAX_VALUE dates could cause.
            int result = Long.valueOf(rhs.getDateAdded()).compareTo(Long.valueOf(lhs.getDateAdded()));
            if(result != 0){
                return result;
            }else{
                if (lhs instanceof VideoItem && !(rhs instanceof VideoItem)) {
                    return -1;
                } else if (rhs instanceof VideoItem && !(lhs instanceof VideoItem)) {
                    return 1;
                } else {
                    return Long.valueOf(rhs.getImageId()).compareTo(Long.valueOf(lhs.getImageId()));
                }
            }
        }
    };
}
