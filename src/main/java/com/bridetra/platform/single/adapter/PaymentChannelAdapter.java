/*
 * Turns a list of payment channel codes into button rows: codes "cm", "cu" and "ct" each get their
 * own button layout and any other code gets a generic one. The adapter is the click listener for
 * every button and passes the clicked view to static methods of
 * DKPayCenterActivity.PaymentCallbacks, so no per-row state is kept.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.ui.DKPayCenterActivity;

import java.util.ArrayList;

public class PaymentChannelAdapter extends BaseAdapter implements OnClickListener{

	Context context;
	/**
	 * Caller's list, kept without copying; each element is cast to String and compared with
	 * equals, so elements must be non-null strings.
	 */
	ArrayList channels;
	
	public PaymentChannelAdapter(Context context,ArrayList channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new view is inflated on each call, so a row never carries
		// over a previous row's button or gravity.
		View view = null;
		String okPayChannel = (String) channels.get(position);
		if(okPayChannel.equals("cm")){
			view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "btn_chinamobile_payment_sms"), null);
			Button paymentButton = (Button)view.findViewById(ResourceHelper.getViewId(context, "btnPaymentByYidong"));
			if(paymentButton != null){
				paymentButton.setOnClickListener(this);
			}
		}else if(okPayChannel.equals("cu")){
			view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "btn_chinaunicom_payment_sms"), null);
			Button paymentButton = (Button)view.findViewById(ResourceHelper.getViewId(context, "btnPaymentByLiantong"));
			if(paymentButton != null){
				paymentButton.setOnClickListener(this);
			}
		}else if(okPayChannel.equals("ct")){
			view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "btn_chinatelcom_payment_sms"), null);
			Button paymentButton = (Button)view.findViewById(ResourceHelper.getViewId(context, "btnPaymentByDianxin"));
			if(paymentButton != null){
				paymentButton.setOnClickListener(this);
			}
		}else{
			view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "btn_other_payment_sms"), null);
			Button paymentButton = (Button)view.findViewById(ResourceHelper.getViewId(context, "btnOtherPayment"));
			if(paymentButton != null){
				paymentButton.setOnClickListener(this);
			}
		}
		LinearLayout buttonContainerLayout = (LinearLayout)view.findViewById(ResourceHelper.getViewId(context, "btnContainer"));
		// Even positions align right and odd ones left, e.g. position 3 gives 3 % 2 = 1 and so
		// LEFT.
		if(position % 2 == 0){ //0,2,4...偶数，靠右排列
			if(buttonContainerLayout != null){
				buttonContainerLayout.setGravity(Gravity.RIGHT);
			}
		}else{ //1,3,5..奇数靠左排列
			if(buttonContainerLayout != null){
				buttonContainerLayout.setGravity(Gravity.LEFT);
			}
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		// Only the generic channel's button opens the other-payment layout; any other clicked
		// view, including all three SMS buttons, goes to the SMS payment action.
		if(view.getId() == (ResourceHelper.getViewId(context, "btnOtherPayment"))){
			DKPayCenterActivity.PaymentCallbacks.showOtherPaymentLayout(view);
		}else{
			DKPayCenterActivity.PaymentCallbacks.doSMSPaymentAction(view);
		}
	}

}
