/*
 * Fills a list with a user's competition entries, one PartinItem per row, showing rank, score,
 * titles and date plus an award area chosen by each item's award status. setCompetitionInfo
 * supplies the user, session and competition, setItems supplies the rows, and getView binds each
 * row through a cached CompetitionViewHolder. Each row's two buttons start DKTopRankActivity or
 * DKGetAwardActivity with that row's item and the shared competition fields, unless ClickThrottle
 * reports a fast click.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.item.PartinItem;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SharedPrefs;
import com.bridetra.platform.single.ui.DKGetAwardActivity;
import com.bridetra.platform.single.ui.DKTopRankActivity;
import com.bridetra.platform.single.view.ClickThrottle;

import java.util.ArrayList;

public class ChessRankAdapter extends BaseAdapter{
	
	Context context;
	private LayoutInflater inflater;
	private SharedPrefs stringLoader;
	/**
	 * Raw list whose elements getView casts to PartinItem; it starts empty so getCount is 0 before
	 * setItems is called.
	 */
	private ArrayList items;
	String competitionId;			//联赛ID
	String competitionTitle;	//联赛标题
	String userId;						//用户userId
	String sessionId;					//sessionId
	
	public ChessRankAdapter(Context context) {
		this.context = context;
		stringLoader = SharedPrefs.getInstance(context);
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
	}
	
	/**
	 * 设置联赛基本信息
	 * @param uId 用户userId
	 * @param sId 用户sessionid
	 * @param cId 联赛ID
	 * @param cTitle 联赛标题
	 */
	public void setCompetitionInfo(String uId,String sId,String cId,String cTitle){
		// Only stores the values and does not refresh the list; the title appears in rows drawn
		// afterwards, while the ids are read when a button is clicked, so calling this before
		// setItems keeps every row consistent.
		this.userId = uId;
		this.sessionId = sId;
		this.competitionId = cId;
		this.competitionTitle = cTitle;
	}
	
	public void setItems(ArrayList items){
		// Keeps the caller's list object itself rather than a copy, so later changes the caller
		// makes to it appear the next time the list is redrawn.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompetitionViewHolder holder = null;
		if(null == convertView){
			// Inflated with no parent; the holder is built only for a new view and stored as its
			// tag, so a recycled convertView skips all findViewById calls.
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "dk_listview_item_chess"), null);
			holder = new CompetitionViewHolder();
			//排名模块
			holder.rankText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "txtRank"));
			holder.scoreText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtScore"));
			holder.doingTitle = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtDoingTitle"));
			holder.eventTitle = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtEventTitle"));
			holder.rankButton = (Button) convertView.findViewById(ResourceHelper.getViewId(context,"viewRankLayout"));
			
			holder.eventDate = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtEventDate"));
			//获得大赛奖励
			holder.nonawardLayout = (LinearLayout) convertView.findViewById(ResourceHelper.getViewId(context,"nonawardLayout"));
			holder.awardLayout = (RelativeLayout) convertView.findViewById(ResourceHelper.getViewId(context,"awardLayout"));
			holder.getAwardText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtGetAward"));
			holder.getAwardButton = (Button) convertView.findViewById(ResourceHelper.getViewId(context,"btnGetAward"));
			holder.scoreLayout = (LinearLayout) convertView.findViewById(ResourceHelper.getViewId(context,"scoreLayout"));
			holder.rankLayout = (LinearLayout) convertView.findViewById(ResourceHelper.getViewId(context,"rankLayout"));
			convertView.setTag(holder);
		}else{
			holder = (CompetitionViewHolder) convertView.getTag();
		}

		PartinItem pi = (PartinItem)items.get(position);
		holder.rankText.setText(String.valueOf(pi.getRank()));
		StringBuilder sb = new StringBuilder();
		// The score is followed by the text SharedPrefs returns for this key, e.g. a score of 120
		// shows as 120 and then that suffix.
		sb.append(pi.getScore()).append(stringLoader.getString("dk_competition_nonchess_bests_desc"));
		holder.scoreText.setText(sb.toString());
		holder.doingTitle.setText(this.competitionTitle);
		holder.eventTitle.setText(pi.getEventTitle()); 
		holder.eventDate.setText(pi.getEventDate());
		
		int prizeStatus = pi.getAwardStatus();
		// Red text and the plain dk_bg_score backgrounds are set first for every row, because a
		// recycled view may still carry the white text and selected background of an awarded item;
		// the status 1 and 2 branches then override them.
		holder.rankText.setTextColor(android.graphics.Color.RED);
		holder.scoreText.setTextColor(android.graphics.Color.RED);
		holder.scoreLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_bg_score"));
		holder.rankLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_bg_score"));
		// Status 0 shows only the no-award part; a status other than 0, 1 or 2 changes neither
		// part's visibility, so the row keeps what its recycled view last had.
		if(prizeStatus == 0){
			holder.nonawardLayout.setVisibility(View.VISIBLE);
			holder.awardLayout.setVisibility(View.GONE);
		}else if(prizeStatus == 1){//已经开过奖，可以领奖
			holder.nonawardLayout.setVisibility(View.GONE);
			holder.awardLayout.setVisibility(View.VISIBLE);
			holder.getAwardButton.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_btn_get_award_selector"));
			holder.getAwardButton.setEnabled(true);
			holder.scoreLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_selected"));
			holder.rankLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_selected"));
			// The award tip string is a format pattern filled with the rank, so rank 2 passes 2
			// into its placeholder.
			String text = String.format(context.getString(ResourceHelper.getStringId(context, "dk_chess_tip_award")),pi.getRank());
			holder.getAwardText.setText(text);
			holder.rankText.setTextColor(Color.WHITE);
			holder.scoreText.setTextColor(Color.WHITE);
		}else if(prizeStatus == 2){
			holder.nonawardLayout.setVisibility(View.GONE);
			holder.awardLayout.setVisibility(View.VISIBLE);
			holder.getAwardButton.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_yifajiang"));
			holder.getAwardButton.setEnabled(false);
			holder.scoreLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_selected"));
			holder.rankLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_selected"));
			holder.getAwardText.setText(ResourceHelper.getStringId(context, "dk_chess_tip_getaward"));
			holder.rankText.setTextColor(Color.WHITE);
			holder.scoreText.setTextColor(Color.WHITE);
		}
		
		// New listeners are attached on every bind so a recycled row's buttons act on the item now
		// shown, not the one it held before.
		holder.rankButton.setOnClickListener(new RankClickListener(pi));
		holder.getAwardButton.setOnClickListener(new AwardClickListener(pi,position));
		return convertView;
	}
	
	private class RankClickListener implements OnClickListener{
		
		private final PartinItem item;

		RankClickListener(PartinItem item){
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			// Both listeners share the ClickThrottle singleton and start their activity only when
			// isFastClick returns false.
			if(!ClickThrottle.getInstance().isFastClick()){
				Intent intent = new Intent(context,DKTopRankActivity.class);
				intent.putExtra("competition_id", competitionId);
				intent.putExtra("partin_item", item);
				context.startActivity(intent);
			}
		}
		
	}
	
	private class AwardClickListener implements OnClickListener{
		
		private final PartinItem item;
		private final int chessIndex;

		AwardClickListener(PartinItem item,int chessIndex){
			this.item = item;
			this.chessIndex = chessIndex;
		}

		@Override
		public void onClick(View view) {
			if(!ClickThrottle.getInstance().isFastClick()){
				Intent intent = new Intent(context,DKGetAwardActivity.class);
				// The competition fields are read from the adapter at click time, and the row
				// position is passed as the chess index, e.g. tapping the third row sends 2.
				intent.putExtra("competition_id", competitionId);
				intent.putExtra("competition_title", competitionTitle);
				intent.putExtra("userid", userId);
				intent.putExtra("sessionid", sessionId);
				intent.putExtra("event_date", item.getEventDate());
				intent.putExtra("competition_event_id", item.getEventId());
				intent.putExtra("competition_event_title", item.getEventTitle());
				intent.putExtra("dk_competition_chess_index_award", chessIndex);
				context.startActivity(intent);
			}
		}
		
	}



}
