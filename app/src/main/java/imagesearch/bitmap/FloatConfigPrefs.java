/*
 * Provides the single preferences helper, named "float_config", that AiSearchSwitch and
 * EventTimeGate read and write. SharedPrefsHelper does the storage and gets the file name through
 * the getPreferenceName override. Holder creates the shared instance on first request.
 */
package imagesearch.bitmap;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.SharedPrefsHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatConfigPrefs extends SharedPrefsHelper {

	private static transient ISurgeon $surgeonFlag;

	@NotNull
	public static final FloatConfigPrefs.Holder HOLDER = new FloatConfigPrefs.Holder();

	@Nullable
	public static FloatConfigPrefs instance;


	/**
	 * 构造函数
	 * @param mContext 应用对象
	 */
	public FloatConfigPrefs(@Nullable Application mContext) {
		// mContext is inherited from SharedPrefsHelper. The preference name is fixed rather than
		// passed in.
		this.mContext = mContext;
		this.preferenceName = "float_config";
	}

	@NotNull
	public final String preferenceName;

	/**
	 * 配置首选项名称
	 * @return 首选项名称
	 */
	@Override
	@NotNull
	public final String getPreferenceName() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return preferenceName;
	}

	public static final class Holder {

		private static transient ISurgeon $surgeonFlag;

		/**
		 * 获取实例，使用同步方式实现单例
		 * @return 共享的实例
		 */
		@Nullable
		public final synchronized FloatConfigPrefs getInstance(@Nullable Application application) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "1")) {
				return (FloatConfigPrefs) surgeon.surgeon$dispatch("1", new Object[]{this, application});
			}
			// Only the first call's application is used; later calls return the stored instance
			// and ignore their argument. Because the method is synchronized on the HOLDER object,
			// concurrent first calls build only one instance.
			if (instance == null) {
				instance = new FloatConfigPrefs(application);
			}

			return instance;
		}
	}

}
