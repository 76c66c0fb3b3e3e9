/*
 * Picks the look of a file item in the chat file views and formats byte counts for display. Four
 * nested constant interfaces work as lookup tables keyed by extension. One gives the short label
 * drawn on a coloured tile, one the full logo drawables, one the tile backgrounds and one the
 * lower-case extension names. setItemLogo matches a file type against the names table and sets the
 * holder's thumb from the other tables. bytes2KOrM is independent of them and turns a size into
 * GB, MB or KB text.
 */
package com.alibaba.wireless.im.ui.chat.file.util;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.chat.file.adapter.FileMessageView;

import java.math.BigDecimal;

public class FileTransferViewHelper {

    /**
     * Short labels shown over a coloured background tile; zip and otf have empty labels, so those
     * tiles show no text.
     */
    public interface EXTENSION_LOGO_TEXT {
        String pdf = "PDF";
        String doc = "DOC";
        String xlsx = "EXC";
        String pptx = "PPT";

        String ai = "AI";
        String pages = "PGS";
        String sketch = "SKE";
        String psd = "PS";
        String key = "KEY";
        String numbers = "NUM";
        String txt = "TXT";
        String zip = "";
        String otf = "";
    }

    /**
     * Complete logo images for the three types that need no text overlay: pdf, Word and Excel.
     */
    public interface EXTENSION_LOGO {
        int pdf = R.drawable.aliwx_ft_item_logo_pdf;
        int doc = R.drawable.aliwx_ft_item_logo_doc;
        int xlsx = R.drawable.aliwx_ft_item_logo_xlsx;
    }

    /**
     * Several entries alias earlier ones. pages, sketch and pptx share ai's yellow tile, and key
     * and doc share psd's blue tile. xlsx shares numbers' green tile, so changing one drawable
     * changes every alias after it.
     */
    public interface EXTENSION_LOGO_BG {
        int pdf = R.drawable.aliwx_ft_item_logo_bg_red;
        int ai = R.drawable.aliwx_ft_item_logo_bg_yellow;
        int pages = ai;
        int sketch = pages;
        int pptx = sketch;
        int psd = R.drawable.aliwx_ft_item_logo_bg_blue;
        int key = psd;
        int doc = key;
        int numbers = R.drawable.aliwx_ft_item_logo_bg_green;
        int xlsx = numbers;
        int txt = R.drawable.aliwx_ft_item_logo_bg_gray;
        int zip = R.drawable.aliwx_ft_item_logo_bg_zip;
        int otf = R.drawable.aliwx_ft_item_logo_bg_default;
    }

    /**
     * Lower-case extension names; setItemLogo compares against them ignoring case, so "PDF" and
     * "pdf" match alike.
     */
    public interface EXTENSION_NAME {
        String pdf = "pdf";
        String doc = "doc";
        String docx = "docx";
        String xlsx = "xlsx";
        String xls = "xls";
        String ppt = "ppt";
        String pptx = "pptx";

        String ai = "ai";
        String pages = "pages";
        String sketch = "sketch";
        String psd = "psd";
        String key = "key";
        String numbers = "numbers";
        String txt = "txt";

        String zip = "zip";
        String otf = "otf";
    }

    /**
     * Tries GB, then MB, then KB, returning the first unit whose value is at least 1. Each
     * showInteger*Num argument is the number of decimals kept for that unit. GB and MB round down,
     * so a size just under a unit falls to the next smaller one. KB rounds up, so a tiny file
     * never reads zero. Example with scale 1 everywhere: 1536 bytes gives 0.0 GB, 0.0 MB, then 1.5
     * → "1.5KB".
     */
    public static String bytes2KOrM(long byteNum, int showIntegerKNum, int showIntegerMNum,
                                    int showIntegerGNum) {
        BigDecimal totalBigdecimal = new BigDecimal(byteNum);
        // The BigDecimal result goes through float before printing, so trailing zeros drop and
        // whole numbers print with ".0". For example, 2.50 prints as "2.5" and 1 as "1.0".
        float fileSizeG = totalBigdecimal.divide(new BigDecimal(1024 * 1024 * 1024), showIntegerGNum, BigDecimal.ROUND_DOWN).floatValue();
        if (fileSizeG >= 1) {
            return fileSizeG + "GB";
        }
        float fileSizeM = totalBigdecimal.divide(new BigDecimal(1024 * 1024), showIntegerMNum, BigDecimal.ROUND_DOWN).floatValue();
        if (fileSizeM >= 1) {
            return fileSizeM + "MB";
        }
        // Zero bytes gives "0.0KB"; one byte with KB scale 0 rounds up to "1.0KB".
        float fileSizeK = totalBigdecimal.divide(new BigDecimal(1024), showIntegerKNum, BigDecimal.ROUND_UP).floatValue();
        return fileSizeK + "KB";
    }

    /**
     * fileType is dereferenced at once, so it must not be null. pdf, doc/docx and xls/xlsx get a
     * full logo with the text cleared. ppt/pptx get the yellow tile labelled "PPT". Everything
     * else gets the default tile with the empty otf label. Every branch sets both text and
     * background, which a recycled holder needs to shed the previous row's look.
     */
    public static void setItemLogo(FileMessageView.FileMessageViewHolder viewHolder, String fileType) {
        if (fileType.equalsIgnoreCase(EXTENSION_NAME.pdf)) {
            viewHolder.fileThumb.setText("");
            viewHolder.fileThumb.setBackgroundResource(EXTENSION_LOGO.pdf);
        } else if (fileType.equalsIgnoreCase(EXTENSION_NAME.pptx) || fileType.equalsIgnoreCase(EXTENSION_NAME.ppt)) {
            viewHolder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.pptx);
            viewHolder.fileThumb.setText(EXTENSION_LOGO_TEXT.pptx);
        } else if (fileType.equalsIgnoreCase(EXTENSION_NAME.doc) || fileType.equalsIgnoreCase(EXTENSION_NAME.docx)) {
            viewHolder.fileThumb.setText("");
            viewHolder.fileThumb.setBackgroundResource(EXTENSION_LOGO.doc);
        } else if (fileType.equalsIgnoreCase(EXTENSION_NAME.xlsx) || fileType.equalsIgnoreCase(EXTENSION_NAME.xls)) {
            viewHolder.fileThumb.setText("");
            viewHolder.fileThumb.setBackgroundResource(EXTENSION_LOGO.xlsx);
        } else {
            viewHolder.fileThumb.setBackgroundResource(EXTENSION_LOGO_BG.otf);
            viewHolder.fileThumb.setText(EXTENSION_LOGO_TEXT.otf);
        }
    }
}
