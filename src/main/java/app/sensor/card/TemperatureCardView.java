/*
 * Adds a Celsius/Fahrenheit toggle to the base card: two labels with underline bars that join the
 * expanded-only views. The labels pass their clicks to the fold listener and switch the unit
 * string that the base class appends to values and range text. Picking a unit only recolours the
 * labels and replaces measurementUnit. No number is converted, and the shown texts keep the old
 * unit until updateSensorValueText or updateComfortRangeTextView runs again.
 */
package app.sensor.card;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.sensor.model.SensorType;

import com.norletor.smartsensorsapp.R;

public final class TemperatureCardView extends SensorCardView {


    private final View celsiusBarrierLine;
    private final TextView celsiusText;

    private final View fahrenheitBarrierLine;
    private final TextView fahrenheitText;

    public TemperatureCardView(String sensorKey, Resources resources, Context context,
                               CardView cardView) {
        super(SensorType.TEMPERATURE, sensorKey, resources, context, cardView);

        celsiusBarrierLine = cardView.findViewById(R.id.celsius_barrier_line);
        celsiusText = cardView.findViewById(R.id.celsius_text);

        fahrenheitBarrierLine = cardView.findViewById(R.id.fahrenheit_barrier_line);
        fahrenheitText = cardView.findViewById(R.id.fahrenheit_text);

        // Added after super has filled the three base views, so expand and fold show and hide the
        // toggle with the rest.
        barrierViews.add(celsiusBarrierLine);
        barrierViews.add(celsiusText);
        barrierViews.add(fahrenheitBarrierLine);
        barrierViews.add(fahrenheitText);
    }

    /**
     * The unit labels share the fold icon's listener, so that listener has to tell the sources
     * apart, for example with isFoldView, isCelsiusView and isFahrenheitView.
     */
    @Override
    public void setFoldClickListener(View.OnClickListener listener) {
        super.setFoldClickListener(listener);
        if (fahrenheitText == null || celsiusText == null) {
            Log.e("DemoApp-TempSensorCard", "setSensorClickListeners temperature sensor " +
                    "card view is not set");
            return;
        }
        fahrenheitText.setOnClickListener(listener);
        celsiusText.setOnClickListener(listener);
    }

    public boolean isCelsiusView(View view) {
        return celsiusText == view;
    }

    public boolean isFahrenheitView(View view) {
        return fahrenheitText == view;
    }

    /**
     * The chosen label and its bar turn green, while the other label takes the hint colour and a
     * white bar.
     */
    public void showCelsius() {
        fahrenheitText.setTextColor(ContextCompat.getColor(context, R.color.comfort_hint_text_color));
        celsiusText.setTextColor(ContextCompat.getColor(context, R.color.sensor_green));
        fahrenheitBarrierLine.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        celsiusBarrierLine.setBackgroundColor(ContextCompat.getColor(context, R.color.sensor_green));
        measurementUnit = resources.getString(resources.getIdentifier(
                "temperature_celsius_measurement_unit_str",
                "string", context.getPackageName()));
    }

    public void showFahrenheit() {
        fahrenheitText.setTextColor(ContextCompat.getColor(context, R.color.sensor_green));
        celsiusText.setTextColor(ContextCompat.getColor(context, R.color.comfort_hint_text_color));
        fahrenheitBarrierLine.setBackgroundColor(ContextCompat.getColor(context, R.color.sensor_green));
        celsiusBarrierLine.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        measurementUnit = resources.getString(resources.getIdentifier(
                "temperature_fahrenheit_measurement_unit_str",
                "string", context.getPackageName()));
    }
}
