/*
 * Shows top-ranking rows of NonchessMyRankItem with rank, cup or star images, nickname and best
 * result, drawing ranks 1 to 3 with their own backgrounds and cups and lower ranks with a grey cup
 * in mode 0 or stars in mode 1. The mode is one field shared by all rows and is changed through
 * setMode or setItems, each of which refreshes the list. The row whose user id matches the
 * adapter's userId is highlighted, with the nickname taken from the item or a default string when
 * it is null or empty.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.item.NonchessMyRankItem;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SharedPrefs;

import java.util.ArrayList;

public class TopRankAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private SharedPrefs stringLoader;
	private ArrayList items;
	/**
	 * 当前用户的userid
	 */
	private String userId;
	/**mode=0，无获得金星列，mode=1获得金星列
	 */
	private int mode;
	
	
	/**
	 * This constructor leaves userId null and mode 0; with a null userId, equals in getView
	 * returns false for every item, so no row is highlighted.
	 */
	public TopRankAdapter(Context context){
		this.context = context;
		stringLoader = SharedPrefs.getInstance(context);
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
	}
	
	/**
	 * Runs the one-argument constructor first, so the inflater, string loader and empty list exist
	 * before mode and userId are set.
	 */
	public TopRankAdapter(Context context,int mode,String userId){
		this(context);
		this.mode = mode;
		this.userId = userId;
	}
	
	
	/**
	 * 设置显示模式并刷新列表
	 * @param mode 0：无获得金星列，1：有获得金星列
	 */
	public void setMode(int mode){
		this.mode = mode;
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList items,int mode) {
		// Replaces the rows by copying, not by keeping the caller's list, and applies the new mode
		// to every row.
		this.mode = mode;
		this.items.clear();
		this.items.addAll(items);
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
		TopRankViewHolder holder = null;
		if(null == convertView){
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "dk_listview_item_top_nonchess"), null);
			holder = new TopRankViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(ResourceHelper.getViewId(context,"dk_layout"));
			holder.rankText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtRankNum"));
			holder.nicknameText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtNickname"));
			holder.cupImage = (ImageView) convertView.findViewById(ResourceHelper.getViewId(context,"topImgCup"));
			// The second image is looked up in every mode, so a row keeps it when the mode changes.
			// Only the landscape layout has it; elsewhere it is null, hence the null checks.
			holder.duplicateCupImage = (ImageView) convertView.findViewById(ResourceHelper.getViewId(context,"topImgCupDuplication"));
			holder.bestsText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtBests"));
			convertView.setTag(holder);
		}else{
			holder = (TopRankViewHolder) convertView.getTag();
		}
		
		NonchessMyRankItem item = (NonchessMyRankItem) items.get(position);
		
		//修改排名位置 
		switch (item.getRankNum()) {
		case 1:
			holder.rankText.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_bg_first"));
			holder.cupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_cup_first"));
			if(mode ==1 && holder.duplicateCupImage != null ){
				holder.duplicateCupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_cup_first"));
			}
			break;
		case 2:
			holder.rankText.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_bg_second"));
			holder.cupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_cup_second"));
			if(mode ==1 && holder.duplicateCupImage != null){
				holder.duplicateCupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_cup_second"));
			}
			break;
		case 3:
			holder.rankText.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_bg_third"));
			holder.cupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_cup_third"));
			if(mode ==1 && holder.duplicateCupImage != null){
				holder.duplicateCupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_cup_third"));
			}
			break;
		default:
			// In mode 0 the second image is never set, and for ranks above 3 a mode other than 0
			// or 1 sets no cup, so those views keep the recycled row's images.
			holder.rankText.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_normal_bg"));
			if(mode==0){
				holder.cupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_cup_hui"));
			}else if(mode ==1){
				holder.cupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_star"));
				if(holder.duplicateCupImage != null){
					holder.duplicateCupImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_star"));
				}
				
			}
			break;
		}
		
		holder.rankText.setText(String.valueOf(item.getRankNum()));
		/* 如果获取用户昵称为null或者为空，使用默认值代替 */
		String nickname = item.getNickName();
		if(nickname==null ||"".equals(nickname)){
			holder.nicknameText.setText(ResourceHelper.getStringId(context, "dk_user_nickname_default"));
		}else{
			holder.nicknameText.setText(nickname);
		}
		// equals is called on the item's id, so items must carry a non-null user id; a null
		// adapter userId just means no match.
		if(item.getUserId().equals(userId)){//与当前用户，设置不同颜色
			holder.nicknameText.setTextColor(android.graphics.Color.WHITE);
			holder.itemLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_selected"));
		}else {
			// Both branches set color and background because a recycled view may still show
			// another row's highlight.
			holder.nicknameText.setTextColor(ResourceHelper.getColor(context, "dk_color_A2745B"));
			holder.itemLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_normal"));
		}
		StringBuilder sb = new StringBuilder();
		sb.append(item.getBests()).append(stringLoader.getString("dk_competition_nonchess_bests_desc"));
		holder.bestsText.setText(sb.toString());
		return convertView;
	}

}
