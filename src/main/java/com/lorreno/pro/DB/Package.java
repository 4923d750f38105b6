/*
 * Carries a series between screens as a Parcelable; the Parcel constructor must read the fields in
 * the order writeToParcel writes them, id, name, type, then lock, or every later field is misread.
 */
package com.lorreno.pro.DB;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A series as screens pass it: type "1" has its episodes directly under it, "2" has seasons.
 */
public class Package implements ChannelCallback, Parcelable {
    public Long id;
    public String name;
    public String type;
    public boolean isLock;

    public Package() {
    }

    protected Package(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readString();
        isLock = in.readInt() == 1;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as 0, so it comes back as 0L, not null.
        dest.writeLong(id == null ? 0L : id);
        dest.writeString(name);
        dest.writeString(type);
        // The lock travels as an int, 1 for true and 0 for false.
        dest.writeInt(isLock ? 1 : 0);
    }

    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };
}
