/*
 * Shows the dialog that adds points to one player's card, in one of three input styles: a number
 * picker in steps of 50, a Material slider with plus and minus buttons, or an arc knob.
 * showEditDialog picks between the arc knob and the slider from a stored preference. Each style
 * keeps its chosen points and mode in one-element arrays, which its listeners capture and update.
 * A mode slider switches between free input and fixed amounts of 1000 or 2000. On confirm, the
 * points go to the card through CardManager, and in the 1000 mode the other leading cards lose
 * that amount; then a history snapshot is recorded, the cards are saved, the listener is told and
 * the dialog closes.
 */
package de.oblalin.tuttocounter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import com.king.view.arcseekbar.ArcSeekBar;

import java.util.List;

public class AddPointsDialog {
    /**
     * Highest picker index; index i stands for i * 50 points, so 40 indexes give a range of 0 to
     * 2000.
     */
    private static final int MAX_PICKER_INDEX = 40;
    /**
     * Mode values equal the rounded positions of the mode slider and are also indexes into each
     * modeLabels array.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_PLUS_MINUS_1000 = 1;
    private static final int MODE_STREET = 2;

    /**
     * Called after confirm has updated, snapshotted and saved the cards, so the caller can redraw
     * them.
     */
    public interface OnCardsUpdatedListener {
        void onCardsUpdated();
    }

    public static void showEditDialog(Activity activity, CardItem card, TextView numberView, CardManager cardManager, OnCardsUpdatedListener listener)
    {
        // The "legacy_input" flag defaults to false, which selects the slider style; the number
        // picker style is not reached from this method.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings",Context.MODE_PRIVATE);
        boolean useLegacyInput = sharedPreferences.getBoolean("legacy_input", false);
        if (useLegacyInput)
            showEditDialogArcKnob(activity, card, numberView, cardManager, listener);
        else
            showEditDialogWithCustomSlider(activity, card, numberView, cardManager, listener);
    }

    public static void showEditDialogWithNumberPicker(Activity activity, CardItem card, TextView numberView, CardManager cardManager, OnCardsUpdatedListener listener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_number, null);
        Button buttonOK = dialogView.findViewById(R.id.confirm_button);
        TextView titleView = dialogView.findViewById(R.id.dialog_title);

        // One-element array so the listeners below can write the amount that confirm will add;
        // starts at 0.
        final int[] rawPoints = {0};

