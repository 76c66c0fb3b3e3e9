/*
 * Stores component library data in SQLite through the handle returned by
 * SQLOperateImpl.getSqlOperateImpl(). Each record is tagged with a business type: module views
 * keyed by module name, one verify record and one timestamp record. An update writes each named
 * module, then writes or replaces the verify record only when it changed, then stores the current
 * time in milliseconds. Lookups return null or 0 when the engine, its context or the handle is
 * missing, or when a query throws.
 */
package com.taobao.weapp.component.library;

import android.text.TextUtils;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.db.DBResultItem;
import com.taobao.weapp.data.db.SQLOperateImpl;
import com.taobao.weapp.utils.StringUtils;

public class WeAppComponentLibraryCacheSqliteAdapter implements
		WeAppComponentLibraryCacheAdapter {

	protected SQLOperateImpl op;

	public WeAppComponentLibraryCacheSqliteAdapter(WeAppEngine mEngine) {
		op = SQLOperateImpl.getSqlOperateImpl();
	}

	@Override
	public String findModuleFromLibCache(WeAppEngine mEngine, String moduleType) {
		String view = null;
		// A blank module type or a missing engine context returns null without a query. A query
		// error is swallowed and also yields null.
		if (mEngine != null && mEngine.getContext() != null && !TextUtils.isEmpty(moduleType) && op != null) {
			try {
				DBResultItem result = op.findByKey(moduleType, CACHE_BIZ_TYPE);
				if (result != null) {
					view = result.getValue();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		return view;
	}

	@Override
	public void updateLibCache(WeAppEngine mEngine,
			WeAppComponentLibraryUpdateResponse libResponse) {
		
		// A missing or empty module list skips the whole update, including the verify and
		// timestamp records.
		if (mEngine != null && mEngine.getContext() != null 
				&& libResponse != null && libResponse.modules != null
				&& libResponse.modules.size() != 0 && op != null) {
			
			try {
				// Modules without a name are skipped, and each other module is added as a new
				// record. An exception stops the remaining writes.
				for (WeAppModuleUpdateDO mu : libResponse.modules) {
					if (mu != null && mu.name != null) {
						DBResultItem dbItem = new DBResultItem();
						dbItem.setKey(mu.name);
						dbItem.setBizType(CACHE_BIZ_TYPE);
						dbItem.setValue(mu.view);
						dbItem.setVerify(mu.verify);
						op.add(dbItem);
					}
				}
				updateVerify(mEngine, libResponse);
				
				// The stored timestamp is the local time of this write, not a value taken from the
				// response.
				String timestamp = ""+System.currentTimeMillis();
				if (!TextUtils.isEmpty(timestamp)) {
					DBResultItem item = new DBResultItem();
					item.setKey(CACHE_TIME_STAMP_TYPE);
					item.setValue(timestamp);
					item.setVerify(timestamp);
					item.setBizType(CACHE_TIME_STAMP_TYPE);
					op.add(item);
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}
	
	protected void updateVerify(WeAppEngine mEngine,
			WeAppComponentLibraryUpdateResponse libResponse) {
		DBResultItem verifyDB = getVerifyItemFromCache(mEngine);

		String verify = libResponse.verify;
		if (!StringUtils.isEmpty(verify)) {
			// 取到的verify有效时，更新到数据库中。
			if (verifyDB == null || !verify.equals(verifyDB.getValue())) {
				// 如果当前数据库为空或者当前数据库中的verify和签名不一致时，进行verify的更新
				DBResultItem item = new DBResultItem();
				item.setKey(CACHE_VERIFY_TYPE);
				item.setValue(verify);
				item.setVerify(verify);
				item.setBizType(CACHE_VERIFY_TYPE);
				// The first verify is inserted. Later ones reuse the stored row's id, so the
				// single verify record is updated in place.
				if (verifyDB == null) {
					op.add(item);
				} else {
					item.setId(verifyDB.getId());
					op.updata(item);// 更新
				}
			}
		}
	}
	
	protected DBResultItem getVerifyItemFromCache(WeAppEngine mEngine) {
		DBResultItem verifyDB = null;
		if (mEngine != null && mEngine.getContext() != null && op != null) {
			try {
				verifyDB = op.findByKey(CACHE_VERIFY_TYPE, CACHE_VERIFY_TYPE);
			} catch (Exception e) {
			}
		}
		return verifyDB;
	}

	@Override
	public String getVerifyFromCache(WeAppEngine mEngine) {
		DBResultItem verifyItem = getVerifyItemFromCache(mEngine);
		return verifyItem == null ? null : verifyItem.getValue();
	}
	
	@Override
	public long getTimestampFromCache(WeAppEngine mEngine) {
		long timestamp = 0l;
		if (mEngine != null && mEngine.getContext() != null && op != null) {
			try {
				DBResultItem item = op.findByKey(CACHE_TIME_STAMP_TYPE, CACHE_TIME_STAMP_TYPE);
				// A missing record counts as "0". An unparsable value leaves timestamp at 0
				// through the catch.
				timestamp = Long.parseLong(item == null ? "0" : item.getValue());
			} catch (Exception e) {
				// do nothing
			}
		}
		return timestamp;
	}

	@Override
	public void destroy() {
		if (op != null) {
			op.close();
			// Clearing op makes every later lookup and update fall back to its empty result.
			op = null;
		}
	}

}
