package com.elbeto.sdk.union.plugin.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {


    /**
     * @param bgColor       fill color
     * @param solid_radius  corner radius
     */
    public static GradientDrawable createDrawable(int bgColor, float solid_radius) {
        // Returns a fresh drawable on every call, so callers can mutate it without affecting
        // others.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //enable dithering
        gradientDrawable.setDither(true);
        //set corner radius
        gradientDrawable.setCornerRadius(solid_radius);
        //set color filling
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }


    /**
     * the gradient drawable
     */
    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation,
                                                          int[] colorArray,
                                                          float solid_radius) {
        // The colors in colorArray are spread evenly along the orientation, and no fill color is
        // set on top of them.
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colorArray);
        //enable dithering
        gradientDrawable.setDither(true);
        //set corner radius
        gradientDrawable.setCornerRadius(solid_radius);
        return gradientDrawable;
    }

    /**
     * @param bgColor      Background color
     * @param solid_radius corner radius
     * @param strokeWidth  border width
     * @param strokeColor  border color
     * @return GradientDrawable with rounded corners and a border
     */
    public static GradientDrawable createDrawable(int bgColor, float solid_radius, int strokeWidth, int strokeColor) {
        // Builds on the single-radius overload, so the stroke is drawn along the same rounded
        // outline.
        GradientDrawable gradientDrawable = createDrawable(bgColor, solid_radius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * @param bgColor       Background color
     * @param solid_radiusArray radii of the four corners
     */
    public static GradientDrawable createDrawable(int bgColor, float[] solid_radiusArray) {
        // GradientDrawable reads setCornerRadii as eight values, an x and y radius per corner,
        // starting top-left and going clockwise.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //enable dithering
        gradientDrawable.setDither(true);
        //set fill color
        gradientDrawable.setColor(bgColor);
        //set corner radius
        gradientDrawable.setCornerRadii(solid_radiusArray);
        return gradientDrawable;
    }


    /**
     * Drawable showing checkedDrawable in the selected state and defaultDrawable otherwise.
     */
    public static StateListDrawable createCheckStateDrawable(Drawable checkedDrawable, Drawable defaultDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The selected entry must be added
        // before the empty catch-all, or it would never be shown.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }


    public static Drawable createHDividerDrawable(int color, int dividerWidth) {

        GradientDrawable mDividerDrawable = new GradientDrawable();

        mDividerDrawable.setDither(true);

        mDividerDrawable.setColor(color);

        // A -1 height leaves the height unset, so only the width is fixed. This suits a divider
        // between items laid out horizontally.
        mDividerDrawable.setSize(dividerWidth, -1);

        return mDividerDrawable;
    }

    public static Drawable createVDividerDrawable(int color, int dividerHeight) {

        GradientDrawable mDividerDrawable = new GradientDrawable();

        mDividerDrawable.setDither(true);

        mDividerDrawable.setColor(color);

        // The width is left at -1 so only the height is fixed, which suits a divider in a vertical
        // list.
        mDividerDrawable.setSize(-1, dividerHeight);

        return mDividerDrawable;
    }

    public static Drawable createSizeDrawable(int color, int width, int height) {

        GradientDrawable mDividerDrawable = new GradientDrawable();

        mDividerDrawable.setDither(true);

        mDividerDrawable.setColor(color);
        // This sets the bounds instead of the intrinsic size, so the size holds only until a view
        // or layout calls setBounds again.
        mDividerDrawable.setBounds(0, 0, width, height);

        return mDividerDrawable;
    }
}
