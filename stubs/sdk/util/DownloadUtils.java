// Stand-in for the push SDK's (Meizu push) download helper under a renamed package: writes a
// response body to a file.
package sdk.util;

import com.meizu.cloud.pushsdk.c.c.d;
import com.meizu.cloud.pushsdk.c.c.m;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadUtils {

    /**
     * Writes the response's body stream to dirPath/fileName, making the folder when missing. A
     * response without a readable body stream is an IOException.
     */
    public static void saveFile(m response, String dirPath, String fileName) throws IOException {
        if (response == null || !(response.d instanceof d) || !(((d) response.d).a instanceof InputStream)) {
            throw new IOException("response has no body stream");
        }
        InputStream in = (InputStream) ((d) response.d).a;
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dirPath);
        }
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
}
