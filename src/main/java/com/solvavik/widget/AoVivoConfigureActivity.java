/*
 * Configuration screen for a home-screen widget. It reads the widget id from the launching intent,
 * stores a default color setting, and lets the user pick a university from a spinner and one of
 * two color schemes. When the finalize button is tapped it returns the id with RESULT_OK. The
 * choices are written into JogoCache under the widget id, where the widget provider and service
 * later read them.
 */
package com.solvavik.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.solvavik.helper.JogoCache;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;

import java.util.List;

public class AoVivoConfigureActivity extends Activity {

    /**
     * Read by the listener classes in this package; it stays INVALID_APPWIDGET_ID when the intent
     * carries no id.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private void setupColorButtons() {
        Button button = findViewById(R.id.widget_configuration_finaliza_btn);
        Button colorOne = findViewById(R.id.widget_configuration_color_1);
        if (colorOne != null) {
            // Both color listeners recolor the finalize button rather than themselves, as a
            // preview of the chosen scheme.
            colorOne.setOnClickListener(new ColorOneClickListener(this, button));
        }

        Button colorTwo = findViewById(R.id.widget_configuration_color_2);
        if (colorTwo != null) {
            colorTwo.setOnClickListener(new ColorTwoClickListener(this, button));
        }
    }

    private void setFinalizeEnabled(boolean isEnabled) {
        View button = findViewById(R.id.widget_configuration_finaliza_btn);
        if (button != null) {
            // Only the alpha changes, to 0.5 or 1; the button's click listener and enabled state
            // are left as they are.
            button.setAlpha(isEnabled ? 1f : 0.5f);
        }
    }

    private void setupFinalizeButton() {
        View button = findViewById(R.id.widget_configuration_finaliza_btn);
        if (button != null) {
            button.setOnClickListener(new FinalizeClickListener(this));
        }
    }

    private void setupUniversitySpinner() {
        Spinner uniSelector = findViewById(R.id.widget_configuration_uni_spinner);

        if (uniSelector != null) {
            List<String> nomesUniversidades = UniversidadeHelper.getInstance().getNomesParticipantes();
            if (nomesUniversidades != null && !nomesUniversidades.isEmpty()) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nomesUniversidades);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                uniSelector.setAdapter(adapter);
                uniSelector.setOnItemSelectedListener(new UniversitySpinnerListener(this, adapter));
            } else {
                // With no university names the spinner gets no adapter and the finalize button is
                // dimmed.
                setFinalizeEnabled(false);
            }
        }
    }

    final void finishWithResult() {
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void readWidgetIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configuration_activity);

        // Set first, so leaving the screen without finalizing reports a cancelled configuration to
        // the widget host.
        setResult(RESULT_CANCELED);

        // Must come before the setting writes below, because they are keyed by widgetId.
        readWidgetIdFromIntent();

        // Initialize color config
        JogoCache.getInstance().saveIntSetting(widgetId, 1);

        setupUniversitySpinner();
        setupColorButtons();
        setupFinalizeButton();
    }
}
