/*
 * An image record (file path, media id and date taken) whose fields are final, built from a
 * Builder or read back from a Parcel. Equality and hash code use only mediaId, so two entries with
 * the same id but different paths are equal. The Parcel constructor must read mediaId, path and
 * dateTaken in the same order writeToParcel writes them.
 */
package app.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntry implements Parcelable {
    public final String path;
    public final int mediaId;
    public final long dateTaken;

    public ImageEntry(Builder builder) {
        this.path = builder.path;
        this.mediaId = builder.mediaId;
        this.dateTaken = builder.dateTaken;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageEntry)) return false;
        ImageEntry otherImage = (ImageEntry) o;
        return otherImage.mediaId == this.mediaId;
    }

    @Override
    public int hashCode() {
        return mediaId;
    }

    @Override
    public String toString() {
        // Only the path appears in the text; mediaId and dateTaken are left out.
        return "ImageEntry{" + "path='" + path + '\'' + '}';
    }

    public ImageEntry(Parcel in) {
        mediaId = in.readInt();
        path = in.readString();
        dateTaken = in.readLong();
    }

    public static final Creator<ImageEntry> CREATOR = new Creator<ImageEntry>() {
        @Override
        public ImageEntry createFromParcel(Parcel in) {
            return new ImageEntry(in);
        }

        @Override
        public ImageEntry[] newArray(int size) {
            return new ImageEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeString(path);
        dest.writeLong(dateTaken);
    }

    /**
     * Collects the constructor's values: path is fixed when the Builder is created, while mediaId
     * and dateTaken stay 0 until assigned.
     */
    public static class Builder {
        public final String path;
        public int mediaId;
        public long dateTaken;

        public Builder(String path) {
            this.path = path;
        }
    }
}
