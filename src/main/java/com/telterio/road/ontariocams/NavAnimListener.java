/*
 * Animation callbacks for the sliding reference panel that move touch handling between the content
 * view and the cover layer. When holder.hidden is true at the start, the cover becomes clickable,
 * the content view stops forwarding touches, and the panel is placed above its normal top and made
 * visible. At the end, a true hidden makes the cover forward touches to stateGestures. A false
 * hidden at the end releases the cover, hides the panel and sends content-view touches to
 * panelGestures.
 */
package com.telterio.road.ontariocams;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NavAnimListener extends AnimatorListenerAdapter {

    final MainActivity.SlideController holder;
    final MainActivity activity;

    NavAnimListener(MainActivity.SlideController holder, MainActivity activity){
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // If we're opening the nav drawer, enable the
        // cover layer.
        if (holder.hidden) {
            holder.activity.coverLayer.setClickable(true);

            // Removes the content view's panelGestures forwarding while the panel is open.
            holder.activity.views.contentView.setOnTouchListener(null);

            // Moving the panel up by its own height, for example to -600 for a 600px panel, starts
            // it fully above its resting place.
            int top = holder.activity.slidingView.getHeight();
            holder.activity.slidingView.setY(-top);
            holder.activity.slidingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // The reference menu item's checked state follows holder.hidden at the end of each
        // animation.
        holder.activity.setMenuChecked(R.id.nav_reference, holder.hidden);

        if (holder.hidden) {
            holder.activity.coverLayer.setOnTouchListener(new ControlTouchForwarder(this));
        }
        else {
            // Make the cover layer untouchable once the
            // drawer is closed.
            holder.activity.coverLayer.setOnTouchListener(null);
            holder.activity.coverLayer.setClickable(false);

            holder.activity.slidingView.setVisibility(View.INVISIBLE);
            holder.activity.views.contentView.setOnTouchListener(new MapTouchForwarder(this));
        }
    }
}
