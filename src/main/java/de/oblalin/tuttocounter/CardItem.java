/*
 * A mutable holder for one player's name, score, display colour and list index, where every setter
 * stores its value without any checks.
 */
package de.oblalin.tuttocounter;

/**
 * One player's card. Gson stores it, so the field names are the JSON keys that
 * LastChangesDialog and ProgressChartDialog read: name, number, color.
 */
public class CardItem {
    private String name;
    private int number;
    private int color;
    /**
     * Gson stores index as well; the tests expect it to equal the card's list position after a
     * drag and to stay unique after a deletion.
     */
    private int index;

    public CardItem(String name, int number, int color, int index) {
        this.name = name;
        this.number = number;
        this.color = color;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
