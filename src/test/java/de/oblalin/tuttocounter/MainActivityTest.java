/*
 * Starts the activity fresh, then restarts it after adding and scoring a player, to check that the
 * card list and winner button are rebuilt from storage.
 */
package de.oblalin.tuttocounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class MainActivityTest extends TuttoTestBase {

    @Test
    public void startsWithToolbarAndCardListAndStoredCardsComeBack() {
        start();
        assertNotNull(activity.getSupportActionBar());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.winningButton).getVisibility());
        CardItem card = addPlayer();
        score(card, 6000);

        start();
        assertEquals(1, cards().size());
        assertEquals(card.getName(), ((TextView) cardView(0).findViewById(R.id.card_name)).getText().toString());
        // 6000 reaches the default winning value, so the restored state must show the winner
        // button again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.winningButton).getVisibility());
    }
}
