/*
 * Builds the sensor dashboard. onCreate creates the presenter, asks it for the sensor types,
 * inflates one card per type into up to four vertical columns, and registers this activity for
 * fold clicks and slider releases. User input is matched against the shared, read-only sensorCards
 * list and turned into presenter calls. MainView callbacks run the other way: they find a card by
 * sensor type and update its value, health state or temperature unit. onStart and onStop start and
 * stop the sensors through the presenter, and crash reporting plus an optional debug panel are set
 * up at the end of onCreate.
 */
package com.norletor.smartsensorsapp.main;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.sensor.SensorConstants;
import app.sensor.card.DebugInterfaceWrapper;
import app.sensor.card.SensorCardView;
import app.sensor.card.TemperatureCardView;
import app.sensor.model.SensorMode;
import app.sensor.model.SensorType;
import app.sensor.model.ServiceState;
import app.sensor.model.TemperatureUnit;
import app.sensor.state.ComfortSettings;
import app.sensor.state.SensorAvailability;
import app.board.BoardIdReader;
import app.module.ModuleTypeFormatter;

import com.google.android.material.slider.RangeSlider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.FirebaseApp;
import com.norletor.commonframework.SMARTPersistenceStorage;
import com.norletor.commonframework.provider.AdvancedSettings;
import com.norletor.smartsensorsapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, MainView, RangeSlider.OnSliderTouchListener {

    /**
     * Built once by setUpSensorCardViews and then made unmodifiable. It stays null when the
     * presenter reports no sensor types, and every reader checks for that.
     */
    private List<SensorCardView> sensorCards;

    private MainPresenter presenter;

    /**
     * Assigned only in setUpDebugInterface when developer options are on (API 28+); null
     * otherwise.
     */
    private DebugInterfaceWrapper debugInterfaceWrapper;
    /**
     * Cached in onCreate before any card is built, because every card constructor receives it.
     */
    private Resources res;

    /**
     * Returns null when SensorConstants has no name for the type, and the caller then skips that
     * type. TEMPERATURE gets a TemperatureCardView so unit switching and the cast in
     * getTemperatureSensorCard work; every other type gets a plain SensorCardView.
     */
    private SensorCardView createSensorCard(SensorType sensorType,
                                            CardView cardView) {
        final String sensorName = SensorConstants.getSensorName(sensorType);

        if (sensorName == null) {
            Log.e("ExampleSensors-MainActivity","createSensorCard cannot find sensor name");
            return null;
        }

        SensorCardView sensorCard;
        if (sensorType == SensorType.TEMPERATURE) {
            sensorCard = new TemperatureCardView(sensorName, res,
                    this,cardView);
        } else {
            sensorCard = new SensorCardView(sensorType, sensorName, res,
                    this, cardView);
        }


        if (sensorType == SensorType.TEMPERATURE) {
            final TemperatureCardView temperatureSensorCard = (TemperatureCardView) sensorCard;

            final TemperatureUnit currentTemperatureUnit = presenter.getTemperatureUnit();

            // Any unit other than FAHRENHEIT, including null, shows Celsius.
            if (currentTemperatureUnit == TemperatureUnit.FAHRENHEIT) {
                temperatureSensorCard.showFahrenheit();
            } else {
                temperatureSensorCard.showCelsius();
            }
        }

        // The comfort-range text is refreshed only after both the entire range and the comfort
        // range are set from the presenter.
        sensorCard.setSensorEntireRange(presenter.getSensorEntireRange(sensorType));
        sensorCard.setSensorComfortRange(presenter.getSensorComfortRange(sensorType));
        sensorCard.updateComfortRangeTextView();

        return sensorCard;
    }

    /**
     * Linear search that returns the first card whose type matches. Null entries are skipped, and
     * the result is null when nothing matches or the list was never built.
     */
    private SensorCardView getSensorCardByType(SensorType sensorType) {
        if (sensorCards == null) {
            Log.e("ExampleSensors-MainActivity", "getSensorCardByType availableSensorCardList is null");
            return null;
        }

        for (SensorCardView sensorCard : sensorCards) {
            if (sensorCard == null) {
                Log.e("ExampleSensors-MainActivity", "getSensorCardByType availableSensorCardList has null value");
                continue;
            }

            if (sensorCard.getSensorType() == sensorType) {
                return sensorCard;
            }
        }

        Log.w("ExampleSensors-MainActivity","getSensorCardByType no sensor card by this type");

        return null;
    }

    /**
     * Same search as getSensorCardByType, fixed to TEMPERATURE. The cast holds because
     * createSensorCard builds a TemperatureCardView for that type.
     */
    private TemperatureCardView getTemperatureSensorCard() {
        if (sensorCards == null) {
            Log.e("ExampleSensors-MainActivity","getTemperatureSensorCard availableSensorCardList is null");
            return null;
        }

        for (SensorCardView sensorCard : sensorCards) {
            if (sensorCard == null) {
                Log.e("ExampleSensors-MainActivity", "getSensorCardByType availableSensorCardList has null value");
                continue;
            }

            if (sensorCard.getSensorType() == SensorType.TEMPERATURE) {
                return (TemperatureCardView) sensorCard;
            }
        }

        Log.w("ExampleSensors-MainActivity","getTemperatureSensorCard no temperature sensor card by this type");

        return null;
    }

    /**
     * Initialises Firebase. When AdvancedSettings allows data sharing, it turns Crashlytics
     * collection on and sets a support-id user plus board, build and device keys; otherwise it
     * turns collection off explicitly. Any exception is logged and swallowed, so onCreate
     * continues.
     */
    private void initCrashReporting() {
        try {
            Log.d("ExampleSensors-MainActivity", "Initializing default FirebaseApp");
            FirebaseApp.initializeApp(this);
            if (AdvancedSettings.isShareDataUsageEnabled(this, true)) {
                Log.d("ExampleSensors-MainActivity", "Enabling Crashlytics");
                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
                firebaseCrashlytics.setUserId(BoardIdReader.readSupportId(getApplicationContext()));
                firebaseCrashlytics.setCustomKey("boardConfiguration",
                        ModuleTypeFormatter.formatModuleType(SMARTPersistenceStorage.getModuleType(this)));
                // For example, a Build.TYPE of "user" is stored as "userBuild".
                firebaseCrashlytics.setCustomKey("buildType", Build.TYPE + "Build");
                firebaseCrashlytics.setCustomKey("deviceType", Build.BOARD);
                Log.d("ExampleSensors-MainActivity", "Crashlytics was initialized for SetupWizardApp");
            } else {
                Log.d("ExampleSensors-MainActivity", "Crashlytics was not initialized for SetupWizardApp - Disabling Crashlytics");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception e) {
            Log.e("ExampleSensors-MainActivity", "initCrashReporting failed", e);
        }
    }

    private void setUpDebugInterface() {
        // The panel is added only on API 28 (P) or later and only when the developer-options
        // setting is non-zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final int developmentSettingsEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
            if (developmentSettingsEnabled != 0) {
                debugInterfaceWrapper = DebugInterfaceWrapper.getInstance();

                LayoutInflater layoutInflater = getLayoutInflater();
                LinearLayout mainLayout = findViewById(R.id.main_activity);
                // Inflated with no parent and appended at the end of the main layout. The wrapper
                // then receives the panel's four buttons and its report box.
                LinearLayout debugLayout = (LinearLayout) layoutInflater.inflate(R.layout.debug_layout, null);

                mainLayout.addView(debugLayout);

                debugInterfaceWrapper.setStartServiceButton(debugLayout.findViewById(R.id.start_debug_service_button));
                debugInterfaceWrapper.setStopServiceButton(debugLayout.findViewById(R.id.stop_debug_service_button));
                debugInterfaceWrapper.setStartHandlerButton(debugLayout.findViewById(R.id.start_reporting_button));
                debugInterfaceWrapper.setStopHandlerButton(debugLayout.findViewById(R.id.stop_reporting_button));
                debugInterfaceWrapper.setReportingTextView(debugLayout.findViewById(R.id.report_service_box));
            }
        }
    }

    /**
     * Must run before the cards are built, because createSensorCard reads sensor types, ranges and
     * the temperature unit from the presenter.
     */
    private void setUpPresenter() {
        presenter = new SensorPresenter(this, new ComfortSettings(getApplicationContext()),
                new SensorAvailability(), (SensorManager) getSystemService(Context.SENSOR_SERVICE),
                this);
    }

    /**
     * Makes this activity the fold-click and range-slider listener of each card. onClick and
     * onStopTrackingTouch later work out which card owns the view that fired.
     */
    private void setUpSensorCardListeners() {
        if (sensorCards != null) {
            for (SensorCardView sensorCard : sensorCards) {
                if (sensorCard == null) {
                    Log.e("ExampleSensors-MainActivity","setUpSensorCardListeners sensor card is null");
                    return;
                }

                sensorCard.setFoldClickListener(this);
                sensorCard.setRangeSliderListeners(this);
            }
        } else {
            Log.e("ExampleSensors-MainActivity", "setUpSensorCardListeners availableSensorCardList is null");
        }
    }

    /**
     * Gets list of sensor types (by views) and output inflated cards views
     * to necessary layout
     * @param sensorTypeList list of sensor types (by views)
     */
    private void setUpSensorCardViews(List<SensorType> sensorTypeList) {
        if (sensorTypeList == null) {
            Log.e("ExampleSensors-MainActivity", "SensorTypeList is null");
            return;
        }

        if (sensorTypeList.isEmpty()) {
            Log.w("ExampleSensors-MainActivity","SensorTypeList is empty");
            return;
        }

        // A null or empty type list returns before this point, which leaves sensorCards null.
        sensorCards = new ArrayList<>(sensorTypeList.size());

        LayoutInflater layoutInflater = getLayoutInflater();
        final LinearLayout sensorCardsLayout = findViewById(R.id.sensor_card_layout);

        final int columnsCount = 4;

        // At most four columns are made; fewer sensors make fewer columns. For example, 2 types
        // give 2 columns and 9 types give 4.
        final int linearLayoutCount = Math.min(sensorTypeList.size(), columnsCount);

        final List<LinearLayout> linearLayouts = new ArrayList<>(linearLayoutCount);

        for (int i = 0; i < linearLayoutCount; i++) {
            final LinearLayout linearLayout = new LinearLayout(this);

            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            linearLayouts.add(linearLayout);
            sensorCardsLayout.addView(linearLayout);
        }

        for (int sensorPosition = 0; sensorPosition < sensorTypeList.size(); sensorPosition++) {
            // Cards are dealt round-robin. With 6 types, positions 0 to 5 land in columns 0, 1, 2,
            // 3, 0, 1, so the grid fills row by row. A type whose card cannot be created still
            // uses up its position, so its column gets one card fewer.
            final int linearPosition = sensorPosition % columnsCount; // to know where to place a sensor card in our grid (by linearLayouts list)

            CardView cardView;

            // Temperature cards are inflated from their own layout; all other types share one
            // template.
            if (sensorTypeList.get(sensorPosition) == SensorType.TEMPERATURE) {
                cardView = (CardView) layoutInflater.inflate(R.layout.temperature_card_view, null);
            } else { // other sensor types
                cardView = (CardView) layoutInflater.inflate(R.layout.sensor_card_view_template, null);
            }

            final SensorCardView sensorCard =
                    createSensorCard(sensorTypeList.get(sensorPosition), cardView);

            if (sensorCard == null) {
                Log.e("ExampleSensors-MainActivity", "setUpSensorCardViews problems with " +
                        "sensor card creation for sensor "
                        + sensorTypeList.get(sensorPosition).getCode());
                continue;
            }

            // Only cards that were created are listed and attached, so sensorCards can hold fewer
            // entries than the type list.
            sensorCards.add(sensorCard);
            linearLayouts.get(linearPosition).addView(cardView);
        }
        // Frozen once built; all later code only reads it.
        sensorCards = Collections.unmodifiableList(sensorCards);
    }

    @Override
    public void onStartTrackingTouch(RangeSlider slider) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(RangeSlider slider) {
        // Runs when the user lets go of a slider. It finds the card that owns that slider, sends
        // the card's comfort range to the presenter with index 0 as min and index 1 as max, and
        // refreshes that card's range text.
        if (sensorCards == null) {
            Log.e("ExampleSensors-MainActivity","onStopTrackingTouch availableSensorCardList is null");
            return;
        }

        for (SensorCardView sensorCard: sensorCards) {
            if (sensorCard == null) {
                Log.e("ExampleSensors-MainActivity","onStopTrackingTouch sensorCard is null");
                continue;
            }

            if (!sensorCard.isRangeSlider(slider)) {
                continue;
            }

            // Sets sensor's comfort range to presenter
            presenter.setSensorRange(sensorCard.getSensorType(),
                    sensorCard.getComfortRange().get(0), sensorCard.getComfortRange().get(1));

            // updating text fields under range sliders which show comfort range values in (°F/C)
            sensorCard.updateComfortRangeTextView();
        }
    }

    @Override
    public void updateDebugInterfaceMode(ServiceState serviceState) {
        // Does nothing when no debug panel was set up or the state is null.
        if (debugInterfaceWrapper == null) {
            Log.w("ExampleSensors-MainActivity", "updateDebugInterfaceMode debugInterfaceWrapper is null");
            return;
        }

        if (serviceState == null) {
            Log.w("ExampleSensors-MainActivity", "updateDebugInterfaceMode debugInterfaceMode is null");
            return ;
        }

        debugInterfaceWrapper.setDebugInterfaceMode(serviceState);
    }

    @Override
    public void updateSensorValue(SensorType sensorType, int sensorValue) {
        // The card lookup runs on the calling thread. The text change is posted through
        // runOnUiThread, so this callback may arrive on any thread.
        final SensorCardView selectedSensorCard = getSensorCardByType(sensorType);

        if (selectedSensorCard == null) {
            Log.e("ExampleSensors-MainActivity", "updateSensorValue no sensor card for sensor " + sensorType.getCode());
            return;
        }

        runOnUiThread(() -> selectedSensorCard.updateSensorValueText(sensorValue));
    }

    @Override
    public synchronized void updateSensorMode(SensorType sensorType, SensorMode sensorMode) {
        final SensorCardView selectedSensorCard = getSensorCardByType(sensorType);

        if (selectedSensorCard == null) {
            Log.e("ExampleSensors-MainActivity", "updateSensorMode no sensor card for sensor "
                    + sensorType.getCode());
            return;
        }

        runOnUiThread(() -> selectedSensorCard.updateSensorHealthState(sensorMode));
    }

    @Override
    public void updateTemperatureMeasurementUnit(TemperatureUnit temperatureUnit) {
        // This method changes views directly, so it must be called on the UI thread. A unit other
        // than FAHRENHEIT or CELSIUS leaves the unit display as it was, but the slider and text
        // are still reloaded.
        final TemperatureCardView temperatureCard = getTemperatureSensorCard();

        if (temperatureCard == null) {
            Log.e("ExampleSensors-MainActivity", "updateTemperatureMeasurementUnit temp sensor card is null");
            return;
        }

        if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
            temperatureCard.showFahrenheit();
        } else if (temperatureUnit == TemperatureUnit.CELSIUS) {
            temperatureCard.showCelsius();
        }

        // Both ranges are fetched again from the presenter after the unit display changes, then
        // pushed into the card's slider.
        temperatureCard.updateRangeSlider(
                presenter.getSensorEntireRange(SensorType.TEMPERATURE),
                presenter.getSensorComfortRange(SensorType.TEMPERATURE)
        );

        temperatureCard.updateComfortRangeTextView();
    }

    /**
     * Does operations with all views of sensors when user clicks on them
     * Does generalization with sensors (all actions are similar with all sensor cards)
     * Also work with controller to edit sensors states
     * @param view v - sensor view (sensor name under which there are all controls fields of this sensor)
     */
    @Override
    public void onClick(View view) {
        if (sensorCards == null) {
            Log.e("ExampleSensors-MainActivity", "onClick availableSensorCardList is null");
            return;
        }

        for (SensorCardView sensorCard: sensorCards) {
            if (sensorCard == null) {
                Log.e("ExampleSensors-MainActivity", "onClick sensorCard is null");
                continue;
            }

            // A fold view toggles its card between expanded and folded, and the search ends.
            if (sensorCard.isFoldView(view)) {
                if (sensorCard.isExpanded()) {
                    sensorCard.fold();
                } else {
                    sensorCard.expand();
                }
                break;
            } else {
                // Outside fold views, only the temperature card's Fahrenheit and Celsius views
                // matter; other cards are skipped.
                if (sensorCard.getSensorType() != SensorType.TEMPERATURE) {
                    continue;
                }

                final TemperatureCardView temperatureCard = (TemperatureCardView) sensorCard;

                if (temperatureCard.isFahrenheitView(view)) {
                    // Only the presenter is told here. The card's own display changes when
                    // updateTemperatureMeasurementUnit is called.
                    presenter.setTemperatureUnit(TemperatureUnit.FAHRENHEIT);
                } else if (temperatureCard.isCelsiusView(view)) {
                    presenter.setTemperatureUnit(TemperatureUnit.CELSIUS);
                } else {
                    // The view belongs to neither unit control, so the search moves on to the next
                    // card.
                    continue;
                }

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Resources and the content view come first. The presenter must exist
        // before cards are built from its sensor types, listeners need the finished card list, and
        // the debug panel needs main_activity to be inflated already.
        super.onCreate(savedInstanceState);

        res = getResources();

        setContentView(R.layout.main_activity);

        setUpPresenter();
        setUpSensorCardViews(presenter.getSensorTypes());
        setUpSensorCardListeners();

        initCrashReporting();

        setUpDebugInterface();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sensors are started and then reconnected each time the activity becomes visible; onStop
        // undoes this with a stop followed by a disconnect.
        presenter.startSensors();

        presenter.reconnectSensors();
    }

    /**
     * Public methods that take a View match the signature Android needs for handlers named in a
     * layout's android:onClick attribute.
     */
    public void onStartDebugReporting(View view) {
        if (presenter == null) {
            Log.e("ExampleSensors-MainActivity", "onStartDebugReporting mainPresenter is null");
        }
        presenter.startDebugReporting();
    }

    public void onStartDebugService(View view) {
        if (presenter == null) {
            Log.e("ExampleSensors-MainActivity", "onStartDebugService mainPresenter is null");
        }
        presenter.startDebugService();
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenter.stopSensors();

        presenter.disconnectSensors();
    }

    public void onStopDebugReporting(View view) {
        if (presenter == null) {
            Log.e("ExampleSensors-MainActivity", "onStopDebugReporting mainPresenter is null");
        }
        presenter.stopDebugReporting();
    }

    public void onStopDebugService(View view) {
        if (presenter == null) {
            Log.e("ExampleSensors-MainActivity", "onStopDebugService mainPresenter is null");
        }
        presenter.stopDebugService();
    }

    public void onStopReconnectSensorsAfterTimeout(View view) {
        if (presenter == null) {
            Log.e("ExampleSensors-MainActivity", "onStartReconnectSensorsAfterTimeout mainPresenter is null");
        }
        // Calls only stopSensors on the presenter, the same call onStop makes before it
        // disconnects.
        presenter.stopSensors();
    }
}
