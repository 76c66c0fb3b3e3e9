// Stand-in for the metrics kit's (MetricKit) report uploader under a renamed package: uploads the
// cached metric report files. There is no report server here: nothing is uploaded and the files
// stay where they are.
package report;

import android.content.Context;

import java.io.File;

public class ReportUploader {

    /** Held while the cached report files are read, so two uploads never read them at once. */
    public static final Object LOCK = new Object();

    /** The folder, under the app's cache folder, where the report files wait to be uploaded. */
    public static final String REPORT_DIR = "metric_reports";

    public static void uploadFile(Context context, File file) {
    }
}
