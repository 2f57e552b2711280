/*
 * An immutable pair of a card list and the time the snapshot was taken; the constructor keeps the
 * list reference it is given and getCardItems returns that same list.
 */
package de.oblalin.tuttocounter;

import java.util.List;

/**
 * One snapshot of all cards. Gson stores it under the JSON keys cardItems and timestamp.
 */
public class CardHistoryItem {
    private final List<CardItem> cardItems;
    private final long timestamp;

    public CardHistoryItem(List<CardItem> cardItems, long timestamp) {
        this.cardItems = cardItems;
        this.timestamp = timestamp;
    }

    public List<CardItem> getCardItems() {
        return cardItems;
    }
}
