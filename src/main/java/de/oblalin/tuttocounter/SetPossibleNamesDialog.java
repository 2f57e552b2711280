/*
 * Shows a dialog of checkable chips, one per name category, where the player picks which
 * categories supply generated names. Each chip starts from the current status in TuttoSettings and
 * writes every click straight into that object, so the in-memory settings change while the dialog
 * is open. Confirming persists them with savePossibleNamesStatus and then runs the callback. The
 * negative button or a cancel reloads the stored status, which discards the clicks.
 */
package de.oblalin.tuttocounter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;

import de.oblalin.tuttocounter.TuttoSettings.PossibleNames;

public class SetPossibleNamesDialog extends ConfirmationDialogHelper {

    /**
     * The activity serves as the Context for building the dialog, inflating the layout and
     * resolving colours and drawables.
     */
    private final MainActivity context;

    public SetPossibleNamesDialog(MainActivity activity) {
        super(activity);
        this.context = activity;
    }

    /**
     * message becomes the dialog title, and the button text and colour arguments are resource IDs.
     * confirmCallback must not be null, because it is run without a check.
     */
    public void show(String message, Runnable confirmCallback, int positiveButtonText, int negativeButtonText, int positiveButtonColor, int negativeButtonColor, int backgroundResourceId, TuttoSettings settings) {
        AlertDialog.Builder possibleNamesDialog = new AlertDialog.Builder(context, R.style.RoundedAlertDialogTheme);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.possible_names_dialog, null);
        possibleNamesDialog.setView(dialogView);
        possibleNamesDialog.setTitle(message);

        // Animals
        adaptChip(settings, dialogView.findViewById(R.id.animalChip), R.string.animals, PossibleNames.ANIMALS);
        // Fruits
        adaptChip(settings, dialogView.findViewById(R.id.fruitsChip), R.string.fruits, PossibleNames.FRUITS);
        // Vegetables
        adaptChip(settings, dialogView.findViewById(R.id.vegetablesChip), R.string.vegetables, PossibleNames.VEGETABLES);
        // Cities
        adaptChip(settings, dialogView.findViewById(R.id.citiesChip), R.string.cities, PossibleNames.CITIES);
        // Countries
        adaptChip(settings, dialogView.findViewById(R.id.countriesChip), R.string.countries, PossibleNames.COUNTRIES);
        // Cars
        adaptChip(settings, dialogView.findViewById(R.id.carsChip), R.string.cars, PossibleNames.CARS);
        // Sports
        adaptChip(settings, dialogView.findViewById(R.id.sportsChip), R.string.sports, PossibleNames.SPORTS);

        // The status is saved before confirmCallback runs, so the callback only runs once the
        // choice is persisted.
        possibleNamesDialog.setPositiveButton(positiveButtonText, (dialog, which) -> {
            Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show();
            settings.savePossibleNamesStatus();
            confirmCallback.run();
        });
        // Chip clicks have already passed their changes to settings, so cancelling (button, back or
        // a touch outside) reads the stored status again.
        possibleNamesDialog.setNegativeButton(negativeButtonText, (dialog, which) -> settings.loadPossibleNamesStatus());
        possibleNamesDialog.setOnCancelListener(dialog -> settings.loadPossibleNamesStatus());

        AlertDialog dialog = possibleNamesDialog.create();
        dialog.show();

        // getButton returns the buttons only after the dialog has been shown, which is why the
        // colours are applied after show().
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setTextColor(ContextCompat.getColor(context, positiveButtonColor));
        negativeButton.setTextColor(ContextCompat.getColor(context, negativeButtonColor));

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundResourceId));
        }
    }

    /**
     * Diese Methode konfiguriert einen gegebenen {@link Chip}, indem sie dessen Anfangszustände festlegt und einen OnClickListener hinzufuegt.
     *
     * @param settings     TuttoSettings-Objekt, die den Status der Namenkategorien enthaelt.
     * @param chip         {@link Chip}, der adaptiert werden soll.
     * @param textResource Ressourcen-ID der Zeichenkette, die als Text des Chips gesetzt werden soll.
     * @param category     Kategorie, die mit diesem Chip verknuepft ist.
     */
    private static void adaptChip(TuttoSettings settings, Chip chip, int textResource, PossibleNames category) {
        // The checked state and background colour start out matching the stored status; the click
        // handler below depends on that match.
        if (settings.getStatusOfNameCategory(category)) {
            chip.setChecked(true);
            chip.setChipBackgroundColorResource(R.color.my_positive_color);
        } else {
            chip.setChecked(false);
            chip.setChipBackgroundColorResource(R.color.my_negative_color);
        }
        chip.setText(textResource);
        chip.setCheckable(true);
        // When the listener runs, the chip has already flipped its checked state, so isChecked()
        // gives the new state for choosing the colour.
        chip.setOnClickListener(v -> {
            if (chip.isChecked()) {
                chip.setChipBackgroundColorResource(R.color.my_positive_color);
            } else {
                chip.setChipBackgroundColorResource(R.color.my_negative_color);
            }
            // The setting is flipped by negation, not copied from the chip, so it stays right only
            // while chip and setting started out equal. For example, if ANIMALS is true, a click
            // unchecks the chip and sets ANIMALS to false.
            settings.setStatusOfNameCategory(category, !settings.getStatusOfNameCategory(category));
        });
    }

}
