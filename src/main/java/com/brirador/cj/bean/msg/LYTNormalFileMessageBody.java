/*
 * Wraps a LYTZNormalFileMessageBody that describes a file and makes it Parcelable; the getters for
 * file name, URL and size all read through the wrapped object.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 普通文件
 */

public class LYTNormalFileMessageBody extends LYTFileMessageBody implements Parcelable {
    private String fileUrl;
    private String fileName;
    private long size;


    public LYTNormalFileMessageBody(LYTZNormalFileMessageBody lytObject){
        super(lytObject);
    }

    /**
     * Passes the file's absolute path to the superclass along with 5, the same second argument
     * that every constructor except the wrapping one uses; a null file throws
     * NullPointerException.
     */
    public LYTNormalFileMessageBody(File file){
        super(file.getAbsolutePath(), 5);
    }

    /**
     * Also stores the given size string on the wrapped object.
     */
    public LYTNormalFileMessageBody(File file, String size){
        super(file.getAbsolutePath(), 5);
        ((LYTZNormalFileMessageBody) lytObject).setSize(size);
    }

    /**
     * Starts from an empty path, then restores the display name, local path, file length and
     * secret key in exactly the order writeToParcel writes them; any mismatch would shift every
     * later value.
     */
    protected LYTNormalFileMessageBody(Parcel in){
        super("", 5);
        ((LYTZFileMessageBody) lytObject).setDisplayName(in.readString());
        ((LYTZFileMessageBody) lytObject).setLocalPath(in.readString());
        ((LYTZFileMessageBody) lytObject).setFileLength(in.readLong());
        ((LYTZFileMessageBody) lytObject).setSecretKey(in.readString());
    }

    public static final Creator<LYTNormalFileMessageBody> CREATOR = new Creator<LYTNormalFileMessageBody>() {
        @Override
        public LYTNormalFileMessageBody createFromParcel(Parcel in) {
            return new LYTNormalFileMessageBody(in);
        }

        @Override
        public LYTNormalFileMessageBody[] newArray(int size) {
            return new LYTNormalFileMessageBody[size];
        }
    };

    @Override
    public String getFileName() {
        return ((LYTZNormalFileMessageBody) lytObject).getFileName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The second value, taken from getLocalUrl, is the one the Parcel constructor later passes
        // to setLocalPath.
        dest.writeString(((LYTZFileMessageBody) lytObject).getDisplayName());
        dest.writeString(((LYTZFileMessageBody) lytObject).getLocalUrl());
        dest.writeLong(((LYTZFileMessageBody) lytObject).getFileLength());
        dest.writeString(((LYTZFileMessageBody) lytObject).getSecret());
    }

    public String getFileUrl() {
        return ((LYTZNormalFileMessageBody) lytObject).getFileUrl();
    }

    public String getSize() {
        return ((LYTZNormalFileMessageBody) lytObject).size();
    }
}
