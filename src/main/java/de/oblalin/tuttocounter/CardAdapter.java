/*
 * Shows the players' cards in a RecyclerView, reading them from CardManager's live list at bind
 * time, so its order and size decide the display. Tapping a card opens the points dialog through
 * MainActivity, and tapping the edit icon opens name and colour editing. Drag moves swap the cards
 * in the manager first and then notify the view.
 */
package de.oblalin.tuttocounter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private final CardManager cardManager;
    private final MainActivity activity;

    public CardAdapter(MainActivity activity, CardManager cardManager) {
        this.activity = activity;
        this.cardManager = cardManager;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // The card captured by both click lambdas is the one at this position when bound; a later
        // swap brings a fresh bind only for the positions that were notified.
        CardItem card = cardManager.getCardItems().get(position);
        holder.nameView.setText(card.getName());
        holder.numberView.setText(String.valueOf(card.getNumber()));
        holder.cardView.setCardBackgroundColor(card.getColor());
        holder.cardView.setOnClickListener(v -> {
            activity.showEditDialog(card, holder.numberView);
        });

        holder.editIcon.setOnClickListener(v -> {
            activity.showNameAndColorEditDialog(card, holder.nameView, holder.cardView);
        });
    }

    @Override
    public int getItemCount() {
        return cardManager.getCardItems().size();
    }

    /**
     * The two entries are swapped, not shifted. swapCards also renumbers indexes, records a
     * snapshot and saves, so each drag step is one undo step.
     */
    public void moveItem(int fromPosition, int toPosition) {

        cardManager.swapCards(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameView;
        TextView numberView;
        ImageView editIcon;

        CardViewHolder(View itemView) {
            super(itemView);
            // The root view of item_card is cast to CardView, so the layout's root has to be a
            // CardView.
            cardView = (CardView) itemView;
            nameView = itemView.findViewById(R.id.card_name);
            numberView = itemView.findViewById(R.id.card_number);
            editIcon = itemView.findViewById(R.id.card_edit_icon);
        }
    }
}
