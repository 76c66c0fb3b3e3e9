/*
 * Turns page behavior requests into scene events. execute reads the baseNode request and branches
 * on its action type. leave sends BXBatch_PageLeave, scroll sends BXBatch_ScrollEnd at most once
 * per 10 seconds, and expose sends one of three first-exposure events through TaskExecutor2. Any
 * other type is sent as the event name itself. Timestamps and marks live in runtimeState of the
 * PageNode found by scene and session key.
 */
package jalnenex;

import android.text.TextUtils;

import velsaro.TaskExecutor2;

import behaviornode.DecisionRequest;
import behaviornode.NodeCenter;
import behaviornode.PageNode;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.adapter.a_2;
import com.taobao.android.velsaro.task.VelsaRoTaskType;

import java.util.HashMap;
import java.util.Map;

import com.taobao.android.velsaro.task.BaseTask;
import trackers.BehavixTracker;
import tracking.EventTracker;

public final class PageNodeTask extends BaseTask
{
	public PageNodeTask(VelsaRoTaskType type, HashMap hashMap)
	{
		super(type, hashMap);
	}

	/**
	 * Skipped when no tracker is set or pageName is empty, so callers may pass a null scene.
	 */
	public static void sendSceneEvent(String pageName, String event)
	{
		final a_2 instance = a_2.a();
		instance.getClass();
		final EventTracker tracker = BehavixTracker.getTracker();
		if (tracker == null)
			return;
		if (TextUtils.isEmpty(pageName))
			return;
		tracker.sendSceneEvents(pageName, event);
	}

	@Override
	public final void execute()
	{
		if (this.taskParams == null)
			return;
		final DecisionRequest node = (DecisionRequest) this.taskParams.get("baseNode");
		if (node == null)
			return;
		final String scene = node.scene;
		final String actionType = node.actionType;
		int kind = -1;
		// Switches on the string's hashCode, with each case confirmed by equals, to map expose,
		// scroll and leave to 0, 1 and 2; any other type stays -1 and takes the default branch.
		// actionType must be non-null.
		switch (actionType.hashCode())
		{
		case -1289153596:
			if (actionType.equals("expose"))
				kind = 0;
			break;
		case -907680051:
			if (actionType.equals("scroll"))
				kind = 1;
			break;
		case 102846135:
			if (actionType.equals("leave"))
				kind = 2;
			break;
		}
		switch (kind)
		{
		default:
		{
			sendSceneEvent(scene, actionType);
			break;
		}
		case 2:
		{
			if (scene != null)
				sendSceneEvent(scene, "BXBatch_PageLeave");
			break;
		}
		case 1:
		{
			final JSONObject args = node.actionArgs;
			if (args == null)
				break;
			final double speedX = args.getDoubleValue("scrollSpeedX");
			final double speedY = args.getDoubleValue("scrollSpeedY");
			// Only a scroll with a negative speed on at least one axis goes on; e.g. X 0.0 and Y
			// -3.5 proceeds, while X 2.0 and Y 0.0 stops here.
			if (speedX >= 0.0 && speedY >= 0.0)
				break;
			boolean due = true;
			if (!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(node.sessionKey))
			{
				final DecisionRequest pageNode = (PageNode) NodeCenter.findNode(scene, node.sessionKey);
				Map<String, Object> state;
				Object value;
				if (pageNode != null && (state = pageNode.runtimeState) != null)
				{
					value = state.get("scroll_batch_time");
				}
				else
				{
					value = null;
				}
				// A missing or non-Long stamp counts as 0, so the first scroll fires; e.g. a stamp
				// of 1,000 ms with now at 8,000 ms gives 7,000, which is below 10,000 and
				// suppresses the event.
				final long lastTime = value instanceof Long ? ((Long) value).longValue() : 0L;
				// At most one scroll-end batch every 10 seconds
				if (System.currentTimeMillis() - lastTime < 10000L)
				{
					due = false;
				}
			}
			else
			{
				due = false;
			}
			if (due)
			{
				if (!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(node.sessionKey))
				{
					final DecisionRequest pageNode = (PageNode) NodeCenter.findNode(scene, node.sessionKey);
					if (pageNode != null)
					{
						final Long now = System.currentTimeMillis();
						final Map<String, Object> state = pageNode.runtimeState;
						if (state != null)
						{
							// The stamp is written before sending; if the page or its state cannot
							// be found, nothing is stored but the event is still sent.
							state.put("scroll_batch_time", now);
						}
					}
				}
				sendSceneEvent(scene, "BXBatch_ScrollEnd");
			}
			return;
		}
		case 0:
		{
			if (!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(node.sessionKey))
			{
				final DecisionRequest pageNode = (PageNode) NodeCenter.findNode(scene, node.sessionKey);
				// An unknown or disabled page gets no exposure event, and its marks stay unset.
				if (pageNode == null || !pageNode.enabled)
					return;
				final Map<String, Object> state = pageNode.runtimeState;
				if (state == null)
					return;
				// 1: first exposure after entering, 2: first exposure after a request
				int flags = 0;
				if (state.get("pv_first_expose") == null)
				{
					flags = 1;
					state.put("pv_first_expose", true);
				}
				// The request mark only counts once pv_requested is present; because each mark is
				// written only once, each kind of event fires at most once per state map.
				if (state.get("pv_requested") != null && state.get("request_first_expose") == null)
				{
					flags += 2;
					state.put("request_first_expose", true);
				}
				if (flags == 0)
					return;
				String event = "";
				switch (flags)
				{
				case 1:
				{
					event = "BXBatch_ExposeAfterEnter";
					break;
				}
				case 2:
				{
					event = "BXBatch_ExposeAfterRequest";
					break;
				}
				case 3:
				{
					event = "BXBatch_ExposeAfterEnterAndRequest";
					break;
				}
				}
				final TaskExecutor2 instance = TaskExecutor2.getInstance();
				final SceneEventRunnable sceneEventRunnable = new SceneEventRunnable(this, scene, event);
				instance.getClass();
				// Unlike the other branches, exposure events are wrapped in SceneEventRunnable and
				// handed to schedule2 rather than sent directly.
				TaskExecutor2.schedule2(sceneEventRunnable);
			}
		}
		}
	}
}
