/*
 * Product record with 37 public fields, made Parcelable so it can be passed between Android
 * components. writeToParcel writes every field, and the Parcel constructor reads them back in the
 * same order. The platform uses CREATOR to rebuild instances, for example from an Intent extra.
 */
package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

    public String id;
    public String goodsName;
    public String goodsCover;
    /**
     * type, isSale, state, isNew and isAct are the only int fields; everything else, including
     * prices and times, is a String, so arithmetic on any of them needs a parse first.
     */
    public int type;
    /**
     * Unlike CartItem.rentPrice, which is a float, this price is kept as a String.
     */
    public String rentPrice;
    public String goodsItems;
    public String catID;
    public String brandID;
    public String brandName;
    public String color;
    public String style;
    public String goodsBetween;
    public String goodsDegree;
    public String goodsDeposit;
    public String goodsMarket;
    public String goodsSize;
    public String goodsMaterial;
    public String goodsManner;
    public String goodsSeason;
    public String goodsThickness;
    public String goodsAddtime;
    public String goodsEdittime;
    public String goodsSex;
    public String cityID;
    public String goodsMoods;
    public String goodsDesc;
    public String goodsImages;
    public int isSale;
    public int state;
    public String unit;
    public String serviceTime;
    public String serviceSay;
    public String serviceArea;
    public int isNew;
    public int isAct;
    public String isNewTime;
    public String isActTime;

    /**
     * Leaves each String null and each int 0 until fields are assigned.
     */
    public Product() {
    }

    /**
     * Parcel values carry no field tags, only position: each read here takes the next value
     * written by the matching line of writeToParcel. Both lists must keep the same order and the
     * same readInt/readString choice. For example, a new String written after id but not read here
     * would make goodsName receive the cover value, and every later field would shift the same
     * way.
     */
    protected Product(Parcel in) {
        id = in.readString();
        goodsName = in.readString();
        goodsCover = in.readString();
        type = in.readInt();
        rentPrice = in.readString();
        goodsItems = in.readString();
        catID = in.readString();
        brandID = in.readString();
        brandName = in.readString();
        color = in.readString();
        style = in.readString();
        goodsBetween = in.readString();
        goodsDegree = in.readString();
        goodsDeposit = in.readString();
        goodsMarket = in.readString();
        goodsSize = in.readString();
        goodsMaterial = in.readString();
        goodsManner = in.readString();
        goodsSeason = in.readString();
        goodsThickness = in.readString();
        goodsAddtime = in.readString();
        goodsEdittime = in.readString();
        goodsSex = in.readString();
        cityID = in.readString();
        goodsMoods = in.readString();
        goodsDesc = in.readString();
        goodsImages = in.readString();
        // isSale and state are read only after all 27 earlier values have been consumed exactly,
        // so any mismatch above corrupts everything from here on.
        isSale = in.readInt();
        state = in.readInt();
        unit = in.readString();
        serviceTime = in.readString();
        serviceSay = in.readString();
        serviceArea = in.readString();
        isNew = in.readInt();
        isAct = in.readInt();
        isNewTime = in.readString();
        isActTime = in.readString();
    }

    /**
     * 0 means the parcel contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are not consulted; every field is written unconditionally, and null Strings round-trip
     * through writeString and readString as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(goodsName);
        dest.writeString(goodsCover);
        dest.writeInt(type);
        dest.writeString(rentPrice);
        dest.writeString(goodsItems);
        dest.writeString(catID);
        dest.writeString(brandID);
        dest.writeString(brandName);
        dest.writeString(color);
        dest.writeString(style);
        dest.writeString(goodsBetween);
        dest.writeString(goodsDegree);
        dest.writeString(goodsDeposit);
        dest.writeString(goodsMarket);
        dest.writeString(goodsSize);
        dest.writeString(goodsMaterial);
        dest.writeString(goodsManner);
        dest.writeString(goodsSeason);
        dest.writeString(goodsThickness);
        dest.writeString(goodsAddtime);
        dest.writeString(goodsEdittime);
        dest.writeString(goodsSex);
        dest.writeString(cityID);
        dest.writeString(goodsMoods);
        dest.writeString(goodsDesc);
        dest.writeString(goodsImages);
        dest.writeInt(isSale);
        dest.writeInt(state);
        dest.writeString(unit);
        dest.writeString(serviceTime);
        dest.writeString(serviceSay);
        dest.writeString(serviceArea);
        dest.writeInt(isNew);
        dest.writeInt(isAct);
        dest.writeString(isNewTime);
        dest.writeString(isActTime);
    }

    /**
     * Looked up by name when a Product is unparceled; newArray supports reading typed arrays and
     * lists.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
