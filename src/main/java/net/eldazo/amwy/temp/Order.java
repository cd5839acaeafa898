/*
 * Order record passed between screens as a Parcelable. writeToParcel writes the scalar fields in a
 * fixed order and then the goods as a typed list. The Parcel constructor reads them back in that
 * same order, rebuilding the goods through OrderGoods.CREATOR, and the no-argument constructor
 * leaves goodsList as an empty list.
 */
package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单。type 1 租赁（state 1 待付款，2 待取货，3 已取货，4 已归还），
 * type 2 服务（state 5 未入住，6 已入住）；addtime 为秒。
 * goodsList 从不为 null，列表与详情页直接遍历它。
 */
public class Order implements Parcelable {

    public String id;
    public String orderNum;
    public int type;
    public int state;
    public String total;
    public String name;
    public String mobile;
    public String address;
    public long addtime;
    /**
     * Initialised here because the Parcel constructor's readTypedList fills an existing list and
     * fails on null.
     */
    public List<OrderGoods> goodsList = new ArrayList<>();

    public Order() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected Order(Parcel in) {
        id = in.readString();
        orderNum = in.readString();
        type = in.readInt();
        state = in.readInt();
        total = in.readString();
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        addtime = in.readLong();
        in.readTypedList(goodsList, OrderGoods.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderNum);
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(total);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeLong(addtime);
        // Goods go last, right after addtime as a long, to match the constructor's readLong then
        // readTypedList; a change of order or type here misreads every later field.
        dest.writeTypedList(goodsList);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
