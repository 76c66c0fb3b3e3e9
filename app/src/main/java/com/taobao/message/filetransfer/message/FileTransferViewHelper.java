/*
 * Supplies the file card's visual details: a badge for the file extension and a readable size
 * string. setItemLogo maps an extension, ignoring case, to a background drawable and a short label
 * taken from the constant interfaces below. Related formats share one badge: ppt/pptx, doc/docx
 * and xls/xlsx. bytes2KOrM picks the largest of GB, MB or KB whose value is at least 1.
 */
package com.taobao.message.filetransfer.message;

import com.alibaba.wireless.R;

import java.math.BigDecimal;

public class FileTransferViewHelper {

    public static void setItemLogo(final FileMessageView.FileMessageViewHolder viewHolder, final String extension) {


        // extension must not be null; FileMessageView passes "" when there is none. The tests run
        // in order and the first match wins.
        if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.pdf)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.pdf);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.pdf);
        } else if (extension.equalsIgnoreCase(
                FileTransferViewHelper.EXTENSION_NAME.ai)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.ai);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.ai);
        } else if (extension.equalsIgnoreCase(
                FileTransferViewHelper.EXTENSION_NAME.pages)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.pages);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.pages);
        } else if (extension.equalsIgnoreCase(
                FileTransferViewHelper.EXTENSION_NAME.sketch)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.sketch);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.sketch);
        } else if (extension.equalsIgnoreCase(
                FileTransferViewHelper.EXTENSION_NAME.pptx)
                || extension.equalsIgnoreCase(
                FileTransferViewHelper.EXTENSION_NAME.ppt)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.pptx);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.pptx);
        } else if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.psd)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.psd);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.psd);
        } else if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.key)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.key);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.key);
        } else if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.doc)
                || extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.docx)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.doc);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.doc);
        } else if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.numbers)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.numbers);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.numbers);
        } else if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.xlsx)
                || extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.xls)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.xlsx);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.xlsx);
        } else if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.txt)) {
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.txt);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.txt);
        } else if (extension.equalsIgnoreCase(FileTransferViewHelper.EXTENSION_NAME.zip)) {
            // zip has its own background and an empty label.
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.zip);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.zip);
        } else {
            // Every extension not matched above gets the default background and an empty label.
            // EXTENSION_NAME.otf is never tested, so "otf" files land here too.
            viewHolder.fileThumb
                    .setBackgroundResource(FileTransferViewHelper.EXTENSION_LOGO_BG.otf);
            viewHolder.fileThumb
                    .setText(FileTransferViewHelper.EXTENSION_LOGO_TEXT.otf);
        }
    }


    /**
     * These are lower-case extension keys. Matching ignores case, so "Docx" matches docx.
     */
    public interface EXTENSION_NAME {
        String numbers = "numbers";
        String ai = "ai";
        String psd = "psd";
        String doc = "doc";
        String docx = "docx";
        String key = "key";
        String pptx = "pptx";
        String ppt = "ppt";
        String xlsx = "xlsx";
        String xls = "xls";
        String sketch = "sketch";
        String pages = "pages";
        String txt = "txt";
        String otf = "otf";
        String pdf = "pdf";
        String zip = "zip";

    }

    /**
     * These are background drawables per badge group, and several formats share a colour. For
     * example, ai, pages, sketch and pptx all use yellow, while psd, key and doc use blue.
     */
    public interface EXTENSION_LOGO_BG {
        int pdf = R.drawable.aliwx_ft_item_logo_bg_red;
        int ai = R.drawable.aliwx_ft_item_logo_bg_yellow;
        int pages = R.drawable.aliwx_ft_item_logo_bg_yellow;
        int sketch = R.drawable.aliwx_ft_item_logo_bg_yellow;
        int pptx = R.drawable.aliwx_ft_item_logo_bg_yellow;
        int psd = R.drawable.aliwx_ft_item_logo_bg_blue;
        int key = R.drawable.aliwx_ft_item_logo_bg_blue;
        int doc = R.drawable.aliwx_ft_item_logo_bg_blue;
        int numbers = R.drawable.aliwx_ft_item_logo_bg_green;
        int xlsx = R.drawable.aliwx_ft_item_logo_bg_green;
        int txt = R.drawable.aliwx_ft_item_logo_bg_gray;
        int zip = R.drawable.aliwx_ft_item_logo_bg_zip;
        int otf = R.drawable.aliwx_ft_item_logo_bg_default;
    }

    /**
     * These are badge labels of at most three letters. zip and the default case show only their
     * background.
     */
    public interface EXTENSION_LOGO_TEXT {
        String pdf = "PDF";
        String ai = "AI";
        String psd = "PS";
        String key = "KEY";
        String doc = "DOC";
        String pptx = "PPT";
        String pages = "PGS";
        String sketch = "SKE";
        String numbers = "NUM";
        String xlsx = "EXC";
        String txt = "TXT";
        String otf = "";
        String zip = "";
    }

    //格式化文件大小显示格式
    public static String bytes2KOrM(long bytes, int kbScale, int mbScale, int gbScale) {
        // The scale arguments set the number of decimal places kept for each unit. For example,
        // 5000000 bytes gives 0.0 GB, then 4.768 MB truncated to 4.7, so the result is "4.7MB".
        BigDecimal bigDecimal = new BigDecimal(bytes);
        BigDecimal GSize = new BigDecimal(1073741824);
        // GB and MB are truncated with ROUND_DOWN. 1073741823 bytes gives 0.9 here, so it falls
        // through to MB and shows as "1023.9MB" instead of "1.0GB".
        float gSize = bigDecimal.divide(GSize, gbScale, BigDecimal.ROUND_DOWN).floatValue();
        if (gSize >= 1){
            return gSize + "GB";
        }

        BigDecimal MSize = new BigDecimal(1048576);
        float mSize = bigDecimal.divide(MSize, mbScale, BigDecimal.ROUND_DOWN).floatValue();
        if (mSize >= 1){
            return mSize + "MB";
        }

        BigDecimal KSize = new BigDecimal(1024);
        // KB rounds up, away from zero, so any non-zero size shows at least 0.1KB: 100 bytes gives
        // "0.1KB". 0 bytes gives "0.0KB".
        float kSize = bigDecimal.divide(KSize, kbScale, BigDecimal.ROUND_UP).floatValue();
        return kSize + "KB";
    }
}
