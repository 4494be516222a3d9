/*
 * Adds the change-password row to the first-in listener's clicks. That row opens the password
 * view; every other view, including the dialog buttons, goes to FirstInClickListener.onClick.
 */
package com.bridetra.platform.single.ui;

import android.view.View;

/**
 * The normal account page: the first-in page's rows plus the change-password row.
 */
class NormalClickListener
  extends FirstInClickListener
{
  NormalClickListener(DKAccountManagerActivity activity)
  {
    super(activity);
  }

  @Override
  public void onClick(View view) {
    if (view == this.activity.modifyPwdLayout)
      this.activity.showModifyPwdView();
    else
      super.onClick(view);
  }
}
