/*
 * Builds the change list shown in the last-changes dialog from two SharedPreferences JSON values
 * in "CardData": "cardHistory", an array of snapshots each holding "cardItems", and "cards", the
 * current cards. Per-card score differences between consecutive snapshots are collected first. The
 * differences from the last snapshot to the current cards are appended after them, and the whole
 * list is reversed so the newest differences are listed first. Each difference becomes an inflated
 * row with a color strip, name and signed amount, and any JSON error replaces the dialog with a
 * toast.
 */
package de.oblalin.tuttocounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastChangesDialog {

    public static void show(Context context, int backgroundRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.last_changes);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_card_changes, null);
        LinearLayout container = view.findViewById(R.id.changeListContainer);

        // Both keys default to "[]", so with nothing stored the list is empty and the dialog opens
        // with no rows.
        SharedPreferences prefs = context.getSharedPreferences("CardData", Context.MODE_PRIVATE);
        try {
            String historyJson = prefs.getString("cardHistory", "[]");
            JSONArray historyArray = new JSONArray(historyJson);
            List<CardChange> changes = new ArrayList<>();
            List<CardChange> newestChanges = new ArrayList<>();

            // Lade aktuelle Karten
            String cardsJson = prefs.getString("cards", "[]");
            JSONArray currentArray = new JSONArray(cardsJson);
            Map<String, Integer> currentValues = new HashMap<>();
            Map<String, Integer> currentColors = new HashMap<>();

            // Cards are keyed by name, so with duplicate names the later card's number wins.
            for (int i = 0; i < currentArray.length(); i++) {
                JSONObject obj = currentArray.getJSONObject(i);
                String name = obj.getString("name");
                int number = obj.getInt("number");
                int color = obj.getInt("color");
                currentValues.put(name, number);
                currentColors.put(name, color);
            }

            // Differenz zwischen dem letzten History-Eintrag und den aktuellen Karten
            if (historyArray.length() > 0) {
                // Only names present in the last snapshot are compared. A card added since then
                // gets no row here, and a card missing from the current cards falls back to its
                // old value, which gives a difference of zero that is skipped.
                JSONArray lastEntry = historyArray.getJSONObject(historyArray.length() - 1).getJSONArray("cardItems");

                for (int i = 0; i < lastEntry.length(); i++) {
                    JSONObject obj = lastEntry.getJSONObject(i);
                    String name = obj.getString("name");
                    int oldValue = obj.getInt("number");
                    int color = obj.getInt("color");

                    int newValue = currentValues.getOrDefault(name, oldValue);
                    int diff = newValue - oldValue;
                    if (diff != 0) {
                        newestChanges.add(new CardChange(name, diff, color));
                    }
                }
            }

            // Auch die Änderungen zwischen aufeinanderfolgenden History-Einträgen erfassen
            Map<String, Integer> previousValues = new HashMap<>();
            // previousValues keeps the last seen number per name across all snapshots, so a name's
            // first appearance yields no change. Example: snapshots A=0 and A=10 with current A=25
            // give changes [+10] and newest [+15]; after appending and reversing, the rows read
            // +15, then +10.
            for (int j = 0; j < historyArray.length(); j++) {
                JSONObject entry = historyArray.getJSONObject(j);
                JSONArray items = entry.getJSONArray("cardItems");

                for (int k = 0; k < items.length(); k++) {
                    JSONObject obj = items.getJSONObject(k);
                    String name = obj.getString("name");
                    int value = obj.getInt("number");
                    int color = obj.getInt("color");

                    if (previousValues.containsKey(name)) {
                        int prev = previousValues.get(name);
                        int diff = value - prev;
                        if (diff != 0) {
                            changes.add(new CardChange(name, diff, color));
                        }
                    }
                    previousValues.put(name, value);
                }
            }

            // The changes since the last snapshot are the newest, so they go last and end up on top.
            changes.addAll(newestChanges);
            // Reihenfolge umkehren
            Collections.reverse(changes);

            for (CardChange change : changes) {
                View item = LayoutInflater.from(context).inflate(R.layout.card_change_item, container, false);
                View strip = item.findViewById(R.id.colorStrip);
                TextView nameView = item.findViewById(R.id.cardName);
                TextView changeView = item.findViewById(R.id.changeAmount);

                strip.setBackgroundColor(change.color);
                nameView.setText(change.name);
                // Zero differences are filtered out above, so only nonzero amounts reach this
                // line; positives get an explicit plus sign and negatives keep their minus.
                changeView.setText((change.amount > 0 ? "+" : "") + change.amount);
                changeView.setTextColor(change.amount >= 0 ? 0xFF00FF00 : 0xFFFF0000); // grün / rot

                container.addView(item);
            }

            builder.setView(view);
            builder.setPositiveButton(context.getText(R.string.close), null);

            AlertDialog dialog = builder.create();
            dialog.show();

            // Hintergrund setzen
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundRes));
            }

        } catch (JSONException e) {
            // Parsing stops at the first malformed entry or missing key, so no partial list is
            // shown and the dialog is never shown on this path.
            Log.e("TuttoError", Objects.requireNonNull(e.getLocalizedMessage()));
            Toast.makeText(context, R.string.error_loading_changes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plain holder for one row: the card name, the signed score difference and the color taken
     * from the snapshot entry.
     */
    private static class CardChange {
        String name;
        int amount;
        int color;

        CardChange(String name, int amount, int color) {
            this.name = name;
            this.amount = amount;
            this.color = color;
        }
    }
}
