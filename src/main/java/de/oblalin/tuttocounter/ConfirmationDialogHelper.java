package de.oblalin.tuttocounter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.ContextCompat;

/**
 * Builds and shows a two-button confirmation dialog with custom button colors and background. Each
 * call creates a new dialog; the instance only keeps the context.
 */
public class ConfirmationDialogHelper {

    private final Context context;

    public ConfirmationDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Zeigt einen AlertDialog mit Bestätigungs- und Abbrechen-Button an und passt die Farben an.
     *
     * @param title              Titel des Dialogs
     * @param onConfirm          Aktion beim Bestätigen
     * @param positiveTextRes    String für den positiven Button
     * @param negativeTextRes    String für den negativen Button
     * @param positiveColorRes   Farbressource für den positiven Button
     * @param negativeColorRes   Farbressource für den negativen Button
     * @param backgroundRes      Drawable als Hintergrund
     */
    public void show(String title,
                     Runnable onConfirm,
                     int positiveTextRes,
                     int negativeTextRes,
                     int positiveColorRes,
                     int negativeColorRes,
                     int backgroundRes) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RoundedAlertDialogTheme);
        builder.setTitle(title);
        builder.setPositiveButton(positiveTextRes, (dialog, which) -> {
            // A null onConfirm is allowed; the positive button then just closes the dialog.
            if (onConfirm != null) onConfirm.run();
        });
        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton(negativeTextRes, null);

        AlertDialog dialog = builder.create();
        // getButton() returns the buttons only after show(), so the coloring below must come after
        // this call.
        dialog.show();

        // Farben auf alten Geräten mit getColor()-kompatiblem Ansatz
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setTextColor(ContextCompat.getColor(context, positiveColorRes));
        negativeButton.setTextColor(ContextCompat.getColor(context, negativeColorRes));

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundRes));
        }
    }
}