        LinearLayout pickerButtonWrapper = dialogView.findViewById(R.id.picker_button_wrapper);
        LinearLayout.LayoutParams buttonOKParams = (LinearLayout.LayoutParams) buttonOK.getLayoutParams();
        // In landscape the OK button sits beside the picker with a 16 px left margin and wrapped
        // width; in portrait it is stacked below with a 16 px top margin (setMargins takes
        // pixels).
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pickerButtonWrapper.setOrientation(LinearLayout.HORIZONTAL);
            buttonOKParams.setMargins(16, 0, 0, 0);
            buttonOKParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonOK.setLayoutParams(buttonOKParams);
            pickerButtonWrapper.setGravity(Gravity.CENTER_VERTICAL);
            pickerButtonWrapper.setHorizontalGravity(Gravity.END);
        } else {
            pickerButtonWrapper.setOrientation(LinearLayout.VERTICAL);
            buttonOKParams.setMargins(0, 16, 0, 0);
            buttonOK.setLayoutParams(buttonOKParams);
            pickerButtonWrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        Slider modeSlider = dialogView.findViewById(R.id.mode_slider);
        final int[] mode = {MODE_NORMAL};
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        buttonOK.setOnClickListener((view) -> {
            // The top score is taken before any card changes, and the card being edited is
            // skipped. Example with 1000 points: this card 3000 and two others at 5000 gives 4000,
            // 4000 and this card 4000; a leader at 600 drops to 0 because of the Math.max floor.
            if (mode[0] == MODE_PLUS_MINUS_1000) {
                List<CardItem> allCards = cardManager.getCardItems();
                int highest = Integer.MIN_VALUE;
                for (CardItem c : allCards) {
                    if (c.getNumber() > highest) highest = c.getNumber();
                }
                for (CardItem c : allCards) {
                    if (c.getNumber() == highest && c.getIndex() != card.getIndex()) {
                        int newValue = Math.max(0, c.getNumber() - rawPoints[0]);
                        cardManager.updateCardNumber(c.getIndex(), newValue);
                    }
                }
            }
            // In every mode the edited card gains the full amount, after any deduction from the
            // others.
            int calculatedNumber = card.getNumber() + rawPoints[0];
            cardManager.updateCardNumber(card.getIndex(), calculatedNumber);
            // The snapshot comes after all updates, so one undo reverts the deduction and the
            // addition together; updateCardNumber itself does not persist, hence saveCards.
            cardManager.addHistorySnapshot();
            cardManager.saveCards();
            listener.onCardsUpdated();
            dialog.dismiss();
        });

        NumberPicker numberPicker = dialogView.findViewById(R.id.number_picker);
        // Labels read "0", "50" … "2000", while the picker's value stays the index, so points are
        // always value * 50.
        String[] displayedValues = new String[MAX_PICKER_INDEX + 1];
        for (int i = 0; i <= MAX_PICKER_INDEX; i++) {
            displayedValues[i] = String.valueOf(i * 50);
        }

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(MAX_PICKER_INDEX);
        numberPicker.setDisplayedValues(displayedValues);
        // rawPoints is 0 here, so the picker opens at index 0.
        numberPicker.setValue(rawPoints[0] / 50);
        numberPicker.setWrapSelectorWheel(false);

        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            rawPoints[0] = newVal * 50;
            titleView.setText(activity.getString(R.string.points_dynamic) + rawPoints[0]);
        });

        final String[] modeLabels = {
                activity.getString(R.string.free_input),
                activity.getString(R.string.plusMinus1000),
                activity.getString(R.string.street),
        };
        modeSlider.setValueFrom(0);
        modeSlider.setValueTo(modeLabels.length - 1);
        modeSlider.setStepSize(1);
        modeSlider.setLabelBehavior(LabelFormatter.LABEL_FLOATING);

        // The label formatter rounds the slider value and uses it as an index, so it relies on the
        // 0 to 2 range set just above.
        modeSlider.setLabelFormatter(value -> modeLabels[Math.round(value)]);

        modeSlider.addOnChangeListener((slider, value, fromUser) -> {
            mode[0] = Math.round(value);

            switch (mode[0]) {
                case MODE_NORMAL:
                    numberPicker.setEnabled(true);
                    numberPicker.setAlpha(1f);
                    // Going back to free input re-reads the picker, so an earlier 1000 or 2000 is
                    // not kept.
                    rawPoints[0] = numberPicker.getValue() * 50;
                    break;
                case MODE_PLUS_MINUS_1000:
                    numberPicker.setEnabled(false);
                    numberPicker.setAlpha(0.4f);
                    rawPoints[0] = 1000;
                    break;
                case MODE_STREET:
                    numberPicker.setEnabled(false);
                    numberPicker.setAlpha(0.4f);
                    rawPoints[0] = 2000;
                    break;
            }
            titleView.setText(activity.getString(R.string.points_dynamic) + rawPoints[0]);
        });

        dialog.show();
    }

    public static void showEditDialogWithCustomSlider(Activity activity, CardItem card, TextView numberView, CardManager cardManager, OnCardsUpdatedListener listener) {
        final int[] rawPoints = new int[1];
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_number_knob, null);
        Slider customKnob = dialogView.findViewById(R.id.custom_knob);
        Slider modeSlider = dialogView.findViewById(R.id.mode_slider);
        Button buttonOK = dialogView.findViewById(R.id.confirm_button);
        TextView titleView = dialogView.findViewById(R.id.dialog_title);
        MaterialButton plusButton = dialogView.findViewById(R.id.plus_button);
        MaterialButton minusButton = dialogView.findViewById(R.id.minus_button);

        // The knob opens at 350; its step, minimum and maximum are then read from the slider as
        // the layout configured it.
        customKnob.setValue(350f);

        int step = (int) customKnob.getStepSize();
        int minValue = (int) customKnob.getValueFrom();
        int maxValue = (int) customKnob.getValueTo();

        rawPoints[0] = (int) customKnob.getValue();
        final int[] mode = {MODE_NORMAL}; // default Mode = Freie Eingabe
        final String playerName = card.getName();

        // Recomputes which controls are usable: the knob and both buttons only in normal mode,
        // minus only above the minimum, and plus only below the maximum. Disabled controls are
        // dimmed to 0.3.
        Runnable updateSliderAvailability = () -> {
            float value = customKnob.getValue();
            float modeValue = modeSlider.getValue();
            boolean isNormalMode = modeValue == MODE_NORMAL;

            customKnob.setEnabled(isNormalMode);
            minusButton.setEnabled(isNormalMode && value > minValue);
            plusButton.setEnabled(isNormalMode && value < maxValue);

            minusButton.setAlpha(minusButton.isEnabled() ? 1.0f : 0.3f);
            plusButton.setAlpha(plusButton.isEnabled() ? 1.0f : 0.3f);
            customKnob.setAlpha(isNormalMode ? 1f : 0.3f);
        };
        plusButton.setOnClickListener(v -> {
            // Clamped so a step never goes past the slider's maximum; the minus button below
            // clamps at the minimum in the same way.
            float newValue = Math.min(customKnob.getValue() + step, maxValue);
            customKnob.setValue(newValue);
            updateSliderAvailability.run();
        });

        minusButton.setOnClickListener(v -> {
            float newValue = Math.max(customKnob.getValue() - step, minValue);
            customKnob.setValue(newValue);
            updateSliderAvailability.run();
        });

        // Farben für Slider definieren
        customKnob.setThumbTintList(ColorStateList.valueOf(
                ContextCompat.getColor(activity, android.R.color.holo_blue_light)));
        customKnob.setHaloTintList(ColorStateList.valueOf(
                ContextCompat.getColor(activity, android.R.color.holo_blue_bright)));
        customKnob.setTrackActiveTintList(ColorStateList.valueOf(
                ContextCompat.getColor(activity, android.R.color.holo_blue_dark)));
        customKnob.setTrackInactiveTintList(ColorStateList.valueOf(
                ContextCompat.getColor(activity, android.R.color.darker_gray)));

        // The title combines the amount, the label string and the player's name, and every change
        // below rebuilds it in the same form.
        titleView.setText(rawPoints[0] + " " + activity.getString(R.string.points_dynamic) + " " + playerName);

        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        // Same confirm sequence as the number picker style: optional deduction from the other
        // leaders, addition, snapshot, save, notify, dismiss.
        buttonOK.setOnClickListener((view) -> {
            if (mode[0] == MODE_PLUS_MINUS_1000) {
                List<CardItem> allCards = cardManager.getCardItems();
                int highest = Integer.MIN_VALUE;
                for (CardItem c : allCards) {
                    if (c.getNumber() > highest) highest = c.getNumber();
                }
                for (CardItem c : allCards) {
                    if (c.getNumber() == highest && c.getIndex() != card.getIndex()) {
                        int newValue = Math.max(0, c.getNumber() - rawPoints[0]);
                        cardManager.updateCardNumber(c.getIndex(), newValue);
                    }
                }
            }
            int calculatedNumber = card.getNumber() + rawPoints[0];
            cardManager.updateCardNumber(card.getIndex(), calculatedNumber);
            cardManager.addHistorySnapshot();
            cardManager.saveCards();
            listener.onCardsUpdated();
            dialog.dismiss();
        });

        // Truncates the float value to whole points. Haptic feedback fires only for user drags;
        // values set by the plus and minus buttons arrive with fromUser false.
        customKnob.addOnChangeListener((slider, value, fromUser) -> {
            rawPoints[0] = (int) value;
            titleView.setText(rawPoints[0] + " " + activity.getString(R.string.points_dynamic) + " " + playerName);
            updateSliderAvailability.run();
            if (fromUser)
                slider.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        final String[] modeLabels = {
                activity.getString(R.string.free_input),
                activity.getString(R.string.plusMinus1000),
                activity.getString(R.string.street),
        };
        // The mode slider's range is not set in code, so its layout must give exactly the
        // positions 0, 1 and 2 for these labels to resolve.
        modeSlider.setLabelFormatter(value -> modeLabels[Math.round(value)]);

        modeSlider.addOnChangeListener((slider, value, fromUser) -> {
            mode[0] = Math.round(value);
            // The availability update runs before the switch, so in the fixed modes the switch's
            // 0.4 alpha replaces the 0.3 the update set on the knob.
            updateSliderAvailability.run();

            switch (mode[0]) {
                case MODE_NORMAL:
                    customKnob.setEnabled(true);
                    customKnob.setAlpha(1f);
                    rawPoints[0] = (int) customKnob.getValue();
                    break;
                case MODE_PLUS_MINUS_1000:
                    customKnob.setEnabled(false);
                    customKnob.setAlpha(0.4f);
                    rawPoints[0] = 1000;
                    break;
                case MODE_STREET:
                    customKnob.setEnabled(false);
                    customKnob.setAlpha(0.4f);
                    rawPoints[0] = 2000;
                    break;
            }
            titleView.setText(rawPoints[0] + " " + activity.getString(R.string.points_dynamic) + " " + playerName);
        });
        // The initial run sets button states for the starting value of 350 in normal mode before
        // the dialog appears.
        updateSliderAvailability.run();
        dialog.show();
    }

    /**
     * Arc knob style; unlike the other two it returns the shown dialog to the caller.
     */
    public static AlertDialog showEditDialogArcKnob(Activity activity, CardItem card, TextView numberView, CardManager cardManager, OnCardsUpdatedListener listener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_number_arc_knob, null);
        Slider modeSlider = dialogView.findViewById(R.id.mode_slider);
        LockableArcSeekBar arcSeekBar = dialogView.findViewById(R.id.arcSeekBar);
        Button buttonOK = dialogView.findViewById(R.id.confirm_button);
        TextView titleView = dialogView.findViewById(R.id.dialog_title);

        String playerName = card.getName();

        final int[] points = {0};
        final int[] mode = {MODE_NORMAL};

        // Bar and points both start at 350, so the title is correct before the first change.
        arcSeekBar.setProgress(350);
        points[0] = 350;

        titleView.setText(points[0] + " " + activity.getString(R.string.points_dynamic) + " " + playerName);
        arcSeekBar.setLabelText(activity.getString(R.string.points) + arcSeekBar.getProgress());
        ArcSeekBar.OnChangeListener progressListener = new ArcSeekBar.OnChangeListener() {
            @Override
            public void onProgressChanged(float progress, float maxProgress, boolean fromUser) {
                // Snaps to the nearest multiple of 50: a progress of 372 gives 7.44, rounded to 7,
                // so 350; a progress of 380 gives 7.6, so 400.
                int snapped = Math.round(progress / 50f) * 50;

                points[0] = snapped;

                String pointsString = activity.getString(R.string.points) + " " + points[0];
                String title = points[0] + " " + activity.getString(R.string.points_dynamic) + " " + playerName;
                titleView.setText(title);
                arcSeekBar.setLabelText(pointsString);

                // The value is written back only for user input and only when it differs, so a
                // callback for an already snapped value changes nothing and ends there.
                if (fromUser && snapped != Math.round(progress)) {
                    arcSeekBar.setProgress(snapped);
                }
            }

            @Override
            public void onStartTrackingTouch(boolean fromUser) {
                if (fromUser)
                    arcSeekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }

            @Override
            public void onStopTrackingTouch(boolean fromUser) {

            }

            @Override
            public void onSingleTapUp() {

            }
        };
        arcSeekBar.setOnChangeListener(progressListener);

        final String[] modeLabels = {
                activity.getString(R.string.free_input),
                activity.getString(R.string.plusMinus1000),
                activity.getString(R.string.street),
        };
        modeSlider.setLabelFormatter(value -> modeLabels[Math.round(value)]);

        // The fixed modes lock the bar against touch and dim it to 0.4; free input unlocks it at
        // full opacity.
        modeSlider.addOnChangeListener((slider, value, fromUser) -> {
            mode[0] = Math.round(value);
            boolean normalMode = (mode[0] == MODE_NORMAL);
            if (normalMode) {
                arcSeekBar.setInteractionEnabled(true);
                arcSeekBar.setAlpha(1f);
            } else {
                arcSeekBar.setInteractionEnabled(false);
                arcSeekBar.setAlpha(0.4f);
            }
            switch (mode[0]) {
                case MODE_NORMAL:
                    points[0] = arcSeekBar.getProgress();
                    break;
                case MODE_PLUS_MINUS_1000:
                    points[0] = 1000;
                    break;
                case MODE_STREET:
                    points[0] = 2000;
                    break;
            }
            // Detaching the listener in the fixed modes keeps bar callbacks from replacing the
            // fixed 1000 or 2000; it is attached again for free input.
            if (!normalMode) {
                arcSeekBar.setOnChangeListener(null);
            } else {
                arcSeekBar.setOnChangeListener(progressListener);
                // getProgress is an int here, so the division truncates before rounding: 380
                // becomes 7 and then 350. This value replaces the one set in the switch.
                points[0] = Math.round(arcSeekBar.getProgress() / 50) * 50;
            }
            arcSeekBar.setLabelText(activity.getString(R.string.points) + points[0]);
            titleView.setText(points[0] + " " + activity.getString(R.string.points_dynamic) + " " + playerName);
        });

        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        buttonOK.setOnClickListener((view) -> {
            if (mode[0] == MODE_PLUS_MINUS_1000) {
                // Stream form of the top-score scan, where an empty list gives 0 and the loop
                // below then has nothing to change.
                int highest = cardManager.getCardItems()
                        .stream()
                        .mapToInt(CardItem::getNumber)
                        .max()
                        .orElse(0);

                for (CardItem c : cardManager.getCardItems()) {
                    if (c.getNumber() == highest && c.getIndex() != card.getIndex()) {
                        int newValue = Math.max(0, c.getNumber() - points[0]);
                        cardManager.updateCardNumber(c.getIndex(), newValue);
                    }
                }
            }
            int calculatedNumber = card.getNumber() + points[0];
            cardManager.updateCardNumber(card.getIndex(), calculatedNumber);
            cardManager.addHistorySnapshot();
            cardManager.saveCards();
            listener.onCardsUpdated();
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

}
