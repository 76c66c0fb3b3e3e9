/*
 * Keeps a persisted list of frequently visited categories in the shared persisted cache under one
 * key. putFavoriteCategory reads the list, then either bumps the stats of the entry with a
 * matching id or stamps and appends the new category. It then sorts by Category's ordering, trims
 * to the cap and writes the whole list back. getFavoriteCatgoryList falls back to an empty list
 * when the cache returns null or throws, so it never returns null.
 */
package com.alibaba.wireless.common.modules.category.store;

import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class FavoriteCategoryStoreService {

	private static final FavoriteCategoryStoreService instance = new FavoriteCategoryStoreService();
	
	/**
	 * Cap on stored favorites. Each put adds at most one entry, so removing a single tail item
	 * after sorting keeps the list at 50 or fewer.
	 */
	private static final int MAX_CACHE_SIZE = 50;
	
	private static final String PERSISTED_KEY_FAVORITE_CATEGORY = "persisted_key_favorite_category";
	
	private FavoriteCategoryStoreService() {
		
	}
	
	public static final FavoriteCategoryStoreService instance() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized List<Category> getFavoriteCatgoryList() {
		List<Category> favoriteCategorys = null;
		
		try {
		    favoriteCategorys = (List<Category>) CacheManager.getPersistedCache(PERSISTED_KEY_FAVORITE_CATEGORY);
		} catch (Exception e) {
		    Log.e("FavoriteCategoryStoreService", "getFavoriteCatgoryList IllegalAccessException", e);
		}
		
		if (favoriteCategorys == null) {
			favoriteCategorys = new ArrayList<Category>();
		}
		
		return favoriteCategorys;
	}
	
	public void putFavoriteCategory(Category category) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		List<Category> favoriteCategories = getFavoriteCatgoryList();
		// Matching is by id, so a new Category object with an already stored id updates the stored
		// entry's stats instead of adding a duplicate.
		Category favorite = isContain(favoriteCategories, category);
		if (favorite != null) {
			favorite.updateFavoriteProperty();
		} else {
			category.updateFavoriteProperty();
			favoriteCategories.add(category);
		}
		Collections.sort(favoriteCategories);
		// Keep at most MAX_CACHE_SIZE entries, dropping the least visited one
		if (favoriteCategories.size() > MAX_CACHE_SIZE) {
			favoriteCategories.remove(favoriteCategories.size() - 1);
		}
		saveFavoriteCategories(favoriteCategories);
	}
	
	public Category isContain(List<Category> categories, Category category) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		for (Category favorite : categories) {
			// Compares ids with equals on the stored entry, so stored entries need a non-null id;
			// the first match in list order is returned.
			if (favorite.getId().equals(category.getId())) {
				return favorite;
			}
		}
		return null;
	}
	
	private void saveFavoriteCategories(List<Category> favoriteCategories) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		CacheManager.putPersistedCache(PERSISTED_KEY_FAVORITE_CATEGORY, favoriteCategories);
	}
	
}
