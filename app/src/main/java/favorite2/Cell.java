/*
 * Base list cell carrying a numeric type tag that defaults to NORMAL (0); subclasses set their own
 * value in their constructors, e.g. 3 or 4.
 */
package favorite2;

import com.alibaba.wireless.model.ICell;

public class Cell implements ICell
{
	public static final int CLEAR = 1;
	public static final int GAP = 3;
	public static final int NORMAL = 0;
	public static final int RECOMMEND = 2;
	public static final int SHOP = 4;
	public int type;

	public Cell()
	{
		this.type = 0;
	}
}
