/*
 * Holds the player cards and a list of snapshots of them, both stored as Gson JSON in the
 * "CardData" preferences under "cards" and "cardHistory". Score changes refresh the leader names
 * in the action bar title and the visibility of MainActivity's winner button. Callers change
 * numbers through updateCardNumber and then call addHistorySnapshot and saveCards, since that
 * method does not persist. Undo drops the newest snapshot and restores the one before it. Swap and
 * remove reset each card's index to its list position, and cards are found by that index.
 */
package de.oblalin.tuttocounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CardManager {

    private final MainActivity activity;
    private final FloatingActionButton winnerButton;
    private final ActionBar toolbar;
    private List<CardItem> cardItems;
    private List<CardHistoryItem> cardHistory;
    private final SharedPreferences sharedPreferences;
    private final TuttoSettings tuttoSettings;

    /**
     * The context is cast to MainActivity, and the winner button and action bar are looked up
     * here, so both must exist when this runs. Saved cards and history replace the empty lists
     * only when present.
     */
    public CardManager(Context context, TuttoSettings tuttoSettings) {
        this.activity = (MainActivity) context;
        this.winnerButton = activity.findViewById(R.id.winningButton);
        this.toolbar = activity.getSupportActionBar();
        this.sharedPreferences = context.getSharedPreferences("CardData", Context.MODE_PRIVATE);
        cardItems = new ArrayList<>();
        cardHistory = new ArrayList<>();
        this.tuttoSettings = tuttoSettings;
        loadCards();
        loadHistory();
    }

    /**
     * The whole list is written on every call, and apply() stores it in the background.
     */
    public void saveCards() {
        Gson gson = new Gson();
        String json = gson.toJson(cardItems);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cards", json);
        editor.apply();
    }

    private void saveHistory() {
        Gson gson = new Gson();
        String json = gson.toJson(cardHistory);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cardHistory", json);
        editor.apply();
    }

    public void loadCards() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString("cards", null);
        if (json != null) {
            Type type = new TypeToken<List<CardItem>>(){}.getType();
            cardItems = gson.fromJson(json, type);
        }
    }

    private void loadHistory() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString("cardHistory", null);
        if (json != null) {
            Type type = new TypeToken<List<CardHistoryItem>>(){}.getType();
            cardHistory = gson.fromJson(json, type);
        }
    }

    public void addNewCard(CardItem newCard) {
        cardItems.add(newCard);

        addHistorySnapshot();
        saveCards();
    }

    /**
     * A negative index is ignored. Every card with a matching index is updated, and the winner
     * button and title refresh even if none matched.
     */
    public void updateCardNumber(int index, int newNumber) {
        if (index < 0)
            return;

        for (CardItem card : cardItems) {
            if (card.getIndex() == index) {
                card.setNumber(newNumber);
            }
        }
        adaptWinnerButton();
        adaptLeaderNameOnToolbar();
    }

    /**
     * Every card tied at the top score is listed, each followed by a space, so ties show as
     * several names; an empty list gives an empty title.
     */
    private void adaptLeaderNameOnToolbar() {
        int highestNumber = Integer.MIN_VALUE;
        for (CardItem card : cardItems)
            if (highestNumber < card.getNumber())
                highestNumber = card.getNumber();

        String leaderNames = "";
        for(CardItem card : cardItems)
            if(highestNumber == card.getNumber())
                leaderNames = leaderNames.concat(card.getName()).concat(" ");

        toolbar.setTitle(leaderNames);
    }

    public void adaptWinnerButton() {
        // Each time a winner exists, a new celebration type from 1 to 4 is drawn before
        // MainActivity prepares the button.
        if(isWinnerAvailable()) {
            Random r = new Random();
            activity.celebration_type = r.nextInt(4) + 1;
            activity.prepareWinButton();
            winnerButton.setVisibility(View.VISIBLE);
            winnerButton.setClickable(true);
            winnerButton.setFocusable(true);
        }
        else
        {
            winnerButton.setVisibility(View.GONE);
            winnerButton.setClickable(false);
            winnerButton.setFocusable(false);
        }
    }

    /**
     * Each card is copied so later setNumber calls on the live cards do not change stored
     * snapshots; the snapshot is stamped with the current time in milliseconds and saved at once.
     */
    public void addHistorySnapshot() {
        List<CardItem> playerCardCopies = new ArrayList<>();
        for (CardItem playerCard : cardItems)
            playerCardCopies.add(new CardItem(playerCard.getName(), playerCard.getNumber(), playerCard.getColor(), playerCard.getIndex()));
        CardHistoryItem cardHistoryItem = new CardHistoryItem(playerCardCopies, System.currentTimeMillis());
        cardHistory.add(cardHistoryItem);
        saveHistory();
    }

    public List<CardHistoryItem> getCardHistory() {
        return cardHistory;
    }

    /**
     * deleteHistory leaves one snapshot of the list that was just cleared, so undo finds nothing
     * older.
     */
    public void deleteAllCards() {
        cardItems.clear();
        deleteHistory();
        saveCards();
    }

    public List<CardItem> getCardItems() {
        return cardItems;
    }

    /**
     * An out-of-range index is ignored. The snapshot's cards are copied, and nothing is saved,
     * redrawn or removed from history here; undoLast does those steps.
     */
    public void revertToHistoryVersion(int index) {
        if (index >= 0 && index < cardHistory.size()) {
            CardHistoryItem history = cardHistory.get(index);
            // copy the cards so later changes don't alter the stored snapshot
            cardItems = new ArrayList<>();
            for (CardItem card : history.getCardItems())
                cardItems.add(new CardItem(card.getName(), card.getNumber(), card.getColor(), card.getIndex()));
        }
    }

    /**
     * The newest snapshot mirrors the current state, so at least two are needed. With snapshots A,
     * B and C, B is restored and history becomes A and B.
     */
    public void undoLast() {
        if (cardHistory.size() < 2)
            return;

        revertToHistoryVersion(cardHistory.size()-2);
        cardHistory.remove(cardHistory.size()-1);
        saveHistory();

        saveCards();
        adaptWinnerButton();
        adaptLeaderNameOnToolbar();
    }

    /**
     * Equals the card count. removeCard renumbers the remaining cards, so this index is free.
     */
    public int getNextIndex() {
        return cardItems.size();
    }

    /**
     * History restarts with a single snapshot of the current cards, which keeps undo from going
     * further back.
     */
    public void deleteHistory() {
        cardHistory = new ArrayList<>();
        addHistorySnapshot();
    }

    /**
     * Example: swapping 0 and 2 in [A, B, C] gives [C, B, A], then indexes 0, 1 and 2, so each
     * index again equals the card's position.
     */
    public void swapCards(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= cardItems.size() || toPosition >= cardItems.size()) {
            return; // invalid position
        }

        CardItem temp = cardItems.get(fromPosition);
        cardItems.set(fromPosition, cardItems.get(toPosition));
        cardItems.set(toPosition, temp);

        for (int i = 0; i < cardItems.size(); i++) {
            cardItems.get(i).setIndex(i);
        }
        addHistorySnapshot();
        saveCards();
    }

    /**
     * Only the first card with a matching index is removed, and the rest are renumbered to their
     * list positions. A snapshot is recorded even if none matched.
     */
    public void removeCard(CardItem cardToRemove) {
        Iterator<CardItem> iter = cardItems.iterator();
        while (iter.hasNext()) {
            CardItem item = iter.next();
            if (item.getIndex() == cardToRemove.getIndex()) {
                iter.remove();
                break;
            }
        }
        for (int i = 0; i < cardItems.size(); i++) {
            cardItems.get(i).setIndex(i);
        }
        addHistorySnapshot();
        saveCards();
    }

    /**
     * True as soon as any card reaches the winning value, with equality counting; an empty list
     * gives false.
     */
    public boolean isWinnerAvailable() {
        boolean winnerAvailable = false;
        if (!cardItems.isEmpty()) {
            for (CardItem card : cardItems) {
                if (card.getNumber() >= tuttoSettings.getWinningValue()) {
                    winnerAvailable = true;
                    break;
                }
            }
        }
        return winnerAvailable;
    }

    /**
     * Returns every card tied at the highest score among those at or above the threshold. Example
     * with a winning value of 10000: scores 10500, 10500 and 9000 give two winners, and if no one
     * reaches 10000 the list is empty.
     */
    public List<CardItem> getWinners() {
        List<CardItem> winners = new ArrayList<>();
        if (!cardItems.isEmpty()) {
            int winningValue = tuttoSettings.getWinningValue();
            int maxIntAboveThreshold = Integer.MIN_VALUE;

            for (CardItem card : cardItems) {
                int num = card.getNumber();
                if (num >= winningValue && num > maxIntAboveThreshold) {
                    maxIntAboveThreshold = num;
                }
            }

            if (maxIntAboveThreshold >= winningValue) {
                for (CardItem card : cardItems) {
                    if (card.getNumber() == maxIntAboveThreshold) {
                        winners.add(card);
                    }
                }
            }
        }
        return winners;
    }

}
