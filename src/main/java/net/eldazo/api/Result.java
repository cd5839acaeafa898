/*
 * Carries one server reply, made of a numeric code, a message and a JSON text payload, as a
 * Parcelable; pages read it from the "data" extra of a result broadcast.
 */
package net.eldazo.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回结果，通过广播的Intent（"data"）传递
 */
public class Result implements Parcelable {
	/** 返回码，1为成功 */
	public int returnCode;
	/** 返回信息 */
	public String returnMsg;
	/** 返回数据（json字符串） */
	public String returnData;

	public Result() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other mixes up the values.
	 */
	protected Result(Parcel in) {
		returnCode = in.readInt();
		returnMsg = in.readString();
		returnData = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads them.
		dest.writeInt(returnCode);
		dest.writeString(returnMsg);
		dest.writeString(returnData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this CREATOR to rebuild a Result, for example in getParcelableExtra.
	 */
	public static final Creator<Result> CREATOR = new Creator<Result>() {
		@Override
		public Result createFromParcel(Parcel in) {
			return new Result(in);
		}

		@Override
		public Result[] newArray(int size) {
			return new Result[size];
		}
	};
}
