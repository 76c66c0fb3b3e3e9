/*
 * Task that takes a feature object from its parameters and registers it with the shared feature
 * manager. It then calls onResult on each listener whose list of feature names contains that
 * feature's name. Missing parameters or a missing feature end the task without any effect.
 */
package jalnenex;

import com.taobao.android.velsaro.feature.FeatureListener;
import com.taobao.android.velsaro.task.VelsaRoTaskType;

import com.taobao.android.velsaro.feature.VelsaRoFeature;
import com.taobao.android.velsaro.feature.VelsaRoFeatureManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.taobao.android.velsaro.task.BaseTask;

public final class FeatureNotifyTask extends BaseTask
{
	public FeatureNotifyTask(final VelsaRoTaskType velsaRoTaskType, final HashMap hashMap)
	{
		super(velsaRoTaskType, hashMap);
	}

	@Override
	public final void execute()
	{
		if (this.taskParams == null)
			return;
		final VelsaRoFeature feature = (VelsaRoFeature) this.taskParams.get("featureObject");
		if (feature == null)
			return;
		VelsaRoFeatureManager.getInstance().addFeature(feature);
		final VelsaRoFeatureManager center = VelsaRoFeatureManager.getInstance();
		final String name = feature.featureName;
		center.getClass();
		// Notify every listener registered for this feature
		for (final Object o : new HashMap<>(center.listeners).entrySet())
		{
			final Map.Entry entry = (Map.Entry) o;
			final List list = (List) entry.getValue();
			// Each key is a listener and its value is the list of feature names it follows; null
			// or empty lists are skipped.
			if (list != null && list.size() > 0)
			{
				if (!list.contains(name))
					continue;
				final FeatureListener featureListener = (FeatureListener) entry.getKey();
				if (featureListener == null)
					continue;
				featureListener.onResult(name, feature);
			}
		}
	}
}
