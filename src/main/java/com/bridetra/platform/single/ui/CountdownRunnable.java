package com.bridetra.platform.single.ui;

/**
 * Counts down in one-second steps by reposting itself on the activity's handler.
 */
class CountdownRunnable
  implements Runnable
{
  private int secondsLeft;
  private CountdownListener listener;
  final DKAccountManagerActivity activity;

  public CountdownRunnable(DKAccountManagerActivity paramDKAccountManagerActivity, int seconds, CountdownListener paramCountdownListener)
  {
    // The 60 default is immediately replaced by seconds.
    this.secondsLeft = 60;
    this.activity = paramDKAccountManagerActivity;
    this.secondsLeft = seconds;
    this.listener = paramCountdownListener;
  }

  // Ticks once a second until the count reaches zero, then reports completion
  @Override
  public void run() {
    // Example: starting at 3, onTick gets 3, 2 and 1 a second apart, and onFinished comes a second
    // after the last tick. Zero or a negative start finishes at once.
    if (this.secondsLeft > 0) {
      if (this.listener != null)
        this.listener.onTick(this.secondsLeft);
      this.secondsLeft -= 1;

      this.activity.handler.postDelayed(this, 1000L);
    } else if (this.listener != null) {
      this.listener.onFinished();
    }
  }
}
