/*
 * Caches one NonchessRankAdapter row's views so recycled rows skip findViewById.
 */
package com.bridetra.platform.single.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class NonchessViewHolder {

	RelativeLayout itemLayout;
	TextView rankText ;//排名
	TextView nicknameText;//昵称
	TextView bestsText; //成绩

}
