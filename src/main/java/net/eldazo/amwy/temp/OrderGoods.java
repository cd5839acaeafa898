/*
 * One goods line of an order as a Parcelable: the fields are written and read in the same fixed
 * order, and CREATOR is what Order uses to rebuild its goods list.
 */
package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单中的一件商品；租赁商品有 start 与 end，服务只有 start。
 * rentPrice 与 goodsDeposit 以文字显示，number 按整数格式化（"x %d"）。
 */
public class OrderGoods implements Parcelable {

    public String goodsName;
    public String goodsCover;
    public String rentPrice;
    public int number;
    public String goodsDeposit;
    public String start;
    public String end;

    public OrderGoods() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected OrderGoods(Parcel in) {
        goodsName = in.readString();
        goodsCover = in.readString();
        rentPrice = in.readString();
        // number is the only int here; moving it or changing its type shifts every string read
        // after it.
        number = in.readInt();
        goodsDeposit = in.readString();
        start = in.readString();
        end = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeString(goodsCover);
        dest.writeString(rentPrice);
        dest.writeInt(number);
        dest.writeString(goodsDeposit);
        // writeString keeps null, so a service item with no end comes back with end null.
        dest.writeString(start);
        dest.writeString(end);
    }

    public static final Creator<OrderGoods> CREATOR = new Creator<OrderGoods>() {
        @Override
        public OrderGoods createFromParcel(Parcel in) {
            return new OrderGoods(in);
        }

        @Override
        public OrderGoods[] newArray(int size) {
            return new OrderGoods[size];
        }
    };
}
