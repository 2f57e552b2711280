/*
 * Builds and shows a dialog with a line chart of each card's number across the saved game history.
 * It reads two JSON arrays from the "CardData" preferences: "cards" gives a colour per card name,
 * and "cardHistory" holds snapshots, each with a timestamp and the cardItems at that moment. A
 * snapshot's position in the history becomes the x value for every card it contains, and an axis
 * formatter turns that position back into the snapshot's time. Malformed JSON aborts the whole
 * build, so no dialog appears and only an error toast is shown.
 */
package de.oblalin.tuttocounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressChartDialog {
    /**
     * backgroundResourceId is a drawable that is put on the dialog window after the dialog is
     * shown.
     */
    public static void show(Context context, int backgroundResourceId) {

        // Erstellen eines neuen AlertDialogs im abgerundeten Stil
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(context, R.style.RoundedAlertDialogTheme);
        // Inflaten des benutzerdefinierten Layouts für den Dialog
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_chart, null);
        progressDialog.setView(dialogView);

        LineChart lineChart = dialogView.findViewById(R.id.lineChart);

        try {
            // Laden der Kartendaten aus SharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("CardData", Context.MODE_PRIVATE);

            // A missing key falls back to an empty array, which gives a chart with no data sets
            // rather than an exception.
            String historyJSONString = prefs.getString("cardHistory", "[]");
            JSONArray historyJSONArray = new JSONArray(historyJSONString);

            String cardsJSONString = prefs.getString("cards", "[]");
            JSONArray cardsJSONArray = new JSONArray(cardsJSONString);

            // HashMap zur Speicherung der Kartennamen und Farben
            Map<String, Integer> cardColors = new HashMap<>();
            // Each card object needs a "name" string and an int "color"; a later card with the
            // same name overwrites the earlier colour.
            for (int i = 0; i < cardsJSONArray.length(); i++) {
                JSONObject cardObject = cardsJSONArray.getJSONObject(i);
                String name = cardObject.getString("name");
                int color = cardObject.getInt("color");
                cardColors.put(name, color);
            }

            // HashMap zur Verfolgung der Karteninformationen (Namen und Werte)
            Map<String, List<Entry>> cardDataMap = new HashMap<>();
            // Liste zur Aufbewahrung von Zeitstempeln für jede Änderungshistorie
            List<Long> timestamps = new ArrayList<>();

            // The x value is the snapshot index i, not the timestamp, so points are evenly spaced
            // however much time passed between changes; a card missing from a snapshot simply has
            // no point at that x.
            for (int i = 0; i < historyJSONArray.length(); i++) {
                JSONObject changeObject = historyJSONArray.getJSONObject(i);
                long timestamp = changeObject.getLong("timestamp");
                // timestamps shares its index with i, and the x-axis formatter relies on this to
                // label position i.
                timestamps.add(timestamp);

                // JSONArray von Karten innerhalb derselben Historie
                JSONArray cardArray = changeObject.getJSONArray("cardItems");

                for (int j = 0; j < cardArray.length(); j++) {
                    JSONObject cardObject = cardArray.getJSONObject(j);
                    String cardName = cardObject.getString("name");
                    int cardNumber = cardObject.getInt("number");

                    if (!cardDataMap.containsKey(cardName)) {
                        cardDataMap.put(cardName, new ArrayList<>());
                    }

                    // The key was inserted just above if it was absent, so get cannot return null
                    // here.
                    Objects.requireNonNull(cardDataMap.get(cardName)).add(new Entry(i, cardNumber));
                }
            }

            List<ILineDataSet> lineDataSets = new ArrayList<>();

            // HashMap iteration has no fixed order, so the order of lines and legend entries can
            // differ between calls.
            for (Map.Entry<String, List<Entry>> entry : cardDataMap.entrySet()) {
                String cardName = entry.getKey();
                int color;

                // Names that appear in the history but not in "cards" are drawn gray.
                if (cardColors.containsKey(cardName)) {
                    color = cardColors.get(cardName);
                } else {
                    color = Color.GRAY; // Standardfarbe für Namen ohne Karte
                }

                // Linien werden dick gemalt - 4.
                // Kreize bekommen auch einen gefüllten Kreis und werden dick gemalt.
                // Die Beschriftung bekommt eine etwas größere Schriftgröße.
                LineDataSet dataSet = new LineDataSet(entry.getValue(), cardName);
                dataSet.setColor(color);
                dataSet.setLineWidth(4f);
                dataSet.setCircleRadius(4f);
                dataSet.setCircleColor(color);
                dataSet.setValueTextSize(18f);
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // Glättet die Kurve
                lineDataSets.add(dataSet);
            }

            LineData lineData = new LineData(lineDataSets);
            // The data is set before styling so that the value-text colour loop below can reach
            // each data set through lineData.
            lineChart.setData(lineData);

            // Farbe für Text definieren
            int textColor = ContextCompat.getColor(context, R.color.chartTextColor);

            lineChart.setNoDataTextColor(textColor);
            lineChart.setGridBackgroundColor(Color.TRANSPARENT);
            lineChart.setBackgroundColor(Color.TRANSPARENT);

            // Beschriftung der X-Achse Markierungstextfarbe definieren
            lineChart.getXAxis().setTextColor(textColor);
            // Beschriftung der Y-Achse Markierungstextfarbe definieren
            lineChart.getAxisLeft().setTextColor(textColor);
            lineChart.getAxisRight().setTextColor(textColor);
            // Beschriftung der Kurve mit Zahlen Markierungstextfarbe definieren
            for (ILineDataSet dataSet : lineData.getDataSets()) {
                // Every set built above is a LineDataSet; the check only allows the cast from the
                // interface type.
                if (dataSet instanceof LineDataSet) {
                    ((LineDataSet) dataSet).setValueTextColor(textColor);
                }
            }
            // Beschriftung der Legende Markierungstextfarbe definieren
            lineChart.getLegend().setTextColor(textColor);

            lineChart.getLegend().setTextSize(15f);

            // X-Achse formatieren
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast truncates the axis value. With 3 snapshots, 1.0 labels the second
                    // snapshot's time, while 3.0 or -1.0 give an empty label.
                    int index = (int) value;
                    if (index >= 0 && index < timestamps.size()) {
                        long timestamp = timestamps.get(index);
                        Date date = new Date(timestamp);
                        // A new formatter is made on each call and uses the device's default
                        // locale, giving hours and minutes only.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        return sdf.format(date);
                    } else {
                        return "";
                    }
                }
            });
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

            // Beschreibung ausschalten
            lineChart.getDescription().setEnabled(false);

            // Redraws the chart with the data and styling set above.
            lineChart.invalidate();

            // A null listener means the button only dismisses the dialog.
            progressDialog.setPositiveButton(context.getText(R.string.close), null);

            AlertDialog dialog = progressDialog.create();
            dialog.show();

            // The drawable replaces the theme's window background; getWindow can return null,
            // hence the check.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundResourceId));
            }
        } catch (JSONException e) {
            Log.e("TuttoError", Objects.requireNonNull(e.getLocalizedMessage()));
            Toast.makeText(context, R.string.error_loading_history, Toast.LENGTH_SHORT).show();
        }
    }
}
