/*
 * Drives one inflated sensor card. The constructor finds the child views and fills the unit, icon,
 * title and hint from resources named after the sensor key. Later calls switch the card between a
 * folded and an expanded layout, show values and colour the card by health state. They also read
 * or set the comfort range slider. The expanded and available flags are shared state: fold, expand
 * and setSensorAvailable all read them to choose between "N/A" and "Unavailable". barrierViews
 * holds the views shown only when expanded, and a subclass appends its own after the super
 * constructor returns.
 */
package app.sensor.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.sensor.model.SensorMode;
import app.sensor.model.SensorType;

import com.google.android.material.slider.RangeSlider;
import com.norletor.smartsensorsapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SensorCardView {

    protected SensorType sensorType;
    protected String sensorKey;
    protected String measurementUnit;

    protected CardView cardView;
    protected Resources resources;
    protected Context context;

    protected ImageView iconImage;
    protected TextView valueText;
    protected TextView titleText;
    protected TextView comfortHintText;
    protected RangeSlider rangeSlider;

    protected View barrierLine;
    protected TextView comfortRangeText;
    protected ConstraintLayout constraintLayout;

    protected FrameLayout iconFrameLayout;
    protected ImageView foldImage;
    protected ImageView iconBackground;

    /**
     * Starts false and is changed only by expand and fold; setSensorAvailable reads it to pick the
     * unavailable text.
     */
    protected boolean expanded = false;
    /**
     * Starts true and is set through setSensorAvailable, which updateSensorHealthState calls;
     * expand and fold read it so the unavailable text matches the layout.
     */
    protected boolean available = true;
    /**
     * Views made visible by expand and hidden by fold.
     */
    protected List<View> barrierViews;

    /**
     * Initial capacity for the three base views; any views a subclass adds just grow the list.
     */
    protected int listCapacity = 3;

    public SensorCardView(SensorType sensorType, String sensorKey, Resources resources, Context context, CardView cardView) {
        this.sensorType = sensorType;
        this.sensorKey = sensorKey;

        this.resources = resources;
        this.context = context;
        this.cardView = cardView;
        String packageName = context.getPackageName();

        barrierViews = new ArrayList<>(listCapacity);

        // Resources are found by name from the sensor key: for a key k the unit is string
        // k_measurement_unit_str, the icon ic_k, the title k_title and the hint
        // k_comfort_hint_text. getIdentifier returns 0 when no such resource exists, and
        // getString(0) then throws Resources.NotFoundException, so the key must match the resource
        // names.
        measurementUnit = resources.getString(resources.getIdentifier(
                sensorKey + "_measurement_unit_str",
                "string", packageName));

        iconImage = cardView.findViewById(R.id.icon_image);
        iconImage.setImageResource(resources.getIdentifier(
                "ic_" + sensorKey,
                "drawable", packageName));

        titleText = cardView.findViewById(R.id.title_text);
        titleText.setText(resources.getIdentifier(
                sensorKey + "_title",
                "string", packageName));

        comfortHintText = cardView.findViewById(R.id.comfort_hint);
        comfortHintText.setText(resources.getIdentifier(
                sensorKey + "_comfort_hint_text",
                "string", packageName));

        rangeSlider = cardView.findViewById(R.id.comfort_range_slider);
        barrierLine = cardView.findViewById(R.id.barrier_line);
        comfortRangeText = cardView.findViewById(R.id.comfort_range_text);
        constraintLayout = cardView.findViewById(R.id.constraint_layout);

        foldImage = cardView.findViewById(R.id.fold);
        iconBackground = cardView.findViewById(R.id.icon_background);
        valueText = cardView.findViewById(R.id.value_text);
        iconFrameLayout = cardView.findViewById(R.id.icon_frame_layout);

        // The three base views that only the expanded layout shows.
        barrierViews.add(barrierLine);
        barrierViews.add(rangeSlider);
        barrierViews.add(comfortHintText);

        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                (int) resources.getDimension(R.dimen.card_width),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // setMargins takes raw pixels, so this 8 is not scaled by screen density.
        cardParams.setMargins(8, 8, 8, 8);
        this.cardView.setLayoutParams(cardParams);
    }

    /**
     * Swaps the fold icon, enlarges the icon and its background, and moves the value text beside
     * the title by rewriting its constraints.
     */
    public synchronized void expand() {
        foldImage.setImageDrawable(ResourcesCompat.getDrawable(resources,
                R.drawable.ic_unfold, context.getTheme()));

        // Setup unfolded layout
        ViewGroup.LayoutParams backgroundImageParams = iconBackground.getLayoutParams();
        // getDimension already returns pixels, cast down to int for the layout params.
        backgroundImageParams.width = (int) resources.getDimension(R.dimen.sensor_icon_background_expanded_width);
        backgroundImageParams.height = (int) resources.getDimension(R.dimen.sensor_icon_background_expanded_height);
        iconBackground.setLayoutParams(backgroundImageParams);

        ViewGroup.LayoutParams imageParams = iconImage.getLayoutParams();
        imageParams.width = (int) resources.getDimension(R.dimen.sensor_icon_image_expanded_width);
        imageParams.height = (int) resources.getDimension(R.dimen.sensor_icon_image_expanded_height);
        iconImage.setLayoutParams(imageParams);

        // Setup unfolded layout
        ConstraintSet constraintSet = new ConstraintSet();
        // The set starts from the current constraints. Clearing TOP and END on the value text
        // removes its folded anchors (below the icon frame, at the parent's end) before it is tied
        // to the title's top, bottom and end.
        constraintSet.clone(constraintLayout);

        // Sensor value text
        constraintSet.clear(valueText.getId(), ConstraintSet.TOP);
        constraintSet.clear(valueText.getId(), ConstraintSet.END);

        constraintSet.connect(valueText.getId(), ConstraintSet.BOTTOM,
                titleText.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(valueText.getId(), ConstraintSet.START,
                titleText.getId(), ConstraintSet.END, 0);
        constraintSet.connect(valueText.getId(), ConstraintSet.TOP,
                titleText.getId(), ConstraintSet.TOP, 0);

        // Height and margins are set after applyTo, since applyTo rewrites the view's layout
        // params from the cloned set.
        constraintSet.applyTo(constraintLayout);
        // COMPLEX_UNIT_PX is used because getDimension already gives pixels; a scaled unit would
        // scale the size a second time.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.sensor_value_expanded_text_size));
        valueText.setLineSpacing(resources.getDimension(R.dimen.value_extended_mode_line_spacing_extra), 1.0f);

        ConstraintLayout.LayoutParams valueTextLayoutParams =
                (ConstraintLayout.LayoutParams) valueText.getLayoutParams();
        // Expanded mode lets the value text size itself, while fold sets a fixed height from a
        // dimension.
        valueTextLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        valueTextLayoutParams.rightMargin = (int) resources.getDimension(R.dimen.sensor_value_text_extended_right_margin);

        valueTextLayoutParams.leftMargin = (int) resources.getDimension(R.dimen.sensor_value_text_extended_left_margin);

        valueText.setLayoutParams(valueTextLayoutParams);

        // Setup barrier
        comfortRangeText.setVisibility(View.GONE);

        // The one-line comfort range summary is hidden while the slider, hint and other barrier
        // views are shown; fold swaps this back.
        for (View barrierView : barrierViews) {
            barrierView.setVisibility(View.VISIBLE);
        }

        // An unavailable sensor shows the short "N/A" in the expanded layout, matching
        // setSensorAvailable.
        if (!available) {
            valueText.setText("N/A");
        }

        expanded = true;
    }

    /**
     * Reverses expand: base icon sizes, the value text pinned to the parent's end below the icon
     * frame, a fixed text height, and barrier views hidden.
     */
    public synchronized void fold() {
        foldImage.setImageDrawable(ResourcesCompat.getDrawable(resources,
                R.drawable.ic_fold_base_state, context.getTheme()));

        ViewGroup.LayoutParams backgroundImageParams = iconBackground.getLayoutParams();
        backgroundImageParams.width = (int) resources.getDimension(R.dimen.sensor_icon_background_width);
        backgroundImageParams.height = (int) resources.getDimension(R.dimen.sensor_icon_background_height);
        iconBackground.setLayoutParams(backgroundImageParams);

        ViewGroup.LayoutParams imageParams = iconImage.getLayoutParams();
        imageParams.width = (int) resources.getDimension(R.dimen.sensor_icon_image_width);
        imageParams.height = (int) resources.getDimension(R.dimen.sensor_icon_image_height);
        iconImage.setLayoutParams(imageParams);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // Sensor value text
        constraintSet.clear(valueText.getId(), ConstraintSet.TOP);
        // TOP, BOTTOM and START are cleared so that none of the title anchors set by expand
        // remain.
        constraintSet.clear(valueText.getId(), ConstraintSet.BOTTOM);
        constraintSet.clear(valueText.getId(), ConstraintSet.START);

        constraintSet.connect(valueText.getId(), ConstraintSet.END,
                constraintLayout.getId(), ConstraintSet.END, 0);

        constraintSet.connect(valueText.getId(), ConstraintSet.TOP,
                iconFrameLayout.getId(), ConstraintSet.BOTTOM, 0);

        constraintSet.applyTo(constraintLayout);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.sensor_value_text_size));

        valueText.setLineSpacing(resources.getDimension(R.dimen.value_fold_mode_line_spacing_extra), 1.0f);

        ConstraintLayout.LayoutParams valueTextLayoutParams =
                (ConstraintLayout.LayoutParams) valueText.getLayoutParams();

        // A fixed height here, unlike the WRAP_CONTENT used by expand.
        valueTextLayoutParams.height = (int) resources.getDimension(R.dimen.sensor_value_text_height);

        valueTextLayoutParams.rightMargin = (int) resources.getDimension(R.dimen.sensor_value_text_right_margin);

        valueTextLayoutParams.leftMargin = (int) resources.getDimension(R.dimen.sensor_value_text_left_margin);

        valueText.setLayoutParams(valueTextLayoutParams);

        // Setup barrier
        comfortRangeText.setVisibility(View.VISIBLE);

        for (View barrierView : barrierViews) {
            barrierView.setVisibility(View.GONE);
        }

        // The folded layout uses the longer "Unavailable" text.
        if (!available) {
            valueText.setText("Unavailable");
        }

        expanded = false;
    }

    /**
     * Truncates both slider thumbs to int, so 18.7 and 24.2 give [18, 24]. It returns null when no
     * slider was found, and needs at least two values or get(1) throws.
     */
    public List<Integer> getComfortRange() {
        if (rangeSlider == null) {
            Log.e("DemoApp-SensorCardViews", "getComfortRange sensorRangeSlider" +
                    " is not set");
            return null;
        }
        return Arrays.asList(
                rangeSlider.getValues().get(0).intValue(),
                rangeSlider.getValues().get(1).intValue());
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Compares by reference, so a listener shared by many cards can tell whether an event came
     * from this card's slider.
     */
    public boolean isRangeSlider(RangeSlider slider) {
        return slider == rangeSlider;
    }

    /**
     * Reference check used to route a shared click listener to the card whose fold icon was
     * tapped.
     */
    public boolean isFoldView(View view) {
        return view == foldImage;
    }

    /**
     * The flag is stored even when valueText is missing. Making the card available writes no text,
     * so the old text stays until the next value update. Making it unavailable writes "N/A" when
     * expanded and "Unavailable" when folded.
     */
    public synchronized void setSensorAvailable(boolean available) {
        this.available = available;

        if (valueText == null) {
            Log.e("DemoApp-SensorCardViews", "setSensorAvailability sensorValueText" +
                    " is not set");
            return;
        }

        if (available) {
            return;
        }

        if (expanded) {
            valueText.setText("N/A");
        } else {
            valueText.setText("Unavailable");
        }
    }

    public void setFoldClickListener(View.OnClickListener listener) {
        foldImage.setOnClickListener(listener);
    }

    public void setSensorComfortRange(Pair<Integer, Integer> comfortRange) {
        if (rangeSlider == null) {
            Log.e("DemoApp-SensorCardViews", "setSensorComfortRange sensorRangeSlider" +
                    " is not set");
            return;
        }
        // Each Integer is unboxed and widened to float; a null pair or null member throws
        // NullPointerException.
        rangeSlider.setValues(Arrays.asList(
                (float) comfortRange.first,
                (float) comfortRange.second));
    }

    public void setSensorEntireRange(Pair<Integer, Integer> entireRange) {
        if (rangeSlider == null) {
            Log.e("DemoApp-SensorCardViews", "setSensorEntireRange sensorRangeSlider" +
                " is not set");
            return;
        }
        rangeSlider.setValueFrom(entireRange.first);
        rangeSlider.setValueTo(entireRange.second);
    }

    public void setRangeSliderListeners(RangeSlider.OnSliderTouchListener sliderTouchListener) {
        if (rangeSlider == null) {
            Log.e("DemoApp-SensorCardViews", "setSensorRangeSliderListeners" +
                    " sensorRangeSlider is not set");
            return;
        }
        rangeSlider.addOnSliderTouchListener(sliderTouchListener);
    }

    /**
     * Builds start+unit-end+unit from the thumbs truncated to int; with thumbs at 18.0 and 24.0
     * and a unit of °C the text is 18°C-24°C.
     */
    public void updateComfortRangeTextView() {
        if (rangeSlider == null || measurementUnit == null || comfortRangeText == null) {
            Log.e("DemoApp-SensorCardViews", "updateComfortRangeTextView sensor card" +
                    " view is not set");
            return;
        }
        int startPoint = rangeSlider.getValues().get(0).intValue();
        int endPoint = rangeSlider.getValues().get(1).intValue();

        String comfortRange = startPoint +
                measurementUnit +
                "-" + endPoint
                + measurementUnit;

        comfortRangeText.setText(comfortRange);
    }

    public void updateRangeSlider(Pair<Integer, Integer> entireRange,
                                  Pair<Integer, Integer> comfortRange) {
        if (rangeSlider == null) {
            Log.e("DemoApp-SensorCardViews", "updateTemperatureRangeSlider sensorRangeSlider" +
                    " is not set");
            return;
        }
        // Does setSensorEntireRange and setSensorComfortRange in one call; entire (0, 50) and
        // comfort (18, 24) give a slider from 0 to 50 with thumbs at 18.0 and 24.0.
        rangeSlider.setValueFrom(entireRange.first);
        rangeSlider.setValueTo(entireRange.second);
        rangeSlider.setValues(Arrays.asList(
                (float) comfortRange.first,
                (float) comfortRange.second));
    }

    /**
     * Maps the mode to a value-text colour and icon background: gray for unavailable, green for
     * comfortable and red for uncomfortable. WAITING returns without touching the card, so the
     * previous colour stays. A null or unhandled mode is only logged.
     */
    public synchronized void updateSensorHealthState(SensorMode sensorMode) {
        if (valueText == null || iconBackground == null) {
            Log.e("DemoApp-SensorCardViews", "setSensorMode" +
                    " sensor card view is not set");
            return;
        }

        int color;
        Drawable drawable;
        if (sensorMode == SensorMode.SENSOR_UNAVAILABLE_MODE) {
            color = ContextCompat.getColor(context, R.color.sensor_gray);
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.gray_sensor_icon_background, context.getTheme());
        } else if (sensorMode == SensorMode.SENSOR_COMFORTABLE_MODE) {
            color = ContextCompat.getColor(context, R.color.sensor_green);
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.green_sensor_icon_background, context.getTheme());
        } else if (sensorMode == SensorMode.SENSOR_UNCOMFORTABLE_MODE) {
            color = ContextCompat.getColor(context, R.color.sensor_red);
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.red_sensor_icon_background, context.getTheme());
        } else if (sensorMode == SensorMode.SENSOR_WAITING_MODE) {
            return;
        } else {
            Log.e("DemoApp-SensorCardViews", "updateSensorHealthState" +
                    " unknown sensor card mode");
            return;
        }

        valueText.setTextColor(color);
        iconBackground.setImageDrawable(drawable);
        // Only the unavailable mode marks the card unavailable; the comfortable and uncomfortable
        // modes reset the flag without rewriting the value text.
        if (sensorMode == SensorMode.SENSOR_UNAVAILABLE_MODE) {
            setSensorAvailable(false);
        } else {
            setSensorAvailable(true);
        }

    }

    /**
     * Appends the current unit, so 22 with °C gives 22°C. It does not check available, so a value
     * written here replaces "N/A" or "Unavailable".
     */
    public synchronized void updateSensorValueText(int sensorValue) {
        if (valueText == null) {
            Log.e("DemoApp-SensorCardViews", "updateSensorValueText" +
                    " sensorValueText is not set");
            return;
        }

        valueText.setText(sensorValue + measurementUnit);
    }
}
