// Stand-in for the app-builder's runtime: a value handed to the next screen in its arguments.
package com.configureit.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

public class PrevPageParcelable implements Parcelable {

    private final Object objectValue;

    public PrevPageParcelable(Object objectValue) {
        this.objectValue = objectValue;
    }

    public Object getObjectValue() {
        return objectValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(objectValue);
    }

    public static final Creator<PrevPageParcelable> CREATOR = new Creator<PrevPageParcelable>() {
        @Override
        public PrevPageParcelable createFromParcel(Parcel source) {
            return new PrevPageParcelable(source.readValue(PrevPageParcelable.class.getClassLoader()));
        }

        @Override
        public PrevPageParcelable[] newArray(int size) {
            return new PrevPageParcelable[size];
        }
    };
}
