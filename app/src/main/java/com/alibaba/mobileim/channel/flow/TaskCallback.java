package com.alibaba.mobileim.channel.flow;

/**
 * TaskProcessor的回调接口
 *
 */
public interface TaskCallback {
	/**TaskCallback执行结束后要执行的函数
	 * @param processResult	TaskCallback执行的结果处理信息
	 * @param progress 当前执行的进度
	 * @param index TaskProcessor在任务列表的索引
	 */
	public void callback(ProcessResult processResult,int progress,int index);
	/**TaskCallback执行时，会回调此函数，因此在回调此接口函数之前，有任务进行
	 * @param taskInfo	任务描述信息
	 * @param index TaskProcessor在任务列表的索引
	 */
	public void processTaskInfo(String taskInfo,int index);
}
