/*
 * Hands out card colours from ten fixed colours, each at most once per round, then refills with
 * all ten in a new shuffled order.
 */
package de.oblalin.tuttocounter;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ColorManager {

    private final List<Integer> availableColors = new ArrayList<>();

    private final List<Integer> allColors = Arrays.asList(
            Color.parseColor("#303F9F"), // Dunkler Blauton
            Color.parseColor("#3F51B5"), // Mittelfarbener Blauton
            Color.parseColor("#00796B"), // Dunkler Grünton
            Color.parseColor("#673AB7"), // Lila
            Color.parseColor("#388E3C"), // Grüner Farbton
            Color.parseColor("#616161"), // Dunkelgrau
            Color.parseColor("#1E88E5"), // Sanfter Blauton
            Color.parseColor("#8E24AA"), // Dunkles Magenta
            Color.parseColor("#795548"), // Braun
            Color.parseColor("#F57C00")  // Oranger Farbton
    );

    public ColorManager() {
        resetColors();
    }

    /**
     * A pool emptied by earlier calls is refilled first, so the removal below always has an
     * element.
     */
    public int getNextColor() {
        if (availableColors.isEmpty()) {
            resetColors();
        }

        int index = (int) (Math.random() * availableColors.size());
        // remove(int) removes by position and returns the stored Integer, so the colour leaves the
        // pool until the next refill.
        return availableColors.remove(index);
    }

    private void resetColors() {
        availableColors.clear();
        availableColors.addAll(allColors);
        Collections.shuffle(availableColors);
    }
}
