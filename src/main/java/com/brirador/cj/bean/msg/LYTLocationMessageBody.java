/*
 * Holds a latitude, a longitude and an address in a wrapped LYTZLocationMessageBody and makes them
 * Parcelable; toString renders the same three values as one string.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLocationMessageBody extends LYTMessageBody implements Parcelable {

    public LYTLocationMessageBody(double latitude, double longitude, String address) {
        lytObject = new LYTZLocationMessageBody(latitude, longitude, address);
    }

    /**
     * Builds the wrapped object with zero coordinates and an empty address, then sets all three
     * from the Parcel in the order writeToParcel wrote them.
     */
    protected LYTLocationMessageBody(Parcel in) {
        lytObject = new LYTZLocationMessageBody(0, 0, "");
        String address = in.readString();
        double latitude = in.readDouble();
        double longitude = in.readDouble();
        ((LYTZLocationMessageBody) lytObject).setAddress(address);
        ((LYTZLocationMessageBody) lytObject).setLatitude(latitude);
        ((LYTZLocationMessageBody) lytObject).setLongitude(longitude);
    }

    public static final Creator<LYTLocationMessageBody> CREATOR = new Creator<LYTLocationMessageBody>() {
        @Override
        public LYTLocationMessageBody createFromParcel(Parcel in) {
            return new LYTLocationMessageBody(in);
        }

        @Override
        public LYTLocationMessageBody[] newArray(int size) {
            return new LYTLocationMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the address first, then the two doubles; changing this order needs the same
        // change in the Parcel constructor, or every value is read into the wrong field.
        dest.writeString(((LYTZLocationMessageBody) lytObject).getAddress());
        dest.writeDouble(((LYTZLocationMessageBody) lytObject).getLatitude());
        dest.writeDouble(((LYTZLocationMessageBody) lytObject).getLongitude());
    }

    /**
     * Reads all three values through the wrapped object; for example, address "Park Road",
     * latitude 31.2 and longitude 121.5 give "location:Park Road,lat:31.2,lng:121.5".
     */
    @Override
    public String toString() {
        return "location:" + ((LYTZLocationMessageBody) lytObject).getAddress() + ",lat:" + ((LYTZLocationMessageBody) lytObject).getLatitude() + ",lng:" + ((LYTZLocationMessageBody) lytObject).getLongitude();
    }
}
