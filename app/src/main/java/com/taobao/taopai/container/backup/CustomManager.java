/*
 * Keeps one process-wide customizer provider matched to the current Taopai parameters.
 * setTaopaiParameters compares a provider key derived from the new and previous parameters. On a
 * change it releases the old provider, then loads a new one by reflection from a class-name table
 * and pushes the parameters into it; an unchanged key just forwards the new parameters to the
 * existing provider. A ReentrantLock guards the provider and parameter fields, and getCustomizer
 * reads features from whichever provider is loaded.
 */
package com.taobao.taopai.container.backup;

import android.os.AsyncTask;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class CustomManager {
	private static CustomManager mInstance;
	private final ReentrantLock mLock = new ReentrantLock();
	/**
	 * Maps a provider key to the fully qualified provider class name that is instantiated by
	 * reflection.
	 */
	private final HashMap<String, String> mCustomizerProviderClassTable = new HashMap<>();
	private TaopaiParams mTaopaiParameters;
	private AbstractCustomizerProvider mCustomizerProvider;

	private static final String BIZ_ONION = "biz_onion";


	private CustomManager() {
		mCustomizerProviderClassTable.put(BIZ_ONION, "com.taobao.ugcvision.onion.backup.OnionCustomizerProvider");
	}

	public static CustomManager getInstance() {
		synchronized (CustomManager.class) {
			if (mInstance == null) {
				mInstance = new CustomManager();
			}
			return mInstance;
		}
	}

	public final void setTaopaiParameters(TaopaiParams params) {
		// Example: first non-null params give keys BIZ_ONION versus "" so a load starts; later
		// non-null params give equal keys and reach only the else branch; null params release the
		// provider and load nothing.
		if (isNeedToLoadCustomizerProvider(params)) {
			AbstractCustomizerProvider provider = loadCustomizerProviderFromTable();
			if (provider != null) {
				doCustomizerProviderLoaded(provider);
			} else {
				new LoadCustomizerProviderTask().execute(this);
			}
		} else {
			if (mCustomizerProvider != null) {
				// mTaopaiParameters already holds the new params here, stored by
				// isNeedToLoadCustomizerProvider.
				mCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
			}
		}
	}

	public final TaopaiCustomizer getCustomizer(@TaopaiCustomizer.CustomFeature int feature) {
		mLock.lock();
		try {
			// Null until a provider has been loaded, and again after null parameters released it.
			if (mCustomizerProvider == null) {
				return null;
			}
			return mCustomizerProvider.getCustomizer(feature);
		} finally {
			mLock.unlock();
		}
	}

	private boolean isNeedToLoadCustomizerProvider(TaopaiParams currentParams) {
		mLock.lock();
		try {
			String currentProviderKey = getCustomizerProviderKey(currentParams);
			String lastProviderKey = getCustomizerProviderKey(mTaopaiParameters);

			if (isStringEqual(currentProviderKey, lastProviderKey)) {
				return false;
			}

			if (mCustomizerProvider != null) {
				mCustomizerProvider.release();
				mCustomizerProvider = null;
			}
			// Null parameters still release the old provider but request no new one.
			return currentParams != null;
		} finally {
			// Runs on every path, so the stored parameters always become the latest ones, null
			// included.
			mTaopaiParameters = currentParams;
			mLock.unlock();
		}
	}

	private void doCustomizerProviderLoaded(AbstractCustomizerProvider mCustomizerProvider) {
		mLock.lock();
		try {
			this.mCustomizerProvider = mCustomizerProvider;
			// The provider receives the parameters before load is called.
			this.mCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
			this.mCustomizerProvider.load();
		} finally {
			mLock.unlock();
		}
	}

	private AbstractCustomizerProvider loadCustomizerProviderFromTable() {
		String key = getCustomizerProviderKey(mTaopaiParameters);

		String classFullPath = mCustomizerProviderClassTable.get(key);
		AbstractCustomizerProvider result = null;
		ClassLoader classLoader = getClass().getClassLoader();
		if (classLoader != null) {
			try {
				// The class needs an accessible no-argument constructor; lookup or access failures
				// are printed and give null.
				Class<?> clazz = classLoader.loadClass(classFullPath);
				Object classObject = clazz.newInstance();
				// Only instances of AbstractCustomizerProvider are accepted; any other class
				// yields null.
				if (classObject != null && classObject instanceof AbstractCustomizerProvider) {
					result = (AbstractCustomizerProvider) classObject;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static boolean isStringEqual(String a, String b) {
		// Null or empty strings never compare equal, even to each other, so a change from null to
		// null parameters still counts as a change.
		if (a == null || b == null || a.length() == 0 || b.length() == 0) {
			return false;
		}
		return a.equals(b);
	}

	private static String getCustomizerProviderKey(TaopaiParams parameters) {
		if (parameters == null) {
			// Null parameters map to the empty key, and every other parameter set maps to the same
			// onion key.
			return "";
		}
		// we use biz as the key now
		return BIZ_ONION;
	}

	private static final class LoadCustomizerProviderTask extends AsyncTask<CustomManager, Void, Void> {

		@Override
		protected Void doInBackground(CustomManager... params) {
			return null;
		}
	}
}
