/*
 * Static helpers that write audio files. The pcm2Amr overloads copy whatever a WXAmrInputStream
 * wrapped around raw PCM yields into a file opened for appending. CreateAmrFile writes only the
 * "#!AMR\n" header, and wav2amr writes that header followed by the stream's bytes into a new file.
 * The pcm2wav overloads pass the work to Pcm2Wav and log failures under the "asr" tag instead of
 * throwing.
 */
package android.media;

import android.media.resample.Pcm2Wav;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmrEncoder {

	static {
		ReportUtil.addClassCallTime(592295745);
	}

	/**
	 * Opens the file and delegates to the stream overload; a missing file or I/O error is printed,
	 * not rethrown, so the caller sees no exception.
	 */
	public static void pcm2Amr(String pcmPath, String amrOutPath){
		try {
			FileInputStream inputStream = new FileInputStream(pcmPath);
			pcm2Amr(inputStream, amrOutPath);
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public static void pcm2Amr(InputStream inputStream, String amrOutPath) {
		try {
			WXAmrInputStream in = new WXAmrInputStream(inputStream);
			try {
				// Append mode lets repeated calls with the same path extend one file, keeping a
				// header or earlier chunks already written there.
				OutputStream out = new FileOutputStream(amrOutPath, true);
				try {
					byte[] buf = new byte[4096];
					int l;
					// read returns -1 at end of stream, which ends the loop; a 0-byte read would
					// end it too.
					while ((l = in.read(buf)) > 0) {
						out.write(buf, 0, l);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    public static void CreateAmrFile(String filename) {

        try {
            OutputStream f = new FileOutputStream(filename);
            try {
                // These six bytes are the standard AMR file magic "#!AMR\n"; opening without
                // append truncates any existing file, and write errors are dropped.
                f.write('#');
                f.write('!');
                f.write('A');
                f.write('M');
                f.write('R');
                f.write('\n');
            } finally {
                f.close();
            }
        } catch (IOException e) {
        }

    }


	public static void pcm2wav(byte[] pcmBytes, String filePath){
		Pcm2Wav pcm2Wav = new Pcm2Wav();
		try {
			pcm2Wav.pcm2Wav(pcmBytes, filePath);
		} catch (Exception e) {
			Log.e("asr", "pcm failed to convert into wav File:" + e.getMessage());
		}
	}

	public static void pcm2wav(String pcmPath, String filePath){
		Pcm2Wav pcm2Wav = new Pcm2Wav();
		try {
			pcm2Wav.convertAudioFiles(pcmPath, filePath);
		} catch (Exception e) {
			Log.e("asr", "pcm failed to convert into wav File:" + e.getMessage());
		}
	}

	/**
	 * Unlike pcm2Amr, this truncates the target, writes the AMR header first, and lets
	 * IOExceptions reach the caller.
	 */
	public static void wav2amr(String wavName,String amrName) throws IOException {
    	FileInputStream inputStream = new FileInputStream(wavName);
    	WXAmrInputStream in = new WXAmrInputStream(inputStream);
    	try {
    	    File tmp = new File(amrName);
    	    tmp.createNewFile();
    	    OutputStream out = new FileOutputStream(tmp);
    	    try {
    	        byte[] buf = new byte[1024];
    	        int l ;
    	        out.write('#');
    	        out.write('!');
    	        out.write('A');
    	        out.write('M');
    	        out.write('R');
    	        out.write('\n');
    	        while((l=in.read(buf))>0){
    	            out.write(buf, 0, l);
    	        }
    	    } finally {
    	        out.close();
    	    }
    	} finally {
    	    in.close();
    	}
		Log.i("asr", "wav2amr success, amrPath = "+amrName);
    	return;
    }
}
