/*
 * Accepts a file only when its name ends with ".log.txt", case-sensitively.
 */
package app.log4;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.getName().endsWith(".log.txt");
    }
}
