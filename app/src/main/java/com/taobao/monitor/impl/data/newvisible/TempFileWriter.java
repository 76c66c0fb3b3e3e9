/*
 * When DynamicConstants.needFileLog is set, appends an object's toString plus a newline to a file
 * named APM_ONLINE. The file lives in a folder named after the package on external storage. Each
 * write runs on its own new thread, and locking on the class keeps concurrent appends from
 * interleaving.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.os.Environment;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TempFileWriter
{
    static
    {
        ReportUtil.addClassCallTime(1393904226);
    }

    public static void write(final Object object)
    {
        // Null objects are dropped before any thread is started.
        if (object == null)
        {
            return;
        }

        if (DynamicConstants.needFileLog) {
            new Thread(task(object)).start();
        }
    }

    private static Runnable task(final Object object)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                String packageName = Global.instance().context().getPackageName();
                RandomAccessFile f = null;
                try
                {
                    File sdCardDir = Environment.getExternalStorageDirectory();
                    File fileDir = new File(sdCardDir, packageName);
                    if (!fileDir.exists())
                    {
                        // If mkdir fails, the later createNewFile or RandomAccessFile call throws
                        // an IOException, which the catch below prints.
                        fileDir.mkdir();
                    }

                    File sFileName = new File(fileDir, "/APM_ONLINE");

                    if (!sFileName.exists())
                    {
                        sFileName.createNewFile();
                    }

                    f = new RandomAccessFile(sFileName, "rw");
                    // getBytes encodes with the platform default charset.
                    String conent = object.toString() + "\n";
                    synchronized (TempFileWriter.class)
                    {
                        // Seeking to the current length makes the write an append. Doing both
                        // under the class lock stops two threads from seeking to the same end and
                        // overwriting each other.
                        f.seek(f.length());

                        f.write(conent.getBytes());
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally {
                    if (f != null) {
                        try {
                            // Failures while closing are ignored, since the content has already
                            // been written or the write has already failed.
                            f.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
    }
}
