/*
 * Draws the navigation toggle icon as three stroked bars that turn into a back arrow as progress
 * moves from 0 to 1. The constructor reads the icon size, stroke thickness, bar gap and spin flag
 * from the theme's DrawerArrowToggle style, and takes the paint colour from the saved text colour
 * preference. setProgress stores the fraction and asks for a redraw. draw then interpolates every
 * length, angle and offset from that fraction and rebuilds one reused Path. Subclasses supply
 * isRtl, which together with setFlipped picks the rotation direction.
 */
package com.solvavik.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;

abstract class DrawerArrowDrawable extends Drawable {
    /**
     * Final angle of the two outer bars at full progress, in radians, used through cos and sin in
     * draw.
     */
    private static final float ARROW_HEAD_ANGLE = (float) Math.toRadians(45);

    private final Paint paint = new Paint();

    /**
     * Stroke width for every bar; it also sets the bar spacing and the middle-bar cut in draw.
     */
    private final float barThickness;
    private final float barLength;
    private final float barGap;
    private final float arrowHeadLength;
    private final float arrowShaftLength;

    private float progress;

    private final Path path = new Path();
    private final int size;

    private final boolean spin;
    private boolean flipped = false;

    DrawerArrowDrawable(Context themedContext) {
        final TypedArray ta = themedContext.getTheme().obtainStyledAttributes(
                null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle,
                R.style.Base_Widget_AppCompat_DrawerArrowToggle);

        paint.setAntiAlias(true);
        paint.setColor(AppPreferences.getSelectedTextColor(themedContext));

        size = ta.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        // Bar, head and shaft lengths are fixed pixel values, not theme attributes; only size,
        // thickness, gap and spin come from the TypedArray.
        barLength = 20.0f;
        arrowHeadLength = 20.0f;
        barThickness = ta.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f);
        barGap = ta.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f);
        spin = ta.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true);
        arrowShaftLength = 30.0f;
        // The TypedArray must be recycled after the last read, so every attribute is read above
        // this line.
        ta.recycle();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(barThickness);
    }

    /**
     * Linear interpolation: t = 0 gives a, t = 1 gives b, and t = 0.5 with a = 20 and b = 30 gives
     * 25. Values of t outside 0..1 extrapolate past the ends.
     */
    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Whether the drawer is on the right and should be flipped across the horizontal.
     */
    abstract boolean isRtl();

    /**
     * Set whether the drawer should be flipped vertically.
     */
    protected void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * No clamping is done, so callers keep progress within 0..1 for the shape to stay between the
     * bars and the arrow.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean rtl = isRtl();

        // At progress 0 the head and shaft are both 20, giving three equal bars; at progress 1 the
        // shaft grows to 30 and the head stays 20.
        float arrowHead = lerp(barLength, arrowHeadLength, progress);
        float arrowShaft = lerp(barLength, arrowShaftLength, progress);
        float arrowShaftCut = lerp(0, this.barThickness / 2, progress);
        float rotation = lerp(0, ARROW_HEAD_ANGLE, progress);
        // Left to right turns the canvas from -180 to 0 degrees, right to left from 0 to 180, so
        // the icon always spins half a turn over the animation.
        float canvasRotate = lerp(rtl ? 0 : -180, rtl ? 180 : 0, progress);
        // The outer bars start one gap plus one thickness above and below the middle bar and meet
        // it at progress 1.
        float topBottomBarOffset = lerp(barGap + barThickness, 0, progress);

        // rewind clears the reused path while keeping its memory, so no new Path is allocated on
        // each frame.
        path.rewind();
        // The shape is centred on x = 0. A 30 pixel shaft runs from -15 to 15, and the bars start
        // from its left end.
        float arrowEdge = -arrowShaft / 2.0f;
        // middle bar, shortened by the shaft cut
        path.moveTo(arrowEdge + arrowShaftCut, 0.0f);
        path.rLineTo(arrowShaft - arrowShaftCut, 0.0f);
        // outer bars, turned towards the arrow head as progress grows
        float arrowWidth = Math.round(Math.cos(rotation) * arrowHead);
        float arrowHeight = Math.round(arrowHead * Math.sin(rotation));
        path.moveTo(arrowEdge, topBottomBarOffset);
        path.rLineTo(arrowWidth, arrowHeight);
        path.moveTo(arrowEdge, -topBottomBarOffset);
        path.rLineTo(arrowWidth, -arrowHeight);
        path.moveTo(0.0f, 0.0f);
        path.close();

        // save and restore keep the rotation and translation from affecting later drawing on the
        // same canvas.
        canvas.save();
        // With spin on, the sign flips when exactly one of rtl and flipped is true. Without spin,
        // a right to left icon is just turned 180 degrees and never animates its rotation.
        if (spin) {
            canvas.rotate((rtl ^ flipped ? -1 : 1)
                    * canvasRotate, bounds.centerX(), bounds.centerY());
        } else if (rtl) {
            canvas.rotate(180f, bounds.centerX(), bounds.centerY());
        }
        // The rotation above pivots on the bounds centre, and this translation moves the origin
        // there, so the origin-centred path is drawn in the middle of the bounds.
        canvas.translate(bounds.centerX(), bounds.centerY());
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the strokes are anti-aliased, leave the background showing and can
        // take an alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isAutoMirrored() {
        return true;
    }

    @Override
    public int getIntrinsicHeight() {
        // Both intrinsic dimensions come from the one drawableSize attribute, so the icon is
        // square and is 0 when the theme leaves it unset.
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }
}
