/*
 * Keeps a process-wide disk cache of byte data keyed by URL, built on DiskLruCache. init opens a
 * 50 MB cache in a "diskfilecache" directory once, and read, write, writeVideo and remove turn the
 * URL into an MD5 hex key and work on the entry's single value at index 0. Until a cache has been
 * opened, read returns null, size returns 0 and the other operations return without doing
 * anything. writeVideo streams an HTTP download straight into a cache entry and commits it only
 * when the download reaches the end. clear deletes everything on disk and reopens the cache using
 * the context saved by init.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCache {
    private static final String TAG = "FileCache";
    public static final FileCache instance = new FileCache(); 
    /**
     * Set to true before the cache is opened, so only the first call to init opens it and a failed
     * open is not retried.
     */
    private boolean isInit = false;
    public DiskLruCache mDiskLruCache;
    private Context context;
    
    private FileCache(){
    }
    
    public static final FileCache instance(){
    	return instance;
    }
    
    public synchronized void init(Context context){
    	if(!isInit){
    		isInit = true;
    		this.context = context;
    		mDiskLruCache = open(context, "diskfilecache");
    	}
    }
    
    /**
     * Stores the opened cache in the field as well as returning it. On IOException the field keeps
     * whatever it held before, which is null the first time. The cache uses app version 1, one
     * value per entry and a limit of 50*1024*1024 = 52,428,800 bytes.
     */
    public DiskLruCache open(Context context, String dir){
    	File cacheDir = null;
    	try{
        	cacheDir = getDiskCacheDir(context, dir);
        	if(!cacheDir.exists()){
        		cacheDir.mkdirs();
        	}
            mDiskLruCache = DiskLruCache.open(cacheDir, 1, 1, 50 * 1024 * 1024);
    	} catch (IOException e) {
    		Log.e(TAG, "open DiskLruCache failed! cacheDir=" + (cacheDir == null? "" : cacheDir), e);
		}
    	return mDiskLruCache;
    }
    
    // Uses the external cache dir when available, otherwise the internal one
    public File getDiskCacheDir(Context context, String uniqueName) {  
        String cachePath = null;  
        File diskDir = null;
        // This branch is also taken when storage is not mounted but is built in, and
        // getExternalCacheDir can still return null, so the internal cache dir is the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())  
                || !Environment.isExternalStorageRemovable()) {  
            if(context.getExternalCacheDir() != null){
            	cachePath = context.getExternalCacheDir().getPath();
            	diskDir = new File(cachePath + File.separator + uniqueName);  
            } else {
            	cachePath = context.getCacheDir().getPath();
            	diskDir = new File(cachePath + File.separator + uniqueName);  
            }
        } else {  
        	cachePath = context.getCacheDir().getPath();
            diskDir = new File(cachePath + File.separator + uniqueName);
        }
        return diskDir;  
    }
      
    /**
     * MD5 gives 16 bytes, which become a 32-character hex key. If MD5 is unavailable, the decimal
     * String.hashCode is used instead, and it may start with '-'.
     */
    public String hashKeyForDisk(String key) {  
        String cacheKey;  
        try {  
            final MessageDigest digest = MessageDigest.getInstance("MD5");  
            digest.update(key.getBytes());  
            cacheKey = bytesToHexString(digest.digest());  
        } catch (NoSuchAlgorithmException e) {  
            cacheKey = String.valueOf(key.hashCode());  
        }  
        return cacheKey;  
    }  
      
    private String bytesToHexString(byte[] bytes) {  
        StringBuilder sb = new StringBuilder();  
        for (int i = 0; i < bytes.length; i++) {  
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" instead of
            // "ffffffff". A one-digit result such as "a" for 10 is padded to "0a" by the step
            // below.
            String hex = Integer.toHexString(0xFF & bytes[i]);  
            if (hex.length() == 1) {  
                sb.append('0');  
            }  
            sb.append(hex);  
        }  
        return sb.toString();  
    }  
  
    public byte[] read(String imageUrl){
    	byte[] data = null;
    	if(mDiskLruCache == null) {
    		return data;
    	}
        String key  = hashKeyForDisk(imageUrl);  
        try {  
        	DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);  
        	if (snapShot != null) {
        		try {
        			InputStream is = snapShot.getInputStream(0);  
        			InputStream bis = new BufferedInputStream(is);
        			data = new byte[bis.available()];
        			bis.read(data);
        		} finally {
        			// Closes the snapshot even when reading throws, which releases the entry's
        			// streams.
        			snapShot.close();
        		}
        	}
        } catch (IOException e) {  
        	Log.e(TAG, "read file cache failed! imageUrl=" + imageUrl, e);
        }
        return data;
    }
    
    public void write(String imageUrl, byte[] imageData) {
    	if(mDiskLruCache == null) {
    		return;
    	}
    	String key = hashKeyForDisk(imageUrl);
    	try {
			DiskLruCache.Editor editor = mDiskLruCache.edit(key);
			if (editor != null) {
				OutputStream outputStream = editor.newOutputStream(0);
				// If the write throws, the edit is aborted before the stream is closed, and commit
				// below is skipped because the exception goes on to the outer catch.
				boolean written = false;
				try {
					outputStream.write(imageData);
					written = true;
				} finally {
					if (!written) {
						editor.abort();
					}
					outputStream.close();
				}
				editor.commit();
			}
			// Also runs when edit returned null, which happens while the same key is already being
			// edited.
			mDiskLruCache.flush();
		} catch (IOException e) {
			Log.e(TAG, "write to DiskLruCache failed! imageUrl=" + imageUrl);
		}
    }

    public void writeVideo(String videoUrl) {
        if(mDiskLruCache == null) {
            return;
        }
        String key = hashKeyForDisk(videoUrl);
        try {
            DiskLruCache.Editor editor = mDiskLruCache.edit(key);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                boolean downloaded = downloadUrlToStream(videoUrl, outputStream);
                outputStream.close();
                // Aborting a failed download discards the partly written file, so a later read
                // never sees a truncated video.
                if(downloaded){
                    editor.commit();
                }else{
                    editor.abort();
                }
            }
            mDiskLruCache.flush();
        } catch (IOException e) {
            Log.e(TAG, "write to DiskLruCache failed! videoUrl=" + videoUrl);
        }
    }

    /**
     * Copies one byte at a time through 8 KB buffers and returns true only after reaching end of
     * stream. Closing the buffered wrapper in the finally block also closes the caller's
     * outputStream.
     */
    public boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);

            int i = -1;
            while((i = in.read()) != -1) {
                out.write(i);
            }
            return true;
        } catch (final IOException e) {
            Log.e(TAG, "video download failed");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                Log.e(TAG, "video download failed");
            }
        }

        return false;
    }

    public void remove(String imageUrl) {
    	if(mDiskLruCache == null) {
    		return;
    	}
    	
    	try {
    		String key = hashKeyForDisk(imageUrl);
    		mDiskLruCache.remove(key);
    		}  catch (IOException e) {
                Log.e(TAG, "remove DiskLruCache failed! imageUrl=" + imageUrl);
        }
    }
    
    public void clear(){
    	if(mDiskLruCache == null) {
    		return;
    	}
    	try {
			mDiskLruCache.delete();
		} catch (IOException e) {
			Log.e(TAG, "clean DiskLruCache failed!");
		}
		// Reopens the cache, since delete leaves the old instance unusable. This relies on the
		// context saved by init.
		mDiskLruCache = open(context, "diskfilecache");
    }
    
    public long size(){
    	// Returns the number of bytes the cache currently holds on disk.
    	return mDiskLruCache == null? 0 : mDiskLruCache.size();
    }
}
