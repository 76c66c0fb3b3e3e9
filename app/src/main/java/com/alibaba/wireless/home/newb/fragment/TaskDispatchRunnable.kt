/*
 * Runs one of two jobs chosen by taskType. For 3 it calls onPermissionDenied on the target if the
 * target is non-null. Any other value casts the target to a TaskExecutor2 and drains its queue on
 * the calling thread.
 */
package com.alibaba.wireless.home.newb.fragment

import app.misc2.PermissionUtil2
import com.taobao.taobao.message.monitor.core.TaskExecutor2
import com.taobao.taobao.message.monitor.core.task.LogTask

class TaskDispatchRunnable(val taskType:Int,val taskTarget:Any?) : Runnable {

    override fun run() {
        when (taskType) {
            3 -> {
                val case = taskTarget as PermissionUtil2.PermissionCallback?
                case?.let {
                    case.onPermissionDenied()
                }
            }
            else -> {
                val now1 = taskTarget as TaskExecutor2<*>
                val queue = now1.taskQueue
                var task: LogTask<*>
                // 循环执行队列中的任务，直到取到结束标记(taskFlag == 2)
                task = queue.taskToExecute.take() as LogTask<*>
                // take() blocks until a task arrives. The loop ends at the first task whose
                // taskFlag is 2, and that task is not run.
                while (task.taskFlag != 2) {
                    task.run()
                    task = queue.taskToExecute.take() as LogTask<*>
                }
            }
        }
    }
}
