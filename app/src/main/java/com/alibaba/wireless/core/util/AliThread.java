/*
 * Starts each submitted task on its own new thread, with no pooling, and sets both a Java thread
 * priority and an Android OS thread priority from one value. submit maps the four named constants
 * to Java priorities before start. PriorityThread applies the raw value to the OS when run begins
 * and then runs the task. The two-argument submit gives every thread the fixed name Ali_Thread.
 */
package com.alibaba.wireless.core.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 按给定的Android线程优先级启动线程，并把它映射到java线程优先级。<br/>
 *
 * 使用方法：<br/>
 *     AliThread.submit(new Runnable(){...}, "task", AliThread.THREAD_PRIORITY_IMPORTANT);
 */
public class AliThread {

    private static transient ISurgeon $surgeonFlag;
    
    /** 最高之下的优先级 */
    public static final int THREAD_PRIORITY_IMPORTANT = -5;
    /** 次高优先级 */
    public static final int THREAD_PRIORITY_HIGHT = -2;
    /** 普通的优先级 */
    public static final int THREAD_PRIORITY_DEFAULT = 0;
    /** 低优先级 */
    public static final int THREAD_PRIORITY_LOW = 10;

    


    private static final String THREAD_NAME = "Ali_Thread";
    

    public static void submit(Runnable runnable,String name,int priority){
        if(InstrumentAPI.support($surgeonFlag,"1")){ $surgeonFlag.surgeon$dispatch("1",new Object[]{runnable,name,new Integer(priority)});return;}
        PriorityThread priorityThread = new PriorityThread(runnable,priority);
        priorityThread.setName(name);
        // java线程的优先级按android线程优先级映射
        if (priority == THREAD_PRIORITY_IMPORTANT){
            priorityThread.setPriority(9);
        } else if(priority == THREAD_PRIORITY_HIGHT){
            priorityThread.setPriority(6);
        } else if(priority == THREAD_PRIORITY_DEFAULT){
            priorityThread.setPriority(5);
        } else if(priority == THREAD_PRIORITY_LOW){
            priorityThread.setPriority(4);
        }
        priorityThread.start();
    }

    public static void submit(Runnable runnable, int priority){
        if(InstrumentAPI.support($surgeonFlag,"2")){ $surgeonFlag.surgeon$dispatch("2",new Object[]{runnable,new Integer(priority)});return;}
        submit(runnable,THREAD_NAME, priority);
    }

    /**
     * Thread that applies an Android priority to itself before running the wrapped task.
     */
    public static class PriorityThread extends Thread{
        private static transient ISurgeon $surgeonFlag;
        private Runnable runnable;
        private int mOSPriority;
        public PriorityThread(Runnable runnable,int priority){
            this.runnable = runnable;
            mOSPriority = priority;
        }

        @Override
        public void run(){
            if(InstrumentAPI.support($surgeonFlag,"1")){ $surgeonFlag.surgeon$dispatch("1",new Object[]{this});return;}
            // Applied here rather than in submit because the one-argument setThreadPriority
            // changes the calling thread, which is this thread only once run has begun; lower
            // values mean higher priority, so -5 ranks above 10.
            android.os.Process.setThreadPriority(mOSPriority);
            // With a null runnable the thread just sets its priority and ends.
            if(runnable != null){
                runnable.run();
            }
        }
    }
}
