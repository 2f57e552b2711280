/*
 * Keeps a pool of player names taken from the string-array resources whose categories are switched
 * on in the activity's TuttoSettings. It hands the names out in random order with no repeats until
 * the pool is used up. The constructor fills allNames once and copies it into availableNames.
 * getNextName removes one entry per call and refills from allNames when the pool is empty, so
 * category changes made later only show up in a new instance.
 */
package de.oblalin.tuttocounter;

import android.content.Context;

import de.oblalin.tuttocounter.TuttoSettings.PossibleNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NameManager {
    /**
     * Every enabled name in category order, filled once by the constructor; a name that appears in
     * two categories is kept twice.
     */
    private final List<String> allNames = new ArrayList<>();
    /**
     * Names not yet handed out in the current round; always drawn from allNames.
     */
    private final List<String> availableNames = new ArrayList<>();

    public NameManager(Context context) {
        loadNamesFromResources(context);
        resetNames();
    }

    /**
     * The context must be the MainActivity, because it is cast to reach the settings.
     */
    private void loadNamesFromResources(Context context) {

        // Lade Namen basierend auf den Einstellungen
        TuttoSettings tuttoSettings = ((MainActivity) context).getTuttoSettings();

        if (tuttoSettings.getStatusOfNameCategory(PossibleNames.ANIMALS)) {
            String[] animals = context.getResources().getStringArray(R.array.animals);
            Collections.addAll(allNames, animals);
        }
        if (tuttoSettings.getStatusOfNameCategory(PossibleNames.FRUITS)) {
            String[] fruits = context.getResources().getStringArray(R.array.fruits);
            Collections.addAll(allNames, fruits);
        }
        if (tuttoSettings.getStatusOfNameCategory(PossibleNames.VEGETABLES)) {
            String[] vegetables = context.getResources().getStringArray(R.array.vegetables);
            Collections.addAll(allNames, vegetables);
        }
        if (tuttoSettings.getStatusOfNameCategory(PossibleNames.CARS)) {
            String[] cars = context.getResources().getStringArray(R.array.cars);
            Collections.addAll(allNames, cars);
        }
        if (tuttoSettings.getStatusOfNameCategory(PossibleNames.CITIES)) {
            String[] cities = context.getResources().getStringArray(R.array.cities);
            Collections.addAll(allNames, cities);
        }
        if (tuttoSettings.getStatusOfNameCategory(PossibleNames.COUNTRIES)) {
            String[] countries = context.getResources().getStringArray(R.array.countries);
            Collections.addAll(allNames, countries);
        }
        if (tuttoSettings.getStatusOfNameCategory(PossibleNames.SPORTS)) {
            String[] sports = context.getResources().getStringArray(R.array.sports);
            Collections.addAll(allNames, sports);
        }

        // With no category enabled, one empty entry is added so that availableNames is never empty
        // after a reset and getNextName never removes from an empty list.
        if (allNames.isEmpty()) {
            allNames.add("");
        }
    }

    public String getNextName() {
        if (availableNames.isEmpty()) {
            resetNames(); // Sobald alle Namen gezogen wurden, laden wir die Liste neu
        }
        // Math.random() lies in [0, 1), so the cast truncates into 0..size-1; with 5 names and
        // 0.73, 3.65 becomes index 3.
        int randomIndex = (int) (Math.random() * availableNames.size());
        return availableNames.remove(randomIndex); // Entfernt den Namen aus der Liste
    }

    private void resetNames() {
        availableNames.clear();
        availableNames.addAll(allNames);
        Collections.shuffle(availableNames); // Zufällige Reihenfolge
    }
}
