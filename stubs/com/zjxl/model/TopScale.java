/*
 * Stand-in for the leaderboard SDK's board row (cannot be had here): one player's place on a
 * board, as GameUnit.getTopScaleList sends it.
 */
package com.zjxl.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TopScale implements Parcelable {

	public static final Parcelable.Creator<TopScale> CREATOR = new Parcelable.Creator<TopScale>() {
		@Override
		public TopScale createFromParcel(Parcel in) {
			return new TopScale(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString());
		}

		@Override
		public TopScale[] newArray(int size) {
			return new TopScale[size];
		}
	};

	private final String orderNum;
	private final String userName;
	private final String win;
	private final String loss;
	private final String scale;
	private final String type;
	private final String time;

	public TopScale(String orderNum, String userName, String win, String loss, String scale,
			String type, String time) {
		this.orderNum = orderNum;
		this.userName = userName;
		this.win = win;
		this.loss = loss;
		this.scale = scale;
		this.type = type;
		this.time = time;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getUserName() {
		return userName;
	}

	public String getWin() {
		return win;
	}

	public String getLoss() {
		return loss;
	}

	public String getScale() {
		return scale;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderNum);
		out.writeString(userName);
		out.writeString(win);
		out.writeString(loss);
		out.writeString(scale);
		out.writeString(type);
		out.writeString(time);
	}
}
