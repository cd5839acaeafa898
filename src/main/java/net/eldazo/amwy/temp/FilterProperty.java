/*
 * Brand, price range and sex filter values, made Parcelable so they can be passed between Android
 * components; the four ints are written and read in the same order.
 */
package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterProperty implements Parcelable {

    public int brandId;
    public int minPrice;
    public int maxPrice;
    public int sex;

    public FilterProperty() {
    }

    /**
     * Read order must mirror writeToParcel: brandId, minPrice, maxPrice, then sex. The no-arg
     * constructor leaves every value at 0.
     */
    protected FilterProperty(Parcel in) {
        brandId = in.readInt();
        minPrice = in.readInt();
        maxPrice = in.readInt();
        sex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(brandId);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeInt(sex);
    }

    public static final Creator<FilterProperty> CREATOR = new Creator<FilterProperty>() {
        @Override
        public FilterProperty createFromParcel(Parcel in) {
            return new FilterProperty(in);
        }

        @Override
        public FilterProperty[] newArray(int size) {
            return new FilterProperty[size];
        }
    };
}
