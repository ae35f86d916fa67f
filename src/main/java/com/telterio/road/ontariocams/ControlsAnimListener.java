package com.telterio.road.ontariocams;

import android.animation.Animator;
import android.view.View;

/**
 * Animator callbacks for showing or hiding the activity's saveToolbar, chosen by the show flag. At
 * the start the toolbar's children stop taking clicks, and a toolbar being shown is made visible
 * so the animation can be seen. At the end a hidden toolbar is set GONE and barVisible is cleared,
 * and then the children take clicks again.
 */
class ControlsAnimListener implements Animator.AnimatorListener {

    final MainActivity.ImageGestureListener owner;
    final boolean show;

    ControlsAnimListener(MainActivity.ImageGestureListener owner, boolean show){
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.activity.setChildrenClickable(owner.activity.saveToolbar, false);
        if (show) {
            owner.activity.saveToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show) {
            owner.activity.saveToolbar.setVisibility(View.GONE);
            owner.barVisible = false;
        }

        owner.activity.setChildrenClickable(owner.activity.saveToolbar, true);
    }

    /**
     * A cancelled Animator still calls onAnimationEnd, so the cleanup there also runs after a
     * cancel.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
