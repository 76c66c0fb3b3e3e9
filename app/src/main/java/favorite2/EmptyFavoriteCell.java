/*
 * Cell of type 3 (GAP) holding layout and text for an empty favorites view. Columns and rows start
 * at 8, while count, title and the hint start unset. Each accessor first asks
 * InstrumentAPI.support whether the static $surgeonFlag takes its string key. If it does, the call
 * goes to surgeon$dispatch with this and any argument, and the field is neither read nor written.
 * Otherwise the field is used directly.
 */
package favorite2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class EmptyFavoriteCell extends Cell
{
	/**
	 * One dispatcher shared by all instances and checked before every field access.
	 */
	private static transient ISurgeon $surgeonFlag;
	public int columns;
	public int count;
	public String emptyHint;
	public int rows;
	public String title;

	public EmptyFavoriteCell()
	{
		// 3 is the value of Cell.GAP.
		this.type = 3;
		this.columns = 8;
		this.rows = 8;
	}

	/**
	 * Keys pair up per property, with each getter's key one below its setter's: columns 1 and 2,
	 * title 3 and 4, rows 5 and 6, count 9 and 10.
	 */
	public final int getColumns()
	{
		if (InstrumentAPI.support($surgeonFlag, "1"))
			return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[]
		{ this });
		// Reached only when no handler takes key 1; a dispatched result is cast to Integer and
		// unboxed, so it must be a non-null Integer.
		return this.columns;
	}

	public final int getCount()
	{
		if (InstrumentAPI.support($surgeonFlag, "9"))
			return (Integer)$surgeonFlag.surgeon$dispatch("9", new Object[]
		{ this });
		return this.count;
	}

	public final String getEmptyHint()
	{
		if (InstrumentAPI.support($surgeonFlag, "7"))
			return (String)$surgeonFlag.surgeon$dispatch("7", new Object[]
		{ this });
		// Returns null until showEmptyHint has stored the built-in text.
		return this.emptyHint;
	}

	public final int getRows()
	{
		if (InstrumentAPI.support($surgeonFlag, "5"))
			return (Integer)$surgeonFlag.surgeon$dispatch("5", new Object[]
		{ this });
		return this.rows;
	}

	public final String getTitle()
	{
		if (InstrumentAPI.support($surgeonFlag, "3"))
			return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]
		{ this });
		return this.title;
	}

	public final void setColumns(final int columns)
	{
		if (InstrumentAPI.support($surgeonFlag, "2"))
		{
			$surgeonFlag.surgeon$dispatch("2", new Object[]
			{ this, columns });
			// The return skips the assignment, so with a handler for key 2 the field keeps its
			// previous value.
			return;
		}
		this.columns = columns;
	}

	public final void setCount(final int count)
	{
		if (InstrumentAPI.support($surgeonFlag, "10"))
		{
			$surgeonFlag.surgeon$dispatch("10", new Object[]
			{ this, count });
			return;
		}
		this.count = count;
	}

	public final void setRows(final int rows)
	{
		if (InstrumentAPI.support($surgeonFlag, "6"))
		{
			$surgeonFlag.surgeon$dispatch("6", new Object[]
			{ this, rows });
			return;
		}
		this.rows = rows;
	}

	public final void setTitle(final String title)
	{
		if (InstrumentAPI.support($surgeonFlag, "4"))
		{
			$surgeonFlag.surgeon$dispatch("4", new Object[]
			{ this, title });
			return;
		}
		this.title = title;
	}

	/**
	 * Stores a fixed built-in string as the hint; the caller cannot supply its own text.
	 */
	public final void showEmptyHint()
	{
		if (InstrumentAPI.support($surgeonFlag, "8"))
		{
			// The dispatched call receives the same fixed string as an extra argument.
			$surgeonFlag.surgeon$dispatch("8", new Object[]
			{ this, "\u6536\u85cf\u5939\u8fd8\u662f\u7a7a\u7684" });
			return;
		}
		this.emptyHint = "\u6536\u85cf\u5939\u8fd8\u662f\u7a7a\u7684";
	}
}
