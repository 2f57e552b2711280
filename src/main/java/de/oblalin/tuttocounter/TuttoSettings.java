/*
 * Wraps the "settings" SharedPreferences. The winning value and the display flag are read and
 * written straight through. The seven name categories are mirrored in an EnumMap that is filled at
 * construction. Callers change categories with setStatusOfNameCategory and then either save or
 * reload them.
 */
package de.oblalin.tuttocounter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's settings, kept in the "settings" preferences. The name categories are changed in
 * memory, stored only by savePossibleNamesStatus() and dropped by loadPossibleNamesStatus().
 */
public class TuttoSettings {

    /**
     * Each constant's name() is its preference key, so renaming a constant loses its stored state.
     */
    public enum PossibleNames { ANIMALS, FRUITS, VEGETABLES, CARS, CITIES, COUNTRIES, SPORTS }

    private final Context context;
    private final SharedPreferences sharedPreferences;
    private final Map<PossibleNames, Boolean> nameCategories = new EnumMap<>(PossibleNames.class);

    public TuttoSettings(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        loadPossibleNamesStatus();
    }

    public void loadPossibleNamesStatus() {
        for (PossibleNames category : PossibleNames.values())
            nameCategories.put(category, sharedPreferences.getBoolean(category.name(), true));
    }

    public int getWinningValue() {
        // Until a value has been stored, this falls back to the R.integer.winningValue resource.
        return sharedPreferences.getInt("winning_value", context.getResources().getInteger(R.integer.winningValue));
    }

    public void setWinningValue(int winningValue) {
        sharedPreferences.edit().putInt("winning_value", winningValue).apply();
    }

    public boolean getDisplayAlwaysOnStatus() {
        return sharedPreferences.getBoolean("display_always_on", false);
    }

    public void setDisplayAlwaysOnStatus(boolean displayAlwaysOn) {
        sharedPreferences.edit().putBoolean("display_always_on", displayAlwaysOn).apply();
    }

    public boolean getStatusOfNameCategory(PossibleNames category) {
        // Unboxing cannot fail here, because the constructor puts every enum constant into the
        // map.
        return nameCategories.get(category);
    }

    public void setStatusOfNameCategory(PossibleNames category, boolean status) {
        nameCategories.put(category, status);
    }

    public void savePossibleNamesStatus() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All categories go into one editor, so a single apply() writes them together.
        for (Map.Entry<PossibleNames, Boolean> entry : nameCategories.entrySet())
            editor.putBoolean(entry.getKey().name(), entry.getValue());
        editor.apply();
    }
}
