/*
 * Reads filter and sticker resource folders into document objects and offers accessors over the
 * parsed sticker. Parsing resolves every relative path against the folder and loads sprite-sheet
 * index files up front.
 */
package com.taobao.tixel.api.content;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;
import com.taobao.taopai.stage.content.Sticker1;
import com.taobao.tixel.io.IOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class StickerDocuments {
	
	/**
	 * config.json takes priority: if it exists, project.json is never read. Returns null when
	 * neither file exists.
	 */
	public static BaseMaterial parseFilter(File file) throws Exception {
		File data = new File(file, "config.json");
		if (data.exists()) {
			return JSON.parseObject(IOUtil.toByteArray(data), FilterObject.class);
		}
		
		data = new File(file, MaiMaterial.JSON_FILE_NAME_MAI);
		if (data.exists()) {
			return JSON.parseObject(IOUtil.toByteArray(data), MaiMaterial.class);
		}
		return null;
	}
	
	/**
	 * The caller must pass a FilterObject, or the cast fails.
	 */
	public static String getName(FilterDocument2 filter) {
		FilterObject object = (FilterObject) filter;
		return object.title;
	}
	
	/**
	 * Flattens the image files of all sub-resources in order. Entries with null or empty lists are
	 * skipped, so the result may be empty. Returns null for non-StickerRes1 input or a missing res
	 * array.
	 */
	public static List<File> getImageList(StickerDocument1 object) {
		if (object instanceof StickerRes1) {
			StickerRes1 sticker = (StickerRes1)object;
			if (sticker.res != null && sticker.res != null) {
				List<File> files = new ArrayList<>();
				for (StickerSubRes1 sub : sticker.res) {
					if (sub.imagePathList != null && sub.imagePathList.length > 0) {
						for (File file : sub.imagePathList) {
							files.add(file);
						}
					}
				}
				
				return files;
			}
		}
		return null;
	}

	/**
	 * Returns -1 when the document is not a StickerRes1.
	 */
	public static int getAction(StickerDocument1 object) {
		if (object instanceof StickerRes1) {
			StickerRes1 sticker = (StickerRes1)object;
			return sticker.action;
		}
		
		return -1;
	}
	
	/**
	 * The input must be a StickerRes1, or the cast fails.
	 */
	public static File getDir(StickerDocument1 object) {
		StickerRes1 sticker = (StickerRes1)object;
		return sticker.dir;
	}
	
	public static StickerDocument1 parse(File file) throws Exception {
		StickerRes1 object = JSON.parseObject(IOUtil.toByteArray(new File(file, "sticker.json")), StickerRes1.class);
		object.dir = file;
		
		// Sorting comes before path resolution, so the sub-resources keep ascending tier order.
		// For example, tiers 3 and 1 compare as 3 - 1 = 2, which puts tier 1 first.
		sort(object.res);
		
		for(StickerSubRes1 sub : object.res) {
			List<File> imageList = new ArrayList<>();
			// Only entries that Sticker1 reports as image paths are kept; others in dataList are
			// dropped.
			for (String dataPath : sub.dataList) {
				if (Sticker1.isImagePath(dataPath)) {
					imageList.add(new File(file, dataPath));
				}
			}
			
			sub.imagePathList = imageList.toArray(new File[0]);
			
			List<File> spriteSheetFiles = new ArrayList<>();
			List<SpriteSheet1>  spriteSheet = new ArrayList<>();
			for (String indexPath : sub.indexList) {
				if (Sticker1.isSpriteSheetIndexPath(indexPath)) {
					File tmpFile = new File(file, indexPath);
					spriteSheetFiles.add(tmpFile);
					// Each index file is parsed right away, so a bad file makes the whole parse
					// throw. The sheet list and path list stay index-aligned.
					spriteSheet.add(JSON.parseObject(IOUtil.toByteArray(tmpFile), SpriteSheet1.class));
				}
			}
			sub.spriteSheetList = spriteSheet.toArray(new SpriteSheet1[0]);
			sub.spriteSheetPathList = spriteSheetFiles.toArray(new File[0]);
		}
		
		return object;
	}
	
	private static ArrayList<String> toStringArrayList(File[] files) {
		ArrayList<String> paths = new ArrayList<String>(files.length);
		for(File file : files) {
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}
	
	private static void sort(StickerSubRes1[] stickerList) {
		Arrays.sort(stickerList, new Comparator<StickerSubRes1>() {
			@Override
			public int compare(StickerSubRes1 lhs, StickerSubRes1 rhs) {
				return lhs.tier - rhs.tier;
			}
		});
	}
}
