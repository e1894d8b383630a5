/*
 * Keeps the Material RangeSlider's value labels shown at all times by calling two label methods of
 * its parent class through reflection. The constructor looks both methods up once. After that,
 * every draw calls the add method, every layout forces a redraw, and setVisibility(GONE) calls the
 * remove method before the view is hidden.
 */
package com.norletor.smartsensorsapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.material.slider.RangeSlider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomLabelsVisibilityRangeSlider extends RangeSlider {
    /**
     * Both stay null if either lookup fails or RangeSlider has no superclass; the helper below
     * then logs and does nothing.
     */
    private Method ensureLabelsAddedMethod;
    private Method ensureLabelsRemovedMethod;

    public CustomLabelsVisibilityRangeSlider(Context context,
                                             AttributeSet attrs) {
        super(context, attrs);

        initLabelsVisibilityMethods();
    }

    /**
     * Gets two methods for control  RangeSlider labels visibility by calling
     * ensureLabelsAdded and ensureLabelsRemoved
     */
    private void initLabelsVisibilityMethods() {
        try {
            // getDeclaredMethod searches only the class it is called on, so the lookup targets
            // RangeSlider's direct parent rather than RangeSlider itself.
            final Class<?> superClass = RangeSlider.class.getSuperclass();

            if (superClass != null) {
                ensureLabelsAddedMethod = superClass.getDeclaredMethod("ensureLabelsAdded");
                ensureLabelsRemovedMethod = superClass.getDeclaredMethod("ensureLabelsRemoved");

                // These methods come from getDeclaredMethod rather than getMethod, so access
                // checks are turned off here; otherwise a later invoke on a non-public method
                // fails.
                ensureLabelsAddedMethod.setAccessible(true);
                ensureLabelsRemovedMethod.setAccessible(true);
            }
        } catch (NoSuchMethodException ex) {
            Log.e("ExampleSensors-CustomRangeSlider",
                    "initLabelsVisibilityReflectionMethods cannot get declared method");
            ex.printStackTrace();
        }
    }

    /**
     * Maps VISIBLE to the add method and GONE to the remove method. Any other value, such as
     * INVISIBLE, does nothing. Invocation failures are logged and swallowed, so drawing and
     * visibility changes never throw from here.
     */
    private void setSliderTooltipPermanentVisibility(int visibility) {
        try {
            if (visibility == View.VISIBLE) {
                if (ensureLabelsAddedMethod == null) {
                    Log.e("ExampleSensors-CustomRangeSlider",
                            "setSliderTooltipPermanentVisibility ensureLabelsAddedMethod is null");
                    return;
                }

                ensureLabelsAddedMethod.invoke(this);
            } else if (visibility == View.GONE){
                if (ensureLabelsRemovedMethod == null) {
                    Log.e("ExampleSensors-CustomRangeSlider",
                            "setSliderTooltipPermanentVisibility ensureLabelsRemovedMethod is null");
                    return;
                }

                ensureLabelsRemovedMethod.invoke(this);
            }
        } catch (IllegalAccessException | InvocationTargetException ex) {
            Log.e("ExampleSensors-CustomRangeSlider",
                    "setSliderTooltipPermanentVisibility invoke reflection method");
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The labels are added again after every draw.
        setSliderTooltipPermanentVisibility(VISIBLE); // keep the value labels always shown
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout schedules another onDraw, and that draw re-adds the labels through
        // setSliderTooltipPermanentVisibility.
        this.invalidate();
    }

    /**
     * Removes the value labels before the slider is set to GONE
     * @param visibility Visibility mode
     */
    @Override
    public void setVisibility(int visibility) {
        // The labels are removed while the view is still shown, before super hides it. VISIBLE and
        // INVISIBLE pass straight through to super.
        if (visibility == View.GONE) {
            setSliderTooltipPermanentVisibility(visibility);
        }

        super.setVisibility(visibility);
    }
}
