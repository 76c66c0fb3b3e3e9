/*
 * A subclass of UTMCLogAssemble that adds no members of its own.
 */
package com.ut.mini.internal.utprivate;

import com.ut.mini.core.loghelper.UTMCLogAssemble;

public class UTLogAssemble extends UTMCLogAssemble {
}
