/*
 * Shows a ranking of NonchessMyRankItem rows with rank, nickname and best result, highlighting the
 * row whose user id matches the one given to the constructor. Rows are kept in an internal
 * LinkedList that callers can replace, prepend to or append to, each call copying the elements in
 * and refreshing the list.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.data.UserManager;
import com.bridetra.platform.single.item.NonchessMyRankItem;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SharedPrefs;

import java.util.ArrayList;
import java.util.LinkedList;

public class NonchessRankAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private LinkedList items;
	private String userId;
	private SharedPrefs stringLoader;
	
	
	public NonchessRankAdapter(Context context,String userId){
		this.context = context;
		stringLoader = SharedPrefs.getInstance(context);
		this.userId= userId;
		inflater = LayoutInflater.from(context);
		items = new LinkedList();
	}
	
	public void prependItems(ArrayList items) {
		// Inserts the whole batch ahead of the existing rows in its given order: existing [5, 6]
		// plus prepended [3, 4] gives [3, 4, 5, 6].
		this.items.addAll(0, items);
		notifyDataSetChanged();
	}
	
	public void setItems(LinkedList items) {
		// Clears and copies rather than keeping the caller's list, so later changes to that list
		// do not reach the adapter.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void appendItems(ArrayList items) {
		this.items.addAll(this.items.size(), items);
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
		
		NonchessViewHolder holder =  null;
		if(null == convertView){
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "dk_listview_item_nonchess"), null);
			holder = new NonchessViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(ResourceHelper.getViewId(context,"nonchess_rank_item_layout"));
			holder.rankText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtRankNum"));
			holder.nicknameText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtNickname"));
			holder.bestsText = (TextView) convertView.findViewById(ResourceHelper.getViewId(context,"txtBests"));
			convertView.setTag(holder);
		}else{
			holder = (NonchessViewHolder) convertView.getTag();
		}
		
		NonchessMyRankItem item = (NonchessMyRankItem) items.get(position);
		/* 如果获取用户昵称为null或者为空，使用默认值代替 */
		String nickname = item.getNickName();
		if(nickname==null ||"".equals(nickname)){
			holder.nicknameText.setText(ResourceHelper.getStringId(context, "dk_user_nickname_default"));
		}else{
			holder.nicknameText.setText(nickname);
		}
		// equals is called on the item's user id, so each item needs a non-null id; the current
		// user's row also takes its nickname from UserManager, replacing whatever was set just
		// above.
		if(item.getUserId().equals(userId)){//与当前用户，设置不同颜色
			//设置用户昵称 
			holder.nicknameText.setText(UserManager.getInstance().getUser(userId).getNickname());
			holder.nicknameText.setTextColor(android.graphics.Color.WHITE);
			holder.itemLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_selected"));
		}else {
			// Both branches set color and background because recycled rows may carry the highlight
			// of an earlier current-user row.
			holder.nicknameText.setTextColor(ResourceHelper.getColor(context, "dk_color_A2745B"));
			holder.itemLayout.setBackgroundResource(ResourceHelper.getDrawableId(context, "dk_rank_list_item_normal"));
		}
		
		holder.rankText.setText(String.valueOf(item.getRankNum()));
		StringBuilder sb= new StringBuilder();
		// Best result followed by the suffix text SharedPrefs returns for this key.
		sb.append(item.getBests()).append(stringLoader.getString("dk_competition_nonchess_bests_desc"));
		holder.bestsText.setText(sb.toString());
		return convertView;
	}

}
