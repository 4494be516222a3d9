package com.bridetra.platform.single.ui;

import android.view.View;

/**
 * The normal account page: the first-in page's rows plus the change-password row.
 */
class NormalClickListener
  extends FirstInClickListener
{
  NormalClickListener(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    super(paramDKAccountManagerActivity);
  }

  @Override
  public void onClick(View paramView) {
    if (paramView == this.activity.modifyPwdLayout)
      this.activity.showModifyPwdView();
    else
      super.onClick(paramView);
  }
}
