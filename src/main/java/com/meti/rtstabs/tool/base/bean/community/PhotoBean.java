/*
 * Parcelable picture record that writes its address, size and chosen flag in a fixed order and
 * reads them back in that same order through CREATOR.
 */
package com.meti.rtstabs.tool.base.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture: a local path or an http address, its size in bytes and whether it is chosen.
 */
public class PhotoBean implements Parcelable {
    public String url;
    public long size;
    public boolean checked;

    /**
     * Leaves url null, size 0 and the photo unchosen.
     */
    public PhotoBean() {
    }

    public PhotoBean(String url, long size) {
        this.url = url;
        this.size = size;
    }

    protected PhotoBean(Parcel in) {
        url = in.readString();
        size = in.readLong();
        // Must read in writeToParcel's order: string, long, then a byte where any nonzero value
        // means chosen.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(size);
        // checked travels as one byte, 1 for chosen and 0 otherwise.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
