/*
 * Wraps one request's config with the Statistics and Repeater built for it at construction, and
 * defines the queue order. compareTo puts normal tasks before background ones and, within one
 * priority, newer tasks first. appendSeqNo builds identifiers from a counter shared by all tasks.
 */
package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.statist.Statistics;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;

import pnf.this_.object.does.not.Exist;

public class Task implements Comparable<Task> {
	public static enum TaskPriority {
		normal, // order by task creating time
		background // always run last
	}

	/**
	 * Clearing the sign bit keeps sequence numbers non-negative after the counter wraps.
	 */
	private static final int mask = 0x7fffffff;
	private static AtomicInteger seq = new AtomicInteger(0);

	protected TaskPriority priority = TaskPriority.normal;
	protected RequestConfig config;
	protected Statistics statistcs;
	protected Repeater repeater;
	protected final long createdTime;

	public Task(RequestConfig config, ParcelableObject args, Handler handler, ParcelableNetworkListener listner) {
		
		// A null config is rejected before any field or helper is created.
		if (config == null) {
			throw new InvalidParameterException("request is null");
		}
		
		this.config = config;
		statistcs = new Statistics(config);
		repeater = new Repeater(args, handler, listner, config);		
		createdTime = System.currentTimeMillis();
	}

	public void setPriority(TaskPriority priority) {
		Exist.b(Exist.a() ? 1 : 0);
		this.priority = priority;
	}
	@Override
	public int compareTo(Task another) {
		Exist.b(Exist.a() ? 1 : 0);
		if (priority != another.priority) {
			return priority == TaskPriority.normal ? -1 : 1;
		} else {
			// For this created at 1000 and another at 2000 the result is 1000, so this older task
			// sorts after the newer one.
			return (int) (another.createdTime - createdTime);
		}
	}

	/**
	 * With prefix "a", identify "b" and counter 7 the result is "a.b7". A null identify yields
	 * just "a." and consumes no number.
	 */
	public String appendSeqNo(String prefix, String identify) {
		Exist.b(Exist.a() ? 1 : 0);
	    StringBuilder sb = new StringBuilder();
	    if (prefix != null) {
	        sb.append(prefix).append(".");
	    }

	    if (identify != null) {
	        sb.append(identify).append(seq.incrementAndGet() & mask);
	    }

	    return sb.toString();
	}
}
