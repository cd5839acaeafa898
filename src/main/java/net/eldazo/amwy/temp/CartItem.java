/*
 * Cart line record made Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor write and read the twelve fields in exactly the same order and types.
 * The platform rebuilds instances through CREATOR.
 */
package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

public class CartItem implements Parcelable {

    public int id;
    public int number;
    public String goodsName;
    public String goodsId;
    public int type;
    public String goodsCover;
    public String goodsDeposit;
    public float rentPrice;
    public String start;
    public String end;
    public boolean isSelect;
    public boolean isDelSelect;

    public CartItem() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A new field must go at the same position
     * in both methods, or every later value is read from the wrong place.
     */
    protected CartItem(Parcel in) {
        id = in.readInt();
        number = in.readInt();
        goodsName = in.readString();
        goodsId = in.readString();
        type = in.readInt();
        goodsCover = in.readString();
        goodsDeposit = in.readString();
        rentPrice = in.readFloat();
        start = in.readString();
        end = in.readString();
        // Booleans travel as one byte each: 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isSelect = in.readByte() != 0;
        isDelSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(number);
        dest.writeString(goodsName);
        dest.writeString(goodsId);
        dest.writeInt(type);
        dest.writeString(goodsCover);
        dest.writeString(goodsDeposit);
        dest.writeFloat(rentPrice);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isDelSelect ? 1 : 0));
    }

    /**
     * The platform looks up CREATOR by name to rebuild CartItem objects, and newArray sizes arrays
     * when typed lists are read.
     */
    public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
}
