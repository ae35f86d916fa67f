/*
 * Sets a view to GONE once its slide-out animation ends; the other animator events are ignored.
 * The view keeps the x it slid to, so re-showing it needs its position set first, as switchView
 * does.
 */
package com.telterio.road.ontariocams;

import android.animation.Animator;
import android.view.View;

class SlideOutAnimatorListener implements Animator.AnimatorListener {
    final CamListDialog dialog;
    final View view;

    SlideOutAnimatorListener(CamListDialog dialog, View view) {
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
