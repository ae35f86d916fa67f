/*
 * Draws an edge glow over an ImageSwitcher when a caller reports an over-pull, and keeps track of
 * the bitmap last shown. Callers pick the edge with setEdge: 1 draws along the right side, any
 * other value along the left. They feed pull distances to onEdgePull and call
 * continueEdgeAnimation on release, after which dispatchDraw paints the effect and requests frames
 * until it finishes. Each image setter records its bitmap in currentBitmap for
 * getCurrentImageBitmap. The setters either replace the current child or fill the next child and
 * switch to it.
 */
package com.telterio.road.ontariocams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

/**
 * The {@code ImageSwitcherWithEdgeEffect} provides an ImageSwitcher with edge
 * effect when pulled.
 */
public class ImageSwitcherWithEdgeEffect extends ImageSwitcher {

    private EdgeEffectCompat edgeEffect = null;
    private int edge;
    private Context context;
    private Bitmap currentBitmap;

    public ImageSwitcherWithEdgeEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeEffect = new EdgeEffectCompat(context);
        this.context = context;
    }

    public ImageSwitcherWithEdgeEffect(Context context) {
        super(context);
        edgeEffect = new EdgeEffectCompat(context);
        this.context = context;
    }

    public void continueEdgeAnimation() {
        // onRelease returns true when the effect still needs frames, so a redraw is posted for the
        // next animation tick.
        if (edgeEffect.onRelease()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void onEdgePull(float deltaDistance, float displacement) {
        float percent = displacement;
        // For edge 1 the displacement is used as given; otherwise it is mirrored, so 0.25 becomes
        // 0.75 and the glow sits at the matching spot on the left.
        if (edge != 1) {
            percent = 1.0F - percent;
        }
        if (edgeEffect.onPull(deltaDistance, percent)) {
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (edgeEffect == null) {
            return;
        }
        // A finished effect has nothing to draw, so the canvas is left untouched.
        if (edgeEffect.isFinished()) {
            return;
        }
        boolean needsInvalidate = false;
        int width = getWidth();
        int height = getHeight();
        int save = canvas.save();
        // Rotate the canvas so the effect is drawn along the selected edge.
        if (edge == 1) {
            canvas.translate(width, 0.0F);
            canvas.rotate(90F);
        } else {
            canvas.translate(0.0F, height);
            canvas.rotate(-90F);
        }
        // Width and height are swapped because the canvas was rotated a quarter turn, so the
        // effect runs along the view's height.
        edgeEffect.setSize(height, width);
        if (edgeEffect.draw(canvas)) {
            needsInvalidate = true;
        }
        // Restoring the saved count undoes the translate and rotate before any later drawing.
        canvas.restoreToCount(save);
        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    public Bitmap getCurrentImageBitmap() {
        return currentBitmap;
    }

    public void setCurrentImageBitmap(Bitmap bm) {
        currentBitmap = bm;
        // Puts the bitmap into the visible child directly, without the switcher's transition,
        // unlike setImageBitmap.
        ImageView iv = (ImageView) getCurrentView();
        iv.setImageBitmap(bm);
    }

    public void setCurrentImageResource(int id) {
        // The resource is decoded separately so currentBitmap matches what the view shows.
        currentBitmap = BitmapFactory.decodeResource(context.getResources(), id);
        ImageView iv = (ImageView) getCurrentView();
        iv.setImageResource(id);
    }

    public void setEdge(int edge) {
        this.edge = edge;
    }

    public void setImageBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        // Loads the hidden child and calls showNext, so the switcher's in and out animations play.
        ImageView iv = (ImageView) getNextView();
        iv.setImageBitmap(bitmap);
        showNext();
    }

    @Override
    public void setImageResource(int resid) {
        currentBitmap = BitmapFactory.decodeResource(context.getResources(), resid);
        super.setImageResource(resid);
    }
}
