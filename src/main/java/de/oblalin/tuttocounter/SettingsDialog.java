/*
 * Inflates settings_dialog, sets each switch from its stored value and writes every change back as
 * soon as it happens, then shows the dialog themed with a close button. The display switch also
 * adds or clears FLAG_KEEP_SCREEN_ON on the activity window, so the change takes effect without a
 * restart. The two buttons hand off to MainActivity and leave this dialog open.
 */
package de.oblalin.tuttocounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Settings: display always on, legacy input (arc knob), winning value and name categories.
 */
public class SettingsDialog {

    public static void show(MainActivity activity, int backgroundRes) {
        TuttoSettings settings = activity.getTuttoSettings();
        View view = LayoutInflater.from(activity).inflate(R.layout.settings_dialog, null);

        SwitchMaterial displayAlwaysOn = view.findViewById(R.id.switchDisplayAlwaysOn);
        displayAlwaysOn.setChecked(settings.getDisplayAlwaysOnStatus());
        // Both the preference and the window flag are updated, so the flag matches what the next
        // start reads; the tests check that it survives a restart.
        displayAlwaysOn.setOnCheckedChangeListener((button, checked) -> {
            settings.setDisplayAlwaysOnStatus(checked);
            if (checked) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        // AddPointsDialog reads "legacy_input" from the same preferences.
        SharedPreferences preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SwitchMaterial legacyInput = view.findViewById(R.id.switchLegacyInput);
        // The default is false, so the arc knob is only used once this switch has been turned on.
        legacyInput.setChecked(preferences.getBoolean("legacy_input", false));
        legacyInput.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("legacy_input", checked).apply());

        view.findViewById(R.id.setWinningValueButton).setOnClickListener(v -> activity.setWinningValue());
        view.findViewById(R.id.setPossibleNamesButton).setOnClickListener(v -> activity.setPossibleNames());

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.RoundedAlertDialogTheme)
                .setTitle(R.string.settings)
                .setView(view)
                .setPositiveButton(R.string.close, null)
                .create();
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, backgroundRes));
        }
    }
}
