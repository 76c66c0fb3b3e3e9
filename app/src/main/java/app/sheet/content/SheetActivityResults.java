/*
 * Declares a static entry point that takes a sheet content plus an activity result's request code,
 * result code and nullable intent; its body is empty.
 */
package app.sheet.content;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.wireless.bottomsheet.container.ISheetContent;

public final class SheetActivityResults {

    public static void dispatchActivityResult(ISheetContent sheetContent, int requestCode, int resultCode,
                                              @Nullable Intent data) {
    }
}
