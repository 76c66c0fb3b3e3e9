/*
 * Queries the device media store for album buckets and for pages of image and video items for a
 * media picker, and registers a Phenix handler for the custom "image" and "video" URIs built here.
 * loadImageAndVideoBucketList fills a bucket list: on an empty list it adds synthetic buckets, and
 * on a non-empty list it pages further real buckets in descending bucket_id order, seeding each
 * new one with one item. loadMediaListPage pages a bucket's items newest first from a (date_added,
 * _id) cursor stored on the bucket, and calls itself until limit usable files are added or no rows
 * come back. cacheImageBucket and fetchImageBucket share a static map keyed by bucket id that
 * passes a bucket from one caller to the next.
 */
package com.taobao.message.ui.biz.mediapick.media.query;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO;
import com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOManager;
import com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOType;
import com.taobao.message.uikit.media.query.dao.MediaVO;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.pexode.decoder.HeifDecoder;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.taobao.phenix.entity.ResponseData;

import com.taobao.phenix.intf.Phenix;

public class PhotoChooseHelper {
    private static final String TAG = "PhotoChooseHelper";

    /**
     * Holds at most one bucket per id; fetchImageBucket removes the entry it returns, so each
     * cached bucket is handed out once.
     */
    private static final Map<String,ImageBucket> sMap = new HashMap<>();

    /**
     * Uses a built-in literal when no Application exists yet at class initialization.
     */
    public static final String ALL_PIC_BUCKET_NAME = Env.getApplication() == null ? "图片和视频" :Env.getApplication().getString(R.string.aliwx_photo_video);
    public static final String VIDEO_BUCKET_NAME = Env.getApplication() == null ? "视频" :Env.getApplication().getString(R.string.aliwx_video);

    /**
     * Set once in the static block; when false, every media query here is prefixed with a clause
     * that excludes heic and heif mime types.
     */
    private static final boolean sEnableHeif;

    static {
        // Phenix calls this handler for the URIs that loadMediaListPage builds for unreadable
        // files on Android Q; handleScheme returns null when ThumbnailUtils gives no stream for
        // the string.
        Phenix.instance().registerLocalSchemeHandler(new LocalSchemeHandler() {

            @Override
            @SuppressLint("NewApi")
            public ResponseData handleScheme(String uriStr) throws IOException {
                ResponseData imageInput = null;
                InputStream inputStream = ThumbnailUtils.getThumbnailByPath(uriStr);
                if (inputStream != null) {
                    imageInput = new ResponseData(inputStream, inputStream.available());
                }
                return imageInput;
            }

            @Override
            public boolean isSupported(String s) {
                // A string that fails to parse is logged and treated as unsupported.
                try{
                    Uri uri = Uri.parse(s);
                    String scheme = uri.getScheme();
                    return TextUtils.equals("video", scheme) || TextUtils.equals("image", scheme);
                }catch (Exception e){
                    MessageLog.w(TAG, "unsupport media: " + s);
                }
                return false;
            }
        });

        boolean enableHeic = false;
        // Any Throwable, Errors included, leaves HEIF support off.
        try {
            enableHeic = HeifDecoder.isDecodeLocal10BitHeifEnable();
        } catch (Throwable e) {
            // no-op
        }
        sEnableHeif = enableHeic;
    }

    private PhotoChooseHelper() {
    }

    /**
     * Returns the cached bucket with the same id and removes it from the map; with no entry the
     * argument comes back unchanged, and null in gives null out.
     */
    public static ImageBucket fetchImageBucket(ImageBucket imageBucket){
        if(imageBucket==null){
            return imageBucket;
        }
        if(sMap.containsKey(imageBucket.getBucketId())){
            imageBucket = sMap.remove(imageBucket.getBucketId());
        }
        return imageBucket;
    }

    /**
     * Replaces any earlier bucket cached under the same id.
     */
    public static void cacheImageBucket(ImageBucket imageBucket){
        if(imageBucket==null){
            return;
        }

        sMap.put(imageBucket.getBucketId(),imageBucket);
    }

