/*
 * Mutable holder for a log producer's settings: project, logstore, endpoint, source, tag, token
 * and a LogProducerCallback. Each getter and setter first asks InstrumentAPI.support whether the
 * static $surgeonFlag takes its string key. If it does, the call goes to surgeon$dispatch with
 * this and any argument, and the field is left untouched. Otherwise the field is read or assigned
 * directly. No value is validated, so unset fields read as null.
 */
package logproducer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.sls.android.producer.LogProducerCallback;

public final class ProducerConfig
{
	/**
	 * One dispatcher shared by all instances and consulted before every field access.
	 */
	private static transient ISurgeon $surgeonFlag;
	public LogProducerCallback callback;
	public String endpoint;
	public String logstore;
	public String project;
	public String source;
	public String tag;
	public String token;

	/**
	 * Keys pair up per property, with each setter one above its getter: project 1 and 2, logstore
	 * 3 and 4, endpoint 5 and 6, source 9 and 10, token 11 and 12, tag 13 and 14, callback 17 and
	 * 18.
	 */
	public final LogProducerCallback getCallback()
	{
		if (InstrumentAPI.support($surgeonFlag, "17"))
			return (LogProducerCallback) $surgeonFlag.surgeon$dispatch("17", new Object[]
				{ this });
		// Reached only when no handler takes key 17; a dispatched result must be a
		// LogProducerCallback, or the cast throws.
		return this.callback;
	}

	public final String getEndpoint()
	{
		if (InstrumentAPI.support($surgeonFlag, "5"))
			return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]
				{ this });
		return this.endpoint;
	}

	public final String getLogstore()
	{
		if (InstrumentAPI.support($surgeonFlag, "3"))
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]
				{ this });
		return this.logstore;
	}

	public final String getProject()
	{
		if (InstrumentAPI.support($surgeonFlag, "1"))
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]
				{ this });
		return this.project;
	}

	public final String getSource()
	{
		if (InstrumentAPI.support($surgeonFlag, "9"))
			return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]
				{ this });
		return this.source;
	}

	public final String getTag()
	{
		if (InstrumentAPI.support($surgeonFlag, "13"))
			return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]
				{ this });
		return this.tag;
	}

	public final String getToken()
	{
		if (InstrumentAPI.support($surgeonFlag, "11"))
			return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]
				{ this });
		return this.token;
	}

	public final void setCallback(final LogProducerCallback callback)
	{
		if (InstrumentAPI.support($surgeonFlag, "18"))
		{
			$surgeonFlag.surgeon$dispatch("18", new Object[]
				{ this, callback });
			// The return skips the assignment, so with a handler for key 18 the field keeps its
			// previous value.
			return;
		}
		this.callback = callback;
	}

	public final void setEndpoint(final String endpoint)
	{
		if (InstrumentAPI.support($surgeonFlag, "6"))
		{
			$surgeonFlag.surgeon$dispatch("6", new Object[]
				{ this, endpoint });
			return;
		}
		this.endpoint = endpoint;
	}

	public final void setLogstore(final String logstore)
	{
		if (InstrumentAPI.support($surgeonFlag, "4"))
		{
			$surgeonFlag.surgeon$dispatch("4", new Object[]
				{ this, logstore });
			return;
		}
		this.logstore = logstore;
	}

	public final void setProject(final String project)
	{
		if (InstrumentAPI.support($surgeonFlag, "2"))
		{
			$surgeonFlag.surgeon$dispatch("2", new Object[]
				{ this, project });
			return;
		}
		this.project = project;
	}

	public final void setSource(final String source)
	{
		if (InstrumentAPI.support($surgeonFlag, "10"))
		{
			$surgeonFlag.surgeon$dispatch("10", new Object[]
				{ this, source });
			return;
		}
		this.source = source;
	}

	public final void setTag(final String tag)
	{
		if (InstrumentAPI.support($surgeonFlag, "14"))
		{
			$surgeonFlag.surgeon$dispatch("14", new Object[]
				{ this, tag });
			return;
		}
		this.tag = tag;
	}

	public final void setToken(final String token)
	{
		if (InstrumentAPI.support($surgeonFlag, "12"))
		{
			$surgeonFlag.surgeon$dispatch("12", new Object[]
				{ this, token });
			return;
		}
		// Stored as given, with no check for null or empty text.
		this.token = token;
	}
}
