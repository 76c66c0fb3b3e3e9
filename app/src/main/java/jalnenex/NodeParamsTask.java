/*
 * Task that reports a decision request's business arguments as one tracker event. The constructor
 * copies bizArgs from the baseNode parameter into its own map. execute builds the event name
 * behavior.<actionType>.<scene>.<actionName> and sends the copied arguments as a JSON object.
 */
package jalnenex;

import android.text.TextUtils;

import behaviornode.DecisionRequest;

import com.taobao.android.velsaro.adapter.a_2;
import com.taobao.android.velsaro.task.VelsaRoTaskType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.taobao.android.velsaro.task.BaseTask;
import trackers.BehavixTracker;
import tracking.EventTracker;

public final class NodeParamsTask extends BaseTask
{
	public final HashMap params;

	public NodeParamsTask(final VelsaRoTaskType velsaRoTaskType, final HashMap hashMap)
	{
		super(velsaRoTaskType, hashMap);
		this.params = new HashMap();
		// The constructor reads hashMap without a null check, so a null parameter map throws here.
		final DecisionRequest node = (DecisionRequest) hashMap.get("baseNode");
		if (node != null)
		{
			final Map<String, Object> args = node.bizArgs;
			if (args != null)
			{
				this.params.putAll(args);
			}
		}
	}

	@Override
	public final void execute()
	{
		if (this.taskParams == null)
			return;
		final DecisionRequest decisionRequest = (DecisionRequest) this.taskParams.get("baseNode");
		if (decisionRequest == null)
			return;
		// Null fields print as the text null; e.g. actionType tap, scene home and actionName click
		// give behavior.tap.home.click.
		final String format = String.format("behavior.%s.%s.%s", decisionRequest.actionType, decisionRequest.scene, decisionRequest.actionName);
		final HashMap<String, Object> params = this.params;
		// No event is sent when the request carried no business arguments.
		if (params == null || params.size() == 0)
			return;
		final a_2 instance = a_2.a();
		final JSONObject jsonObject = new JSONObject((Map)params);
		instance.getClass();
		final EventTracker tracker = BehavixTracker.getTracker();
		if (tracker == null)
			return;
		if (TextUtils.isEmpty(format))
			return;
		tracker.sendEvent(format, jsonObject);
	}
}