    /**
     * 获取图片的文件夹列表--慢
     */
    @WorkerThread
    public static void loadImageAndVideoBucketList(boolean queryVideo,List<ImageBucket> bucketList,long limit) {
        //条件：不支持HEIF解码时过滤heic/heif
        String clause = sEnableHeif ? "" : "mime_type != 'image/heic' AND mime_type != 'image/heif' AND ";

        // A non-empty list means the synthetic buckets already exist, so this branch fetches the
        // next page of real buckets.
        if(bucketList.size()>0){
            AbstractCommonTemplateDAO bucketDAO;
            if(queryVideo){
                // media_type 1 and 3 are the media store's image and video types, so video
                // selection widens the query to both.
                clause = clause + "(media_type=1 OR media_type=3) AND ";
                bucketDAO = (AbstractCommonTemplateDAO)MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.ALLBUCKET);
            }else {
                bucketDAO = (AbstractCommonTemplateDAO)MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.IMAGEBUCKET);
            }
            // The last bucket in the list is the paging cursor: only buckets with a smaller
            // bucket_id are fetched, ordered by bucket_id descending, so the next call continues
            // below the lowest id added.
            String bucketId = bucketList.get(bucketList.size()-1).getBucketId();
            List<ImageBucket> result = bucketDAO.queryList(new String[]{"bucket_id", "bucket_display_name"},
                    clause + "bucket_id < ? AND bucket_id IS NOT NULL AND bucket_display_name IS NOT NULL AND _size > 0",
                    new String[]{bucketId},
                    "bucket_id desc",
                    String.valueOf(limit),
                    "bucket_id");
            int bucketCount = 0;
            if (result != null) {
                for (ImageBucket bucket : result) {
                    // Buckets already in the list are skipped and not counted, so they don't use
                    // up limit.
                    if(bucketList.contains(bucket)){  //如果重复->continue
                        continue;
                    }
                    // The count uses the same mime and media-type clause as the item query, so it
                    // counts only what the picker can list.
                    bucket.setCount(bucketDAO.queryCount(new String[]{"_id"}, clause + "_size > 0 and bucket_id=?", new String[]{bucket.getBucketId()}));
                    bucket.setImageList(new CopyOnWriteArrayList<>());
                    bucketList.add(bucket);
                    bucketCount++;

                    // Loads a single item into each new bucket, which also sets that bucket's
                    // paging cursor.
                    loadMediaListPage(queryVideo,bucket,1);
                }

                // Example: limit 10 returns 10 rows, 3 of them already listed, so bucketCount is 7
                // and the call repeats with limit 3 below the last bucket added; a query with no
                // rows ends the recursion.
                if(result.size()>0 && bucketCount<limit){  //新增bucket不足limit时继续取
                    loadImageAndVideoBucketList(queryVideo,bucketList,limit-bucketCount);
                }
            }
        } else {
            //条件：默认读取媒体库的文件夹
            clause = queryVideo ? clause + "(media_type=1 OR media_type=3) AND " : clause;

            // The synthetic bucket's id is the MediaDAOType name, which loadMediaListPage
            // recognizes so that it drops the bucket_id filter.
            ImageBucket bucket = new ImageBucket();
            AbstractCommonTemplateDAO bucketDAO = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.MEDIA_ALL);
            bucket.setBucketName(queryVideo ? ALL_PIC_BUCKET_NAME  :  "所有图片");
            bucket.setBucketId(queryVideo ? MediaDAOType.MEDIA_ALL.toString() : MediaDAOType.IMAGE.toString());
            // The count spans the whole store with the same clause; unlike the video bucket, this
            // bucket gets no first page here.
            bucket.setCount(bucketDAO.queryCount(new String[]{"_id"}, clause + "_size > 0", null));
            bucket.setImageList(new CopyOnWriteArrayList<>());

            bucketList.add(bucket);

            //开启视频选择时额外添加视频bucket
            if(queryVideo){
                AbstractCommonTemplateDAO videoBucketDAO = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.VIDEOBUCKET);
                ImageBucket videoBucket = new ImageBucket();
                videoBucket.setBucketId(MediaDAOType.VIDEO.toString());
                videoBucket.setBucketName(VIDEO_BUCKET_NAME);
                videoBucket.setImageList(new CopyOnWriteArrayList<ImageItem>());
                // The video count filters only on _size > 0, without the mime clause.
                videoBucket.setCount(videoBucketDAO.queryCount(new String[] { MediaStore.Video.Media._ID }, "_size > 0", null));
                bucketList.add(videoBucket);

                loadMediaListPage(queryVideo,videoBucket,1);
            }
        }
    }

    /**
     * 按照最后看到的位置，加载limit条视频和图片列表
     *
     * @param queryVideo 是否开启视频选择
     * @param bucket 哪个bucket
     * @param limit 加载条数
     */
    @WorkerThread
    public static void loadMediaListPage(boolean queryVideo, ImageBucket bucket, long limit) {
        long begin = System.currentTimeMillis();
        String[] columns;
        // DURATION and ORIENTATION are requested only from Android Q onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DURATION,MediaStore.Images.Media.ORIENTATION};
        } else {
            columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        }

        String clause = sEnableHeif ? "" : "mime_type != 'image/heic' AND mime_type != 'image/heif' AND ";
        AbstractCommonTemplateDAO bucketDAO;

        // allBucket 为true时不按bucket_id过滤
        boolean allBucket = false;
        //条件：取最大最新的一页；根据limit进行分页
        if(TextUtils.equals(MediaDAOType.MEDIA_ALL.toString(),bucket.getBucketId())){  // 媒体所有bucket
            bucketDAO = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.MEDIA_ALL);
            clause =  clause + "(media_type=1 OR media_type=3) AND ";
            allBucket = true;
        }else if(TextUtils.equals(MediaDAOType.IMAGE.toString(),bucket.getBucketId())){  //图片bucket
            bucketDAO = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.IMAGE);
            allBucket = true;
        }else if(TextUtils.equals(MediaDAOType.VIDEO.toString(),bucket.getBucketId())){  //视频bucket
            bucketDAO = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.VIDEO);
            allBucket = true;
        }else{
            if(queryVideo){
                bucketDAO = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.MEDIA_ALL);
                clause =  clause + "(media_type=1 OR media_type=3) AND ";
            }else{
                bucketDAO = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env.getApplication(), MediaDAOType.IMAGE);
            }
        }

        // The cursor selects rows strictly older than the last one seen, same date_added with a
        // smaller _id or an earlier date_added, in matching sort order, so rows that tie on
        // date_added are neither skipped nor repeated. Example: with cursor (1700, 42), rows
        // (1700, 41) and (1699, 99) qualify and (1700, 42) does not.
        long date_added = bucket.getStartQueryTime();
        long id = bucket.getStartQueryId();

        List<MediaVO> mediaVOList;
        if(allBucket){
            mediaVOList = bucketDAO.queryList(columns,clause + "_size > 0 and ((date_added=? and _id<?) or date_added<?)",new String[] {String.valueOf(date_added),String.valueOf(id),String.valueOf(date_added)},
                    "date_added desc,_id desc",String.valueOf(limit),null);
        }else{
            mediaVOList = bucketDAO.queryList(columns,clause + "_size > 0 and bucket_id=? and ((date_added=? and _id<?) or date_added<?)",new String[] {bucket.getBucketId(),String.valueOf(date_added),String.valueOf(id),String.valueOf(date_added)},
                    "date_added desc,_id desc",String.valueOf(limit),null);
        }


        int loadedCount = 0;

        if (mediaVOList != null && !mediaVOList.isEmpty()) {
            for (MediaVO mediaVO : mediaVOList) {

                // The cursor moves forward on every returned row, including rows dropped below, so
                // the next page never reads them again.
                bucket.setStartQueryId(mediaVO.id);
                bucket.setStartQueryTime(mediaVO.dateAdded);

                String imagePath;
                File file = new File(mediaVO.path);

                //文件不存在时过滤掉
                if(!file.exists()){
                    int count = bucket.getCount();
                    bucket.setCount(count>1? bucket.getCount()-1 : 0);
                    continue;
                }

                imagePath = mediaVO.path;
                ImageItem item;
                if (!TextUtils.isEmpty(mediaVO.mimeType) && mediaVO.mimeType.contains("video/")) {
                    VideoItem videoItem = new VideoItem();
                    Uri.Builder builder = new Uri.Builder();
                    // The video scheme carries id and path so that the Phenix handler above serves
                    // the thumbnail for this path.
                    builder.scheme("video").authority("").appendQueryParameter("id", String.valueOf(mediaVO.id)).appendQueryParameter("path", mediaVO.path);
                    Uri uri = builder.build();
                    videoItem.setImagePath(uri.toString());
                    if (mediaVO.duration > 0) {
                        videoItem.setDuration(mediaVO.duration);
                    } else {
                        // When the store gives no positive duration, it is read from the file; any
                        // failure leaves the duration unset, and the retriever is released in
                        // every case.
                        MediaMetadataRetriever retriever = null;
                        try {
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(mediaVO.path);
                            videoItem.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        } catch (Exception e) {
                            //no op
                        } finally {
                            if (retriever != null) {
                                try {
                                    retriever.release();
                                } catch (Exception e) {
                                    //no op
                                }
                            }
                        }
                    }
                    videoItem.setSize(mediaVO.size);

                    videoItem.setVideoPath(imagePath);

                    // An unreadable file is dropped with the count reduced, except on Android Q
                    // exactly (API 29, not later), where the video path becomes the custom URI.
                    if(!file.canRead()){
                        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.Q){
                            int count = bucket.getCount();
                            bucket.setCount(count>1? bucket.getCount()-1 : 0);
                            continue;
                        }else{ //android q, 文件不可读时使用自定义uri
                            videoItem.setVideoPath(uri.toString());
                        }
                    }

                    item = videoItem;
                } else {
                    item = new ImageItem();
                    item.setImagePath(imagePath);
                    item.setOrientation(mediaVO.orientation);
                    item.setSize(mediaVO.size);

                    if(!file.canRead()){
                        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.Q){
                            int count = bucket.getCount();
                            bucket.setCount(count>1? bucket.getCount()-1 : 0);
                            continue;
                        }else{ //android q, 文件不可读时使用自定义uri
                            // On Android Q an unreadable image keeps the item and swaps its path
                            // for an image-scheme URI that the Phenix handler serves.
                            Uri.Builder builder = new Uri.Builder();
                            builder.scheme("image").authority("").appendQueryParameter("id", String.valueOf(mediaVO.id)).appendQueryParameter("path", mediaVO.path);
                            Uri uri = builder.build();
                            item.setImagePath(uri.toString());
                        }
                    }else{
                        // A readable image with no stored size takes its size from the file
                        // length.
                        if (item.getSize() > 0) {
                            //no op
                        } else {
                            item.setSize(file.length());
                        }
                    }
                }
                item.setImageId(mediaVO.id);
                // date_added is in seconds, so the file's modification time in milliseconds is
                // divided by 1000; with no usable date or file it becomes Long.MAX_VALUE.
                if (mediaVO.dateAdded != 0) {
                    item.setDateAdded(mediaVO.dateAdded);
                } else if (!TextUtils.isEmpty(mediaVO.path) && new File(mediaVO.path).exists()) {
                    item.setDateAdded(new File(mediaVO.path).lastModified() / 1000);
                } else {
                    item.setDateAdded(Long.MAX_VALUE);
                }
                loadedCount++;
                bucket.getImageList().add(item);
            }

            // Example: limit 20 returns 20 rows with 3 missing files, so loadedCount is 17 and the
            // call repeats for 3 more from the advanced cursor; an empty result ends the
            // recursion.
            if(loadedCount<limit){  //有效条数不足limit时继续加载
                loadMediaListPage(queryVideo,bucket,limit-loadedCount);
            }
        }

        long end = System.currentTimeMillis();
        // Each recursion level logs its own elapsed milliseconds, and the size is the bucket's
        // total item count across all pages.
        MessageLog.i(TAG, "getImageListPage spend=" + (end - begin) + ",bucket=" + bucket + ",result size=" + bucket.getImageList().size());
    }
}
