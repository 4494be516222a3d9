/*
 * Notified by CountdownRunnable with the seconds left on each tick, then once at zero.
 */
package com.bridetra.platform.single.ui;

interface CountdownListener
{
  public abstract void onTick(int secondsLeft);

  public abstract void onFinished();
}
