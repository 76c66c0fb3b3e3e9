/*
 * Holds the metadata of one image or video item: MediaStore id, file path, size, name, MIME type,
 * sequence, rotation, dimensions, duration, cover and type. Values come in through the setters or
 * the Parcel constructor and go out through the getters, writeToParcel and the path and URI
 * helpers. getPathOrUri makes a one-time choice, kept in the transient usePath, between returning
 * the raw file path and calling getPathOrUriQCompat. That method builds a MediaStore content URI
 * from id and isVideo on API levels above P. Equality and hashing use only id. Every method except
 * the constructors first checks the static $surgeonFlag and, if InstrumentAPI.support accepts the
 * method's string key, returns the dispatch result instead of running its own body.
 */
package com.alibaba.wireless.mediabrowser.bean;

import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;
import java.io.Serializable;

import org.jetbrains.annotations.Contract;

/**
 * Media model
 */
public class MediaBean implements Parcelable, Serializable {
    /**
     * Read at the start of each method. When InstrumentAPI.support rejects that method's key for
     * it, the method runs its own body. Otherwise the call goes to surgeon$dispatch with this and
     * the arguments boxed into an Object array.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Sentinel meaning the item has no MediaStore id, and the starting value of id. With it,
     * getContentUri returns null and getPathOrUriQCompat falls back to the path. Using
     * Long.MIN_VALUE leaves 0 and positive values free as real ids.
     */
    public static final long NO_ID = Long.MIN_VALUE;

    // auto
    private static final int USE_PATH_AUTO = 0;
    // use the file path
    private static final int USE_PATH_ENABLED = 1;
    // android10 compatible mode
    private static final int USE_PATH_Q_COMPAT = 2;

    /**
     * Holds one of the three modes above and is settled by the first getPathOrUri call. It is
     * neither parceled nor serialized, so a copy rebuilt from a Parcel or a stream starts at 0,
     * which is USE_PATH_AUTO, and decides again.
     */
    private transient int usePath = USE_PATH_AUTO;

    protected long id = NO_ID;

    protected String path;
    protected long size;
    protected String displayName;
    protected String mimeType;
    protected int sequence;
    /**
     * Starts at -1 rather than 0 until a setter or the Parcel constructor assigns it.
     */
    protected int rotation = -1;
    protected long width;
    protected long height;
    protected long duration;
    protected String coverPath;
    protected String coverUri;
    protected long lastModifiedTime;

    /**
     * isVideo treats the value 2 as a video regardless of mimeType.
     */
    protected int mediaType;


