// Stand-in for Play Games' SnapshotMetadata: what the saved-games picker shows of a save.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {
	private final String uniqueName;
	private final long lastModifiedTimestamp;
	String description;
	Bitmap coverImage;

	/**
	 * The public SnapshotMetadata is an interface with no constructor; this stub lets tests make
	 * metadata from a name and a timestamp.
	 */
	public SnapshotMetadata(String uniqueName, long lastModifiedTimestamp) {
		this.uniqueName = uniqueName;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	public String getUniqueName() { return uniqueName; }

	public long getLastModifiedTimestamp() { return lastModifiedTimestamp; }

	public String getDescription() { return description; }

	public Bitmap getCoverImage() { return coverImage; }

	@Override public int describeContents() { return 0; }

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uniqueName);
		dest.writeLong(lastModifiedTimestamp);
		dest.writeString(description);
		dest.writeParcelable(coverImage, flags);
	}

	public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
		@Override public SnapshotMetadata createFromParcel(Parcel in) {
			SnapshotMetadata metadata = new SnapshotMetadata(in.readString(), in.readLong());
			metadata.description = in.readString();
			metadata.coverImage = in.readParcelable(Bitmap.class.getClassLoader());
			return metadata;
		}

		@Override public SnapshotMetadata[] newArray(int size) { return new SnapshotMetadata[size]; }
	};
}
