/*
 * Caches the views of one ChessRankAdapter row so a recycled row is rebound without new
 * findViewById calls.
 */
package com.bridetra.platform.single.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CompetitionViewHolder{
	TextView rankText;			//名次
	TextView scoreText;			//分数
	TextView doingTitle;   	//比赛名称
	TextView eventTitle;    //赛事名称
	Button rankButton;//查看排名
	TextView eventDate;//赛事日期
	LinearLayout nonawardLayout;	//未获得大赛奖励时，显示该部分
	RelativeLayout awardLayout;	//获得大赛奖励时，显示该部分
	TextView getAwardText;				//领取大赛排名奖励提示文本
	Button getAwardButton;			//领取大赛按钮
	
	/**
	 * Backgrounds switched between plain and selected by award status.
	 */
	LinearLayout scoreLayout;
	LinearLayout rankLayout;
}
