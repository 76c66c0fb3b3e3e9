/*
 * Loads local image files into ImageViews through one shared instance and keeps decoded bitmaps in
 * a memory cache bounded by bytes. On a cache miss, loadImage records the path each view now wants
 * and the views waiting on each path, and starts one background decode per path while that path is
 * in keyInLoadSet. When the decode ends, the task hands the bitmap on the main thread only to
 * views that still want that path, then drops that path's bookkeeping.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalImageLoader {
        /**
         * The budget is in bytes because sizeOf counts each bitmap's byte count: 10 × 1024 × 1024
         * = 10,485,760, so 25 bitmaps of 409,600 bytes fit before the least recently used is
         * evicted.
         */
        int cacheSize = 10 * 1024 * 1024;
        /**
         * Holds the latest path asked for by each view, with weak keys; asking again for a new
         * path overwrites it, and this is how stale results are filtered out.
         */
        WeakHashMap<ImageView, String> imageView2KeyMap = new WeakHashMap<>();
        /**
         * Views waiting on each path are held weakly, so a pending decode does not keep a view
         * alive.
         */
        HashMap<String, HashSet<WeakReference<ImageView>>> key2ImageViewMap = new HashMap<>();
        LinkedBlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
        HashSet<String> keyInLoadSet = new HashSet<>();

        class ImageCache extends LruCache<String, Bitmap> {
            public ImageCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        }
        ImageCache cache = new ImageCache(cacheSize);

        private LocalImageLoader() {

        }

        private static class InstanceHolder {
            private static LocalImageLoader instance = new LocalImageLoader();
        }

        public static LocalImageLoader getInstance() {
            return InstanceHolder.instance;
        }

        /**
         * On a hit it shows the bitmap and returns true. On a miss it returns false, leaves the
         * view as it is, and the bitmap arrives later through ImageLoadTask.
         */
        public boolean loadImage(String imgPath, ImageView imageView) {
            Bitmap bitmap = cache.get(imgPath);
            if (bitmap == null) {
                String imageKey = imgPath;
                WeakReference<ImageView> imageViewReference = new WeakReference<>(imageView);
                imageView2KeyMap.put(imageView, imageKey);
                HashSet<WeakReference<ImageView>> imageViewWeakReferences = key2ImageViewMap.get(imageKey);
                if (imageViewWeakReferences == null) {
                    imageViewWeakReferences = new HashSet<>();
                    key2ImageViewMap.put(imageKey, imageViewWeakReferences);
                }
                // WeakReference compares by identity, so the same view passed twice adds two
                // entries; only the first is served, because delivery then removes the view from
                // imageView2KeyMap.
                imageViewWeakReferences.add(imageViewReference);
                if (keyInLoadSet.contains(imageKey)) {
                    // 之前已经开启了一个任务，不需要再开启
                } else {
                    // The path is marked before the task starts, so later misses for it only
                    // register their views until onPostExecute unmarks it.
                    keyInLoadSet.add(imageKey);
                    Holder holder = new LocalImageLoader.Holder();
                    holder.imageViewRef = imageViewReference;
                    holder.imgPath = imgPath;
                    holder.imgKey = imageKey;
                    new ImageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder);
                }
                return false;
            } else {
                imageView.setImageBitmap(bitmap);
                return true;
            }
        }

        /**
         * Running tasks are not stopped; they still cache their bitmaps but find no waiting views.
         */
        public void clear() {
            imageView2KeyMap.clear();
            key2ImageViewMap.clear();
            blockingQueue.clear();
            cache.evictAll();
        }

        class ImageLoadTask extends AsyncTask<Holder, Void, Bitmap> {
            Holder holder;
            private boolean outOfMemoryFlag = false;

            @Override
            protected Bitmap doInBackground(Holder... params) {
                holder = params[0];
                String imgPath = holder.imgPath;
                String imgKey = holder.imgKey;
                Bitmap bitmap = null;
                try {
                    // An OutOfMemoryError is caught and flagged for the user warning; an
                    // unreadable file makes decodeFile return null.
                    bitmap = BitmapFactory.decodeFile(imgPath);
                } catch (java.lang.OutOfMemoryError e) {
                    outOfMemoryFlag = true;
                }
                if (bitmap != null) {
                    // The scaled bitmap is what gets cached, so later hits get that version.
                    bitmap = MediaUtil.scaleBitmap(bitmap, 320);
                    cache.put(imgKey, bitmap);
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // 缩放图片内存爆掉时给用户提示
                if (bitmap == null && outOfMemoryFlag) {
                    // The toast takes its Context from the view that started the task, if that
                    // view is still alive.
                    ImageView imageView = holder.imageViewRef.get();
                    if (imageView != null) {
                        Context context = imageView.getContext();
                        if (context != null) {
                            ToastUtil.toastLongShow(context, "图片太大了，内存爆掉了~试试非原图加载哦~");
                        }
                    }
                }
                String imgKey = holder.imgKey;
                // Counting also prunes references to collected views.
                int countOfImageView = getCountOfImageViewForKey(imgKey);
                // Unmarking lets a later miss for this path start a fresh decode, for example
                // after eviction or failure.
                keyInLoadSet.remove(imgKey);
                if (countOfImageView > 0 || bitmap != null) {
                    ArrayList<ImageView> imageViewList = getImageViewListForKey(imgKey);
                    if (imageViewList.size() == 0) {
                        return;
                    }
                    for (ImageView item : imageViewList) {
                        String imgKeyHold = imageView2KeyMap.get(item);
                        // Only views whose latest request is still this path get the result; a
                        // view reused for another path keeps its newer request.
                        if (imgKeyHold != null && imgKeyHold.equals(imgKey)) {
                            ImageView imageView = item;
                            if (imageView != null) {
                                boolean tagFlag = true;
                                try {
                                    // A Boolean false tag stops delivery. A null tag fails to
                                    // unbox and any other tag type fails the cast, and both leave
                                    // tagFlag true; on a failed decode, null clears the view.
                                    tagFlag = (boolean) imageView.getTag();
                                } catch (Exception e) {

                                }
                                if (tagFlag) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                            imageView2KeyMap.remove(item);
                        }
                    }
                    imageViewList.clear();
                }
                key2ImageViewMap.remove(imgKey);
            }
        }

        class Holder {
            WeakReference<ImageView> imageViewRef;
            String imgPath;
            String imgKey;
        }

        /**
         * Returns strong references to the live views waiting on key and removes those already
         * collected; an unknown key gives an empty list.
         */
        private ArrayList<ImageView> getImageViewListForKey(String key) {
            ArrayList<ImageView> imageViewList = new ArrayList<>();
            HashSet<WeakReference<ImageView>> imageViewReferenceSet = key2ImageViewMap.get(key);
            if (imageViewReferenceSet == null) {
                return imageViewList;
            }
            Iterator<WeakReference<ImageView>> iterator = imageViewReferenceSet.iterator();
            while (iterator.hasNext()) {
                WeakReference<ImageView> weakReference = iterator.next();
                if (weakReference.get() != null) {
                    imageViewList.add(weakReference.get());
                } else {
                    iterator.remove();
                }
            }
            return imageViewList;
        }

        private int getCountOfImageViewForKey(String key) {
            ArrayList<ImageView> imageViewList = getImageViewListForKey(key);
            int imageViewCount = imageViewList.size();
            imageViewList.clear();
            return imageViewCount;
        }

        public void destroy() {
            clear();
        }
    }
