/*
 * Shows a dialog with one numeric field, prefilled with the current winning value from
 * TuttoSettings. Pressing the positive button stores the entered number back and then runs the
 * optional callback. Input that cannot be parsed leaves the setting unchanged and shows a toast,
 * and the negative button changes nothing.
 */
package de.oblalin.tuttocounter;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class SetWinningValueDialog extends ConfirmationDialogHelper {

    private final MainActivity context;

    public SetWinningValueDialog(MainActivity activity) {
        super(activity);
        this.context = activity;
    }

    public void show(String message, Runnable confirmCallback, int positiveButtonText, int negativeButtonText, int positiveButtonColor, int negativeButtonColor, int backgroundResourceId, TuttoSettings settings) {
        AlertDialog.Builder winningValueDialog = new AlertDialog.Builder(context, R.style.RoundedAlertDialogTheme);
        winningValueDialog.setTitle(message);

        EditText winningValueInput = new EditText(context);
        winningValueInput.setText(String.valueOf(settings.getWinningValue()));
        // TYPE_CLASS_NUMBER offers digits only, but the field can still be left empty, which
        // parseInt rejects.
        winningValueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        winningValueInput.setHint(context.getString(R.string.set_value_for_winning_the_game)); // Hinzufuegen eines Hints
        winningValueDialog.setView(winningValueInput);

        winningValueDialog.setPositiveButton(positiveButtonText, (dialog, which) -> {
            try {
                // parseInt throws NumberFormatException for an empty field or a value past
                // Integer.MAX_VALUE, such as 3000000000. The catch shows a toast, and the dialog
                // still closes because the button dismisses it.
                int newWinningValue = Integer.parseInt(winningValueInput.getText().toString());
                settings.setWinningValue(newWinningValue);
                if (confirmCallback != null) {
                    confirmCallback.run();
                }
            } catch (NumberFormatException e) {
                Toast.makeText(context, R.string.invalid_value, Toast.LENGTH_SHORT).show();
            }
        });
        winningValueDialog.setNegativeButton(negativeButtonText, null);

        AlertDialog dialog = winningValueDialog.create();
        dialog.show();

        // The buttons exist only after show(), so the colouring has to follow it.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setTextColor(ContextCompat.getColor(context, positiveButtonColor));
        negativeButton.setTextColor(ContextCompat.getColor(context, negativeButtonColor));

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundResourceId));
        }
    }

}