    public long getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            // The dispatch result is cast to Long and unboxed, so the hook must hand back a
            // non-null Long for this key. The other getters follow the same rule with their own
            // boxed type.
            return ((Long) surgeon.surgeon$dispatch("19", new Object[]{this})).longValue();
        }
        return id;
    }

    public void setId(long id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            // When the hook accepts the key, the field is not written here at all, and the state
            // change is left entirely to the dispatch.
            surgeon.surgeon$dispatch("20", new Object[]{this, new Long(id)});
        } else {
            this.id = id;
        }
    }

    @Nullable
    public String getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return path;
    }

    public void setPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, path});
        } else {
            this.path = path;
        }
    }

    public String getCoverPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, coverPath});
        } else {
            this.coverPath = coverPath;
        }
    }

    public String getCoverUri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, coverUri});
        } else {
            this.coverUri = coverUri;
        }
    }

    public long getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Long) surgeon.surgeon$dispatch("11", new Object[]{this})).longValue();
        }
        return size;
    }

    public void setSize(long size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, new Long(size)});
        } else {
            this.size = size;
        }
    }

    public String getDisplayName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, displayName});
        } else {
            this.displayName = displayName;
        }
    }

    public String getMimeType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, mimeType});
        } else {
            this.mimeType = mimeType;
        }
    }

    public int getSequence() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return sequence;
    }

    public void setSequence(int sequence) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, new Integer(sequence)});
        } else {
            this.sequence = sequence;
        }
    }

    public int getRotation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Integer) surgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        return rotation;
    }

    public void setRotation(int rotation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, new Integer(rotation)});
        } else {
            this.rotation = rotation;
        }
    }

    public long getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return ((Long) surgeon.surgeon$dispatch("21", new Object[]{this})).longValue();
        }
        return width;
    }

    public void setWidth(long width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, new Long(width)});
        } else {
            this.width = width;
        }
    }

    public long getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Long) surgeon.surgeon$dispatch("23", new Object[]{this})).longValue();
        }
        return height;
    }

    public void setHeight(long height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, new Long(height)});
        } else {
            this.height = height;
        }
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Long) surgeon.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return duration;
    }

    public void setDuration(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, new Long(duration)});
        } else {
            this.duration = duration;
        }
    }

    public int getMediaType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, new Integer(mediaType)});
        } else {
            this.mediaType = mediaType;
        }
    }


    public long getLastModifiedTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return ((Long) surgeon.surgeon$dispatch("18", new Object[]{this})).longValue();
        }
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, new Long(lastModifiedTime)});
        } else {
            this.lastModifiedTime = lastModifiedTime;
        }
    }

    /**
     * Examples: mimeType "video/mp4" gives true; "image/jpeg" with mediaType 2 also gives true; a
     * null or empty mimeType with mediaType 0 gives false. The isEmpty check keeps startsWith from
     * being called on null.
     */
    public boolean isVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return ((Boolean) surgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
        }
        // media type 2 marks a video
        return (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video")) || mediaType == 2;
    }

    public Uri getContentUri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (Uri) surgeon.surgeon$dispatch("35", new Object[]{this});
        }
        // The collection depends on isVideo, so changing mimeType or mediaType after this call
        // makes later calls point at the other collection for the same id.
        if (id != NO_ID) {
            // The id is appended to the external video or images collection URI, by media type.
            // For example, id 42 gives that collection URI followed by "/42".
            return (isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI).buildUpon().appendPath(String.valueOf(id)).build();
        }
        return null;
    }

    /**
     * path compatible with android 10
     */
    public String getPathOrUri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (String) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        // The file check runs only while usePath is auto, so the first call fixes the mode. Later
        // setPath calls, or the file being deleted or created, do not change which branch is
        // taken.
        if (usePath == USE_PATH_AUTO) {
            // The file must exist and be a regular file. A directory, a missing file, or a null or
            // empty path all pick the compatibility mode.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                usePath = USE_PATH_ENABLED;
            } else {
                usePath = USE_PATH_Q_COMPAT;
            }
        }

        // Both USE_PATH_Q_COMPAT and a still-auto value would reach this branch, but after the
        // block above usePath is always 1 or 2.
        if (usePath != USE_PATH_ENABLED) {
            return getPathOrUriQCompat();
        }

        return path;
    }

    /**
     * Can also be called directly, which skips the file check and the caching that getPathOrUri
     * does.
     */
    public String getPathOrUriQCompat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (String) surgeon.surgeon$dispatch("34", new Object[]{this});
        }
        // SDK_INT above P means API 29 or newer. On API 28 and below the path is returned
        // unchanged, even when an id is known.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // With no id there is nothing to build a URI from, so the path is returned as is,
            // which may be null.
            if (NO_ID == id) {
                return getPath();
            }
            // Example: id 42 with mimeType "image/png" on API 30 gives the images external content
            // URI with "/42" appended, as a string. This is the same value getContentUri would
            // return, but in string form.
            return (isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI).buildUpon().appendPath(String.valueOf(id)).build().toString();
        }

        return getPath();
    }

    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return ((Boolean) surgeon.surgeon$dispatch("30", new Object[]{this, obj})).booleanValue();
        }
        // Beans with the same id are equal even when path, size or any other field differs. Two
        // beans that both still hold NO_ID are therefore equal as well.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        MediaBean that = (MediaBean) obj;
        if (id != that.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return ((Integer) surgeon.surgeon$dispatch("31", new Object[]{this})).intValue();
        }
        // Hashes only id, so it agrees with equals; beans equal by id land in the same hash
        // bucket.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (String) surgeon.surgeon$dispatch("32", new Object[]{this});
        }
        // Includes usePath, so the output shows whether getPathOrUri has settled its mode;
        // coverUri and lastModifiedTime are not printed.
        return "MediaBean{" +
                "usePath=" + usePath +
                ", id=" + id +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", displayName='" + displayName + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", sequence=" + sequence +
                ", rotation=" + rotation +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", coverPath='" + coverPath + '\'' +
                ", mediaType=" + mediaType +
                '}';
    }

    public MediaBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added or moved in
     * one place must match the same position in the other, or every later value is read into the
     * wrong field. This constructor does no hook check and leaves usePath at auto.
     */
    public MediaBean(@NonNull Parcel in) {
        id = in.readLong();
        path = in.readString();
        size = in.readLong();
        displayName = in.readString();
        mimeType = in.readString();
        sequence = in.readInt();
        width = in.readLong();
        height = in.readLong();
        duration = in.readLong();
        coverPath = in.readString();
        coverUri = in.readString();
        mediaType = in.readInt();
        rotation = in.readInt();
        lastModifiedTime = in.readLong();
    }

    @Override
    public int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return ((Integer) surgeon.surgeon$dispatch("36", new Object[]{this})).intValue();
        }
        // 0 marks that nothing special such as a file descriptor is written by writeToParcel.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this, dest, new Integer(flags)});
            // Returning here keeps the field writes below from running after the dispatch has
            // handled the parcel.
            return;
        }
        // Write order is id, path, size, displayName, mimeType, sequence, width, height, duration,
        // coverPath, coverUri, mediaType, rotation, lastModifiedTime. usePath is left out.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeInt(sequence);
        dest.writeLong(width);
        dest.writeLong(height);
        dest.writeLong(duration);
        dest.writeString(coverPath);
        dest.writeString(coverUri);
        dest.writeInt(mediaType);
        dest.writeInt(rotation);
        dest.writeLong(lastModifiedTime);
    }

    /**
     * Used by the Parcelable framework to rebuild beans and arrays. Its methods check their own
     * $surgeonFlag field rather than the outer class's one.
     */
    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        private static transient ISurgeon $surgeonFlag;

        @NonNull
        @Contract("_ -> new")
        @Override
        public MediaBean createFromParcel(Parcel in) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (MediaBean) surgeon.surgeon$dispatch("1", new Object[]{this, in});
            }
            // Delegates to the Parcel constructor, so reading order is defined in one place only.
            return new MediaBean(in);
        }

        @NonNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public MediaBean[] newArray(int size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (MediaBean[]) surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(size)});
            }
            // Returns an array of the requested length filled with nulls; the caller fills the
            // slots.
            return new MediaBean[size];
        }
    };
}
