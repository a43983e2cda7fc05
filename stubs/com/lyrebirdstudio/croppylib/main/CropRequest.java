// Stand-in for Croppy's CropRequest (com.lyrebirdstudio:croppylib): what to crop, where the result goes and which request code returns it.
package com.lyrebirdstudio.croppylib.main;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The stand-in's crop screen has no aspect-ratio choice or theme, so those settings are not kept. */
public abstract class CropRequest implements Parcelable {
    private final Uri sourceUri;
    private final int requestCode;

    CropRequest(Uri sourceUri, int requestCode) {
        this.sourceUri = sourceUri;
        this.requestCode = requestCode;
    }

    CropRequest(Parcel in) {
        this(in.readParcelable(Uri.class.getClassLoader()), in.readInt());
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sourceUri, flags);
        dest.writeInt(requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The result is written to a Uri the caller chose. */
    public static final class Manual extends CropRequest {
        private final Uri destinationUri;

        public Manual(Uri sourceUri, Uri destinationUri, int requestCode, List<?> excludedAspectRatios, CroppyTheme croppyTheme) {
            super(sourceUri, requestCode);
            this.destinationUri = destinationUri;
        }

        private Manual(Parcel in) {
            super(in);
            destinationUri = in.readParcelable(Uri.class.getClassLoader());
        }

        public Uri getDestinationUri() {
            return destinationUri;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(destinationUri, flags);
        }

        public static final Creator<Manual> CREATOR = new Creator<Manual>() {
            @Override
            public Manual createFromParcel(Parcel in) {
                return new Manual(in);
            }

            @Override
            public Manual[] newArray(int size) {
                return new Manual[size];
            }
        };
    }

    /** The result is written to a new file in the app's cache (StorageType has CACHE alone). */
    public static final class Auto extends CropRequest {
        public Auto(Uri sourceUri, int requestCode, StorageType storageType, List<?> excludedAspectRatios, CroppyTheme croppyTheme) {
            super(sourceUri, requestCode);
        }

        private Auto(Parcel in) {
            super(in);
        }

        public static final Creator<Auto> CREATOR = new Creator<Auto>() {
            @Override
            public Auto createFromParcel(Parcel in) {
                return new Auto(in);
            }

            @Override
            public Auto[] newArray(int size) {
                return new Auto[size];
            }
        };
    }
}
