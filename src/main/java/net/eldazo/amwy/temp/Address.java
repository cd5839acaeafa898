package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery address. state 1 is a normal address and state 2 the default. It travels in Intent
 * extras as a Parcelable; the no-arg constructor is for fastjson.
 */
public class Address implements Parcelable {

    public String id;
    public String name;
    public String mobile;
    /**
     * Province, city and district as stored, e.g. "四川省成都市青羊区".
     */
    public String area;
    /**
     * The street detail.
     */
    public String address;
    public int state;

    public Address() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected Address(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        area = in.readString();
        address = in.readString();
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types must match the Parcel constructor. A new field goes into both at the
        // same place, or every later field is read shifted.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeInt(state);
    }

    /**
     * Parcelable lookup needs this field to be public static final and named CREATOR.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
