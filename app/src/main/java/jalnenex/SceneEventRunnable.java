/*
 * Runnable that sends one scene event through PageNodeTask.sendSceneEvent when run, using the
 * scene and event name fixed at construction.
 */
package jalnenex;

public final class SceneEventRunnable implements Runnable
{
	public final PageNodeTask task;
	public final String scene;
	public final String event;

	public SceneEventRunnable(PageNodeTask task, String scene, String event)
	{
		this.task = task;
		this.scene = scene;
		this.event = event;
	}

	@Override
	public final void run()
	{
		this.task.getClass();
		PageNodeTask.sendSceneEvent(scene, event);
	}
}
