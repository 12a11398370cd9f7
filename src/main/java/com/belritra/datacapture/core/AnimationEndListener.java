/*
 * One-shot animation listener: when the watched animation ends, it removes itself from that runner
 * and then runs the stored callback, so each registration fires the callback at most once.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.ui.animation.AnimationRunner;
import com.belritra.datacapture.core.ui.animation.BaseAnimation;

import kotlin.jvm.functions.Function0;

public final class AnimationEndListener implements BaseAnimation.AnimationListener {
  
  final AnimationRunner animation;
  final Function0 callback;
  
  AnimationEndListener(AnimationRunner animation, Function0 callback) {
    super();
    this.animation = animation;
    this.callback = callback;
  }
  
  @Override
  public final void onAnimationEnd(BaseAnimation animation, boolean z, float f, float f2) {
    // Detaching comes first, so later animation ends on the same runner do not reach this listener
    // again.
    this.animation.removeListener(this);
    this.callback.invoke();
  }
}
