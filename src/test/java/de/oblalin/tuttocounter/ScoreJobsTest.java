/*
 * Robolectric tests for everything that changes a score or a player: adding, the slider, arc knob
 * and number picker dialogs, the ±1000 mode, editing, deleting, dragging, undo, new game and
 * delete all. Each test checks the CardItem objects, what the list shows and the stored cards.
 * Where it matters, a test also checks the number of history snapshots.
 */
package de.oblalin.tuttocounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScoreJobsTest extends TuttoTestBase {

    /**
     * Takes a fresh ColorManager's first ten colours. The last test shows they are all distinct
     * and that an eleventh card repeats one of them.
     */
    private static Set<Integer> allColors() {
        ColorManager colorManager = new ColorManager();
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < 10; i++)
            colors.add(colorManager.getNextColor());
        return colors;
    }

    private List<String> names(int array) {
        return Arrays.asList(activity.getResources().getStringArray(array));
    }

    @Test
    public void addPlayerMakesACardWithANameAColourAndZero() {
        start();
        // A new card takes a name from one of the seven category arrays, a palette colour and 0
        // points, and is stored at once.
        CardItem card = addPlayer();
        boolean known = false;
        for (int array : new int[]{R.array.animals, R.array.fruits, R.array.vegetables, R.array.cars,
                R.array.cities, R.array.countries, R.array.sports})
            known |= names(array).contains(card.getName());
        assertTrue(known);
        assertTrue(allColors().contains(card.getColor()));
        assertEquals("0", ((TextView) cardView(0).findViewById(R.id.card_number)).getText().toString());
        assertEquals(card.getName(), storedCards().get(0).getName());
    }

    @Test
    public void sliderDialogAddsPointsSavesSnapshotsAndNamesTheLeader() {
        start();
        CardItem card = addPlayer();
        addPlayer();
        click(cardView(0));
        Slider knob = find(R.id.custom_knob);
        // The knob opens at 350, and one plus step adds 50, giving 400.
        assertEquals(350f, knob.getValue(), 0f);
        click(find(R.id.plus_button));
        click(find(R.id.confirm_button));

        assertEquals(400, card.getNumber());
        assertEquals(400, storedCards().get(0).getNumber());
        // Two addPlayer snapshots plus one for the score make three.
        assertEquals(3, cardManager().getCardHistory().size());
        // The title lists the leader followed by a space.
        assertEquals(card.getName() + " ", activity.getSupportActionBar().getTitle().toString());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void knobStepsStayInItsRangeAndStreetAddsTwoThousand() {
        start();
        CardItem card = addPlayer();
        click(cardView(0));
        Slider knob = find(R.id.custom_knob);
        View plus = find(R.id.plus_button);
        View minus = find(R.id.minus_button);
        // At either end, the matching button leaves the value unchanged and is disabled.
        knob.setValue(knob.getValueTo());
        click(plus);
        assertEquals(knob.getValueTo(), knob.getValue(), 0f);
        assertFalse(plus.isEnabled());
        knob.setValue(knob.getValueFrom());
        click(minus);
        assertEquals(knob.getValueFrom(), knob.getValue(), 0f);
        assertFalse(minus.isEnabled());

        ((Slider) find(R.id.mode_slider)).setValue(2);
        assertFalse(knob.isEnabled());
        click(find(R.id.confirm_button));
        assertEquals(2000, card.getNumber());
    }

    @Test
    public void plusMinus1000TakesThePointsFromEveryOtherLeaderNeverBelowZero() {
        start();
        CardItem a = addPlayer(), b = addPlayer(), c = addPlayer();
        score(a, 3000);
        score(b, 3000);
        score(c, 500);
        // With 1 as the second argument, c at 500 gains 1000, and each other leader (a and b, both
        // at 3000) loses 1000.
        tapCardAndConfirm(2, 1);
        assertEquals(Arrays.asList(2000, 2000, 1500), Arrays.asList(a.getNumber(), b.getNumber(), c.getNumber()));

        score(b, 600);
        score(c, 2500); // c alone leads: nobody else loses anything
        tapCardAndConfirm(2, 1);
        assertEquals(Arrays.asList(2000, 600, 3500), Arrays.asList(a.getNumber(), b.getNumber(), c.getNumber()));

        score(c, 0);
        score(a, 600);
        tapCardAndConfirm(1, 1); // a and b tie at 600, b plays: a floors at 0
        assertEquals(Arrays.asList(0, 1600, 0), Arrays.asList(a.getNumber(), b.getNumber(), c.getNumber()));
    }

    @Test
    public void arcKnobDialogSnapsTo50AndAddsThePoints() {
        start();
        CardItem card = addPlayer();
        // commit() stores legacy_input before the card is tapped, so the arc dialog opens.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("legacy_input", true).commit();
        click(cardView(0));
        LockableArcSeekBar arc = find(R.id.arcSeekBar);
        assertEquals(350, arc.getProgress());

        // Touch the arc (135° start, 270° sweep, max 2000) where it means 1010 points.
        double angle = Math.toRadians(135 + 1010 / 2000.0 * 270);
        arc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (float) (arc.getWidth() / 2.0 + 50 * Math.cos(angle)), (float) (arc.getHeight() / 2.0 + 50 * Math.sin(angle)), 0));
        // The touch maps to 1010, which the knob snaps to the nearest multiple of 50, giving 1000.
        assertEquals(1000, arc.getProgress());
        click(find(R.id.confirm_button));
        assertEquals(1000, card.getNumber());
        assertEquals(1000, storedCards().get(0).getNumber());
    }

    @Test
    public void numberPickerDialogAddsTheValueInStepsOf50() {
        start();
        CardItem card = addPlayer();
        int[] updates = {0};
        AddPointsDialog.showEditDialogWithNumberPicker(activity, card, null, cardManager(), () -> updates[0]++);
        NumberPicker picker = find(R.id.number_picker);
        // 40 steps of 50 cover 0 to 2000, so picker value 3 means 150.
        assertEquals(40, picker.getMaxValue());
        // The picker's own path for a user's change, which notifies its listener.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, 3), ClassParameter.from(boolean.class, true));
        click(find(R.id.confirm_button));
        assertEquals(150, card.getNumber());
        assertEquals(150, storedCards().get(0).getNumber());
        // The update callback runs exactly once, on confirm.
        assertEquals(1, updates[0]);
    }

    /**
     * The parent of the first EditText is the form. Child 0 is the name, child 1 is the value,
     * child 3 opens the colour picker and child 4 deletes the player.
     */
    private ViewGroup openEditForm(int position) {
        click(cardView(position).findViewById(R.id.card_edit_icon));
        return (ViewGroup) all(dialog().getWindow().getDecorView(), EditText.class).get(0).getParent();
    }

    @Test
    public void editDialogSavesNameColourAndValue() {
        start();
        CardItem card = addPlayer();
        ViewGroup form = openEditForm(0);
        Dialog edit = dialog();
        ((EditText) form.getChildAt(0)).setText("Zed");
        click(form.getChildAt(2));
        ((EditText) form.getChildAt(1)).setText("1234");
        click(form.getChildAt(3));
        int picked = all(dialog().getWindow().getDecorView(), ColorPickerView.class).get(0).getColor();
        confirm();
        // The picker is closed first. button1 is the edit dialog's positive button, which saves
        // all three fields.
        click(edit.findViewById(android.R.id.button1));

        assertEquals(Arrays.asList("Zed", 1234, picked), Arrays.asList(card.getName(), card.getNumber(), card.getColor()));
        assertEquals("Zed", ((TextView) cardView(0).findViewById(R.id.card_name)).getText().toString());
        assertEquals("Zed", storedCards().get(0).getName());
        assertEquals(1234, storedCards().get(0).getNumber());
    }

    @Test
    public void invalidValueInTheEditDialogShowsAToastAndKeepsTheName() {
        start();
        CardItem card = addPlayer();
        ViewGroup form = openEditForm(0);
        ((EditText) form.getChildAt(0)).setText("Zed");
        click(form.getChildAt(2));
        ((EditText) form.getChildAt(1)).setText("");
        // An empty value shows invalid_value, yet the new name is still saved and the score stays
        // 0.
        confirm();
        assertEquals(activity.getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());
        assertEquals("Zed", card.getName());
        assertEquals(0, card.getNumber());
    }

    @Test
    public void deletingAPlayerRemovesItsCardAndKeepsIndicesUnique() {
        start();
        CardItem a = addPlayer(), b = addPlayer(), c = addPlayer();
        ViewGroup form = openEditForm(1);
        Dialog edit = dialog();
        click(form.getChildAt(4));
        confirm();
        assertEquals(Arrays.asList(a, c), cards());
        assertEquals(2, storedCards().size());
        // Three addPlayer snapshots and one for the deletion make four.
        assertEquals(4, cardManager().getCardHistory().size());
        assertFalse(edit.isShowing());

        // A new card must not share its index with c, or points would go to both.
        CardItem d = addPlayer();
        tapCardAndConfirm(2, 0);
        // Only d, at position 2, gets the default 350.
        assertEquals(Arrays.asList(0, 0, 350), Arrays.asList(a.getNumber(), c.getNumber(), d.getNumber()));
    }

    @Test
    public void draggingACardSwapsAndRenumbersTheCards() throws Exception {
        start();
        CardItem a = addPlayer(), b = addPlayer();
        RecyclerView list = activity.findViewById(R.id.card_recycler_view);
        // cardView(0) is called first so the list has bound view holders for the move below.
        cardView(0);
        // The ItemTouchHelper is the list's first item decoration, and its private mCallback is
        // read by reflection to call onMove directly.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(b, a), cards());
        // The move swaps the cards, renumbers their indices to the new positions and stores the
        // new order.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(b.getIndex(), a.getIndex()));
        assertEquals(b.getName(), storedCards().get(0).getName());
    }

    @Test
    public void undoNeedsTwoSnapshotsAndRestoresTheOneBeforeTheLast() {
        start();
        addPlayer();
        // With only one snapshot, undo changes nothing.
        menu(R.id.undo);
        assertEquals(1, cards().size());
        tapCardAndConfirm(0, 0);
        assertEquals(350, cards().get(0).getNumber());
        // Undo restores the snapshot before the last one, here the one where the card still had 0.
        menu(R.id.undo);
        assertEquals(0, cards().get(0).getNumber());
        assertEquals(0, storedCards().get(0).getNumber());
        assertEquals("0", ((TextView) cardView(0).findViewById(R.id.card_number)).getText().toString());
    }

    @Test
    public void newGameSetsEveryScoreToZeroAndClearsTheHistory() {
        start();
        CardItem a = addPlayer();
        score(a, 500);
        menu(R.id.new_game);
        confirm();
        assertEquals(0, a.getNumber());
        assertEquals(0, storedCards().get(0).getNumber());
        // A new game leaves a single snapshot, holding the zeroed scores.
        assertEquals(1, cardManager().getCardHistory().size());
    }

    @Test
    public void deleteAllPlayersLeavesNoCardsAndNoHistory() {
        start();
        addPlayer();
        addPlayer();
        menu(R.id.delete_playernames);
        confirm();
        assertTrue(cards().isEmpty());
        assertTrue(storedCards().isEmpty());
        assertEquals(1, cardManager().getCardHistory().size());
        // Delete all leaves one snapshot with an empty card list.
        assertTrue(cardManager().getCardHistory().get(0).getCardItems().isEmpty());
    }

    @Test
    public void titleNamesTheLeadersAndTheWinnerButtonShowsFromTheWinningValue() {
        start();
        CardItem a = addPlayer(), b = addPlayer(), c = addPlayer();
        score(a, 500);
        score(b, 500);
        score(c, 100);
        // Every leader tied at the top is listed in card order, each followed by a space.
        assertEquals(a.getName() + " " + b.getName() + " ", activity.getSupportActionBar().getTitle().toString());
        View win = activity.findViewById(R.id.winningButton);
        // 5999 stays below the default winning value, and 6000 reaches it.
        score(c, 5999);
        assertEquals(View.GONE, win.getVisibility());
        score(c, 6000);
        assertEquals(View.VISIBLE, win.getVisibility());
    }

    @Test
    public void namesAndColoursRepeatOnlyOnceAllAreUsed() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        // Only ANIMALS is enabled, so every name comes from the animals array.
        for (TuttoSettings.PossibleNames category : TuttoSettings.PossibleNames.values())
            settings.putBoolean(category.name(), category == TuttoSettings.PossibleNames.ANIMALS);
        settings.commit();
        start();
        Set<String> names = new HashSet<>();
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            CardItem card = addPlayer();
            names.add(card.getName());
            colors.add(card.getColor());
        }
        // Ten players use every animal name and every colour once, and the eleventh must reuse
        // both.
        assertEquals(new HashSet<>(names(R.array.animals)), names);
        assertEquals(allColors(), colors);
        CardItem eleventh = addPlayer();
        assertTrue(names.contains(eleventh.getName()));
        assertTrue(colors.contains(eleventh.getColor()));
    }
}
