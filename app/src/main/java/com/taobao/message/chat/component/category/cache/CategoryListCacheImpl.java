/*
 * Keeps the category list for node "list" in memory and in key-value storage. When the storage
 * finishes initialising, the stored JSON string is parsed into `mList`, and `get` waits for that
 * before returning a read-only view. `sync` subscribes to the model pipe and then requests a
 * refresh. Each type-2 event replaces the list, clears the partial-data flag and writes a trimmed
 * copy back to storage. `destory` ends the subscription and releases the model.
 */
package com.taobao.message.chat.component.category.cache;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.PureModelCategory;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.kit.cache.KVDataStorage;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CategoryListCacheImpl implements CategoryListCache {

  public static final String TREE_ID = "1";
  public static final String NODE_ID = "list";
  private static final String STORE_KEY = "categoryList";
  private static final String TAG = "CategoryListCacheImpl";
  private PureModelCategory mModelCategory;
  private CompositeDisposable mDisposables = new CompositeDisposable();
  private List<CategoryModel> mList;
  private String mIdentifier;
  private KVDataStorage mKVDataStorage;
  /**
   * Starts true, while only stored data is present, and turns false after the first type-2 refresh
   * event; it is volatile so that write is seen by readers on other threads.
   */
  private volatile boolean mPartFlag = true;

  static {
    Dog.watch(297, "com.taobao.android:message_chat");
  }

  public CategoryListCacheImpl(KVDataStorage kvDataStorage, String identifier) {
    mIdentifier = identifier;
    mKVDataStorage = kvDataStorage;
    // If the storage holds nothing under the key, `mList` stays null until a sync delivers data.
    mKVDataStorage.addInitListener(extras -> {
      String str = (String) extras.get(STORE_KEY);
      if (str != null) {
        mList = CategoryParser.parse(str);
      }
    });
    mModelCategory = new PureModelCategory();
  }

  @Override
  public List<CategoryModel> get(String nodeId) {
    // Only the "list" node is served; any other id gets null, not an empty list.
    if (!NODE_ID.equals(nodeId)) {
      return null;
    }
    // Waits for the init listener above so a stored list has been parsed before `mList` is read.
    mKVDataStorage.tryWaitInit();
    if (mList == null) {
      return null;
    } else {
      return Collections.unmodifiableList(mList);
    }
  }

  @Override
  public boolean isInit() {
    return mKVDataStorage.isInit();
  }

  @Override
  public boolean isOnlyPartData() {
    return mPartFlag;
  }

  @Override
  public void sync() {
    // Bounded wait, so sync still proceeds if storage init is slow.
    mKVDataStorage.tryWaitInit(1000);
    // throttleLast delivers only the last event in each 300 ms window, so a burst of updates leads
    // to one store.
    mDisposables.add(mModelCategory.modelPipe()
      .throttleLast(300, TimeUnit.MILLISECONDS)
      .subscribe(event -> {
        List<CategoryModel> list = event.getList();
        switch (event.getType()) {
          // Event types other than 2 are ignored.
          case 2:
            mList = list;
            mPartFlag = false;
            store();
            break;
        }
      }));
    // The subscription is set up before the refresh is requested, so events caused by the refresh
    // reach it.
    mModelCategory.refresh(mIdentifier, NODE_ID);
  }

  private void store() {
    if (mList != null) {
      List<CategoryModel> toStore = mList;
      // Lists of 20 or fewer are stored whole. For 25 items, only items 0–19 are stored, and those
      // that are not section components lose their children. Those objects are shared with
      // `mList`, so the in-memory models lose them too.
      if (toStore.size() > 20) {
        toStore = mList.subList(0, 20);
        for (int i = 0; i < toStore.size(); i++) {
          CategoryModel categoryModel = toStore.get(i);
          if (!TextUtils.equals("component.message.category.section", categoryModel.component)) {
            categoryModel.categoryModels = null;
          }
        }
      }
      mKVDataStorage.put(STORE_KEY, toStore);
    }
  }

  @Override
  public void destory() {
    // Disposing first stops events from reaching `store` while the model is released.
    mDisposables.dispose();
    mModelCategory.release();
  }
}
