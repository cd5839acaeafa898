/*
 * Show post carried between screens as a Parcelable. Seven strings and the time as a long are
 * written in a fixed order and read back by the Parcel constructor in that same order, with
 * CREATOR building instances from a Parcel.
 */
package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秀秀（用户晒单），作为Parcelable在界面间传递。speechImages是逗号分隔的相对路径，
 * tsanNum和msgNum是字符串（直接作为文字显示），speechAddtime以秒为单位。
 */
public class Show implements Parcelable {

    public String id;
    public String nickName;
    public String avatar;
    public String speechContents;
    public String speechImages;
    public String tsanNum;
    public String msgNum;
    public long speechAddtime;

    public Show() {
    }

    /**
     * 读取顺序必须与writeToParcel的写入顺序一致
     */
    protected Show(Parcel in) {
        id = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        speechContents = in.readString();
        speechImages = in.readString();
        tsanNum = in.readString();
        msgNum = in.readString();
        // readLong must match the writeLong below; reading the time as an int would misalign the
        // Parcel.
        speechAddtime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(speechContents);
        dest.writeString(speechImages);
        dest.writeString(tsanNum);
        dest.writeString(msgNum);
        // Any new field must be added at the same place here and in the Parcel constructor.
        dest.writeLong(speechAddtime);
    }

    public static final Creator<Show> CREATOR = new Creator<Show>() {
        @Override
        public Show createFromParcel(Parcel in) {
            return new Show(in);
        }

        @Override
        public Show[] newArray(int size) {
            return new Show[size];
        }
    };
}
