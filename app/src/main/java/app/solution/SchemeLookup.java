/*
 * Finds a scheme by name in one named list of the solution's current resource scheme map. Returns
 * null when the list name is empty, the list is absent, or nothing matches, and also when any
 * Throwable occurs during the lookup, which is printed.
 */
package app.solution;

import android.text.TextUtils;

import com.taobao.android.almelor.solution.UppSolutionState;
import com.taobao.android.upp.UppScheme;

import java.util.Iterator;
import java.util.List;

public final class SchemeLookup
{
    public static UppScheme findSchemeItem(UppSolutionState solution, String listName, String name)
    {
        if (TextUtils.isEmpty(listName))
        {
            return null;
        }

        try
        {
            List schemes = (List) solution.currentResourceScheme().get(listName);
            if (schemes == null)
            {
                return null;
            }

            Iterator it = schemes.iterator();
            while (it.hasNext())
            {
                UppScheme scheme = (UppScheme)it.next();
                // TextUtils.equals treats two nulls as equal, so a null name matches the first
                // scheme whose name is null.
                if (TextUtils.equals(scheme.name, name))
                {
                    return scheme;
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return null;
    }
}
