/*
 * TimerTask that cancels the wrapped Task when its timer schedule fires.
 */
package com.belritra.datacapture.core;

import java.util.TimerTask;

public final class CancelTimerTask extends TimerTask {
  
  final Task task;
  
  public CancelTimerTask(Task task) {
    super();
    this.task = task;
  }
  
  @Override
  public final void run() {
    this.task.cancel();
  }
}
