package com.bridetra.platform.single.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 非棋牌赛排行榜ListView Item View Holder类
 */
class NonchessTopViewHolder {

	ImageView cupImage;//奖杯
	/**
	 * This stays null when the row was inflated while mode was not 1.
	 */
	ImageView duplicateCupImage;//mode=1时显示的第二个奖杯或金星
	RelativeLayout itemLayout;
	TextView rankText ;//排名
	TextView nicknameText;//昵称
	TextView bestsText; //成绩
}
