/*
 * Persists subcategory lists keyed by parent category id as one map under a single persisted-cache
 * key. Every write reads the whole map, merges new entries into it and saves the full map back, so
 * each put rewrites everything stored. Reads return an empty map or list instead of null when
 * nothing is cached or the cache read throws.
 */
package com.alibaba.wireless.common.modules.category.store;

import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class SubCategoryStoreService {
	
	private static final SubCategoryStoreService instance = new SubCategoryStoreService();
	
	private static final String PERSISTED_KEY_SUB_CATEGORY = "persisted_key_sub_category";
	
	private SubCategoryStoreService() {
		
	}
	
	public static final SubCategoryStoreService instance() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized Map<String, List<Category>> getSubCategoryContainer() {
	    Map<String, List<Category>> subcategoryMap = null;
	    try {
	        subcategoryMap = (Map<String, List<Category>>)CacheManager.getPersistedCache(PERSISTED_KEY_SUB_CATEGORY);
	    } catch (Exception e) {
	        Log.e("SubCategoryStoreService", "getSubCategoryContainer IllegalAccessException", e);
	    }
	    if (subcategoryMap == null) {
	        subcategoryMap = new HashMap<String, List<Category>>();
	    }
		return subcategoryMap;
	}
	
	/**
	 * Returns a fresh empty list for an unknown parent id. Adding to that list stores nothing,
	 * since only putSubCategories and putBatchSubCategories save.
	 */
	public synchronized List<Category> getSubCategoriesById(String parentCategoryId) {
		List<Category> subCategory = getSubCategoryContainer().get(parentCategoryId);
		if (subCategory == null) {
			subCategory = new ArrayList<Category>();
		} 
		return subCategory;
	}
	
	public void putSubCategories(String parentId, List<Category> subCategories) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		Map<String, List<Category>> subcategoryContainer = getSubCategoryContainer();
		// A null or empty list is ignored rather than stored, so this method never clears an
		// existing entry for parentId and skips the save entirely.
		if (subCategories != null && subCategories.size() > 0) {
			subcategoryContainer.put(parentId, subCategories);
			saveSubCategories(subcategoryContainer);
		}
	}
	
	public void putBatchSubCategories(Map<String, List<Category>> subCategoryMap) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		Map<String, List<Category>> subcategoryContainer = getSubCategoryContainer();
		if (subCategoryMap != null) {
			// Each entry replaces any stored list with the same parent id, even when the new value
			// is null or empty, unlike putSubCategories; a null map still saves the unchanged
			// container.
			for (Iterator<Map.Entry<String, List<Category>>> iterator = subCategoryMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, List<Category>> entry = iterator.next();
				subcategoryContainer.put(entry.getKey(), entry.getValue());
			}
		}
		saveSubCategories(subcategoryContainer);
	}
	
	private void saveSubCategories(Map<String, List<Category>> subCategoryMap) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		CacheManager.putPersistedCache(PERSISTED_KEY_SUB_CATEGORY, subCategoryMap);
	}

}
