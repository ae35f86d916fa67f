/*
 * Sets a view to GONE when its fade-out animation ends, so the fully transparent view stops taking
 * layout space and receiving touches. The other animator events are ignored.
 */
package com.telterio.road.ontariocams;

import android.animation.Animator;
import android.view.View;

class FadeOutAnimatorListener implements Animator.AnimatorListener {
    final CamListDialog dialog;
    final View view;

    FadeOutAnimatorListener(CamListDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
