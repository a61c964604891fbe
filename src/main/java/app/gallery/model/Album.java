/*
 * Holds one gallery album (bucket id, display name, its image entries, a cover image, a timestamp
 * and two flags) and carries it between Android components as a Parcel. Equality and hash code use
 * only bucketId, so two albums with the same bucket but different names or images are equal in
 * sets and maps. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so a new field must be added to both in the same position.
 */
package app.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Album implements Parcelable {
    public int bucketId;
    public String name;
    public ArrayList<ImageEntry> images = new ArrayList<>();
    public ImageEntry cover;
    public long timestamp = 0L;
    public boolean isCamera = false;
    public boolean isAllPhotos = false;

    public Album(int bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Album)) return false;
        Album otherAlbum = (Album) o;
        return otherAlbum.bucketId == this.bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }

    public Album(Parcel in) {
        bucketId = in.readInt();
        name = in.readString();
        // Replaces the empty list set at declaration with the list read from the Parcel.
        images = in.createTypedArrayList(ImageEntry.CREATOR);
        cover = in.readParcelable(ImageEntry.class.getClassLoader());
        timestamp = in.readLong();
        // Booleans travel as one byte each, 1 for true and 0 for false, matching writeToParcel.
        isCamera = in.readByte() != 0;
        isAllPhotos = in.readByte() != 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bucketId);
        dest.writeString(name);
        dest.writeTypedList(images);
        dest.writeParcelable(cover, flags);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (isCamera ? 1 : 0));
        dest.writeByte((byte) (isAllPhotos ? 1 : 0));
    }
}
