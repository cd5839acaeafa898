package net.eldazo.amwy.temp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's profile as userDetail returns it; passed to the edit screens as the "profile" extra.
 * sex is 1 for male, 2 for female and 0 when not set.
 */
public class Profile implements Parcelable {

    public String avatar;
    public String nickName;
    public String birthday;
    public String idFront;
    public String idVerso;
    public int sex;

    public Profile() {
    }

    /**
     * Fields are read in the order writeToParcel writes them. Keep both in step when adding a
     * field.
     */
    protected Profile(Parcel in) {
        avatar = in.readString();
        nickName = in.readString();
        birthday = in.readString();
        idFront = in.readString();
        idVerso = in.readString();
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeString(birthday);
        dest.writeString(idFront);
        dest.writeString(idVerso);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable lookup needs this field to be public static final and named CREATOR.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
