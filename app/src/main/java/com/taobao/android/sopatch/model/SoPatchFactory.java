/*
 * Builds the patch model objects. createSoPatchGroup turns each library entry of a zip description
 * into a SoPatch, resolving its file on disk through FileStorageProxy. It collects the results
 * into a group that carries the zip's patch version and the given mode.
 */
package com.taobao.android.sopatch.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;
import java.util.List;

public class SoPatchFactory {
    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    /**
     * Returns null when FileStorageProxy has no file for this entry, so the library is left out of
     * any patch built from it.
     */
    @Nullable
    public static SoPatch createSoPatchFromSoText(SoPatchSoText soText){
        File soFile = FileStorageProxy.getSoFile(soText);
        if(soFile==null){
            return null;
        }
        return new SoPatch(soText.name(), soFile.getAbsolutePath(),soText.md5(), soText.patchVersion());
    }

    @NonNull
    public static SoPatchSoText createSoPatchSoText(String soName, String soMd5, long soSize, int patchVersion){
        // The argument order here differs from the SoPatchSoText constructor, which takes the
        // version second.
        return new SoPatchSoText(soName, patchVersion, soMd5, soSize);
    }

    /**
     * Construct {@link SoPatchGroup} with {@link SoPatchZipText}.
     * @param zipText {@link SoPatchZipText}
     * @return SoPatchGroup
     */
    @NonNull
    public static SoPatchGroup createSoPatchGroup(SoPatchZipText zipText, String mode){
        List<SoPatchSoText> texts = zipText.getSoTexts();
        SoPatchGroup group = new SoPatchGroup(zipText.patchVersion(),mode);
        // A zip description whose library list was never set yields an empty group.
        if(texts!=null){
            for (SoPatchSoText text : texts){
                // Null results are dropped by addPatch, so the group can hold fewer patches than
                // there are entries.
                group.addPatch(createSoPatchFromSoText(text));
            }
        }
        return group;
    }
}
