/*
 * Base for parsers that return an MaResult, or null to decline.
 */
package app.scan.decode;

import com.alibaba.wireless.scan.model.MaResult;

import scan.result.MaResult2;

public abstract class ResultParser {
    public abstract MaResult parse(MaResult2 maResult2);
}
