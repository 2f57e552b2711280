/*
 * Opens the edit dialog for one card: a name field, a number field hidden until its button is
 * tapped, a color button that opens a picker, and a delete button. A picked color is kept in a
 * local holder until Save. Save writes the name and color to the card and its views, applies a
 * number only if the field was revealed, and then calls cardManager.saveCards. Delete asks for
 * confirmation, removes the card, notifies the listener and closes the edit dialog.
 */
package de.oblalin.tuttocounter;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public class NameAndColorDialog {

    public static void showNameAndColorEditDialog(Activity activity, CardManager cardManager, CardItem card, TextView nameView, CardView cardView,
                                                  AddPointsDialog.OnCardsUpdatedListener listener, int backgroundRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.changeCard);

        // Layout für Name und Farbe
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels, not density-scaled.
        layout.setPadding(50, 40, 50, 10);

        final EditText nameInput = new EditText(activity);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameInput.setText(card.getName());
        layout.addView(nameInput);

        final EditText valueInput = new EditText(activity);
        valueInput.setHint(activity.getString(R.string.enter_value));
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueInput.setText(String.valueOf(card.getNumber()));
        // Hidden at start, so Save ignores the number unless the user reveals the field.
        valueInput.setVisibility(View.GONE);
        layout.addView(valueInput);

        Button changeValueButton = new Button(activity);
        changeValueButton.setText(R.string.change_value);
        layout.addView(changeValueButton);

        // Revealing is one-way: the button hides itself, and the field stays visible while the
        // dialog is open.
        changeValueButton.setOnClickListener(v -> {
            valueInput.setVisibility(View.VISIBLE);
            changeValueButton.setVisibility(View.GONE);
        });

        // Button zur Auswahl einer neuen Farbe
        Button colorButton = new Button(activity);
        colorButton.setText(R.string.selectColor);
        layout.addView(colorButton);

        // A one-element array lets the picker and save lambdas change the color. It starts with
        // the card's color, so saving without picking keeps it.
        final int[] selectedColor = {card.getColor()};

        colorButton.setOnClickListener(v -> {
            AlertDialog colorPickerDialog = new ColorPickerDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.colorpicker_dialog))
                    .setPreferenceName("MyColorPickerDialog")
                    .setPositiveButton(activity.getString(R.string.confirm),
                            (ColorEnvelopeListener) (envelope, fromUser) -> {
                                // Only the local holder and the button tint change here; the card
                                // keeps its old color if the edit dialog is cancelled afterwards.
                                selectedColor[0] = envelope.getColor();
                                colorButton.setBackgroundColor(selectedColor[0]);
                                colorButton.setText(activity.getString(R.string.selectedColor));
                            })
                    .setNegativeButton(activity.getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss())
                    .attachAlphaSlideBar(true)
                    .attachBrightnessSlideBar(true)
                    .setBottomSpace(12)
                    .create();

            colorPickerDialog.show();

            Window window = colorPickerDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.dialog_background));
            }
        });

        colorButton.setBackgroundColor(selectedColor[0]);

        builder.setView(layout);
        builder.setPositiveButton(R.string.saveButton, (dialog, which) -> {
            // The name and color are written to the card and its views directly, so an empty name
            // is stored as-is.
            card.setName(nameInput.getText().toString());
            card.setColor(selectedColor[0]);
            nameView.setText(card.getName());
            cardView.setCardBackgroundColor(selectedColor[0]);

            // A revealed field that is empty or beyond int range fails to parse: a toast appears
            // and the number stays unchanged, but the name and color are still saved below. The
            // listener runs only after a number was parsed.
            if (valueInput.getVisibility() == View.VISIBLE) {
                try {
                    int newValue = Integer.parseInt(valueInput.getText().toString());
                    card.setNumber(newValue);
                    listener.onCardsUpdated();
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, R.string.invalid_value, Toast.LENGTH_SHORT).show();
                }
            }
            // Runs on every Save, whether or not a number was applied.
            cardManager.saveCards();
        });
        builder.setNegativeButton(R.string.abortButton, null);

        // Created before the dialog, but added to its layout only after show.
        final Button deleteCardButton = new Button(activity);
        deleteCardButton.setText(R.string.delete_card);

        AlertDialog dialog = builder.create();

        deleteCardButton.setTextColor(ContextCompat.getColor(activity, R.color.my_delete_color));

        // The background is set before show here, which works because the dialog has already been
        // created.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, backgroundRes));
        }

        dialog.show();
        // Appended to the layout already used as the dialog view, so it appears below the color
        // button.
        layout.addView(deleteCardButton);
        deleteCardButton.setOnClickListener(v -> {
            ConfirmationDialogHelper confirmationDialogHelper = new ConfirmationDialogHelper(activity);
            confirmationDialogHelper.show(
                    activity.getString(R.string.delete_card_message, card.getName()),
                    () -> {
                        // Dismissing the edit dialog afterwards keeps it from staying open on a
                        // removed card.
                        cardManager.removeCard(card);
                        listener.onCardsUpdated();
                        dialog.dismiss();
                    },
                    R.string.confirm,
                    R.string.abortButton,
                    R.color.my_positive_color,
                    R.color.my_negative_color,
                    R.drawable.dialog_background
            );
        });
    }
}
