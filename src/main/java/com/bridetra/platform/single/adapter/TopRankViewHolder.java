/*
 * Caches one TopRankAdapter row's views; duplicateCupImage is null when the inflated layout lacks
 * that view.
 */
package com.bridetra.platform.single.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TopRankViewHolder {
	RelativeLayout itemLayout;
	TextView rankText ;//排名
	TextView nicknameText;//昵称
	ImageView cupImage;//奖杯
	ImageView duplicateCupImage;//mode=1时显示的第二个奖杯或金星
	TextView bestsText; //成绩
}
