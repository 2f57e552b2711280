/*
 * Drives MainActivity the way a user does. start() builds the activity and keeps it in the field
 * the other helpers read, so it must run first. Each click drains the main looper afterwards, so
 * dialogs and list updates are in place before the next step. The dialog helpers always act on the
 * most recently shown dialog. State is checked either through the activity's private CardManager
 * or through SharedPreferences.
 */
package de.oblalin.tuttocounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity and works it the way a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class TuttoTestBase {
    protected MainActivity activity;

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected CardManager cardManager() {
        // Reads the activity's private field by name, so renaming that field breaks every test
        // that uses this helper.
        return ReflectionHelpers.getField(activity, "cardManager");
    }

    protected List<CardItem> cards() {
        return cardManager().getCardItems();
    }

    protected CardItem addPlayer() {
        menu(R.id.action_add_player);
        // Assumes the menu action appends the new card at the end. If the list is still empty
        // after the click, get(-1) throws.
        return cards().get(cards().size() - 1);
    }

    /** Sets a score the way the points dialogs store one: update, snapshot, save. */
    protected void score(CardItem card, int number) {
        cardManager().updateCardNumber(card.getIndex(), number);
        cardManager().addHistorySnapshot();
        cardManager().saveCards();
    }

    protected View cardView(int position) {
        // Idles first so the RecyclerView has bound the holder. A position that is not laid out
        // gives a null holder and an exception here.
        idle();
        RecyclerView list = activity.findViewById(R.id.card_recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a card and confirms its points dialog in the given mode (0 free, 1 ±1000, 2 street). */
    protected void tapCardAndConfirm(int position, int mode) {
        // find reads the dialog this tap opens, so the tap must come before the slider and button
        // lookups.
        click(cardView(position));
        ((Slider) find(R.id.mode_slider)).setValue(mode);
        click(find(R.id.confirm_button));
    }

    protected List<CardItem> storedCards() {
        // Reads the stored JSON under the CardData file and the cards key. With nothing stored,
        // the default "[]" gives an empty list.
        String json = activity.getSharedPreferences("CardData", Context.MODE_PRIVATE).getString("cards", "[]");
        return new Gson().fromJson(json, new TypeToken<List<CardItem>>() { }.getType());
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static <T extends View> T find(int id) {
        return dialog().findViewById(id);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Clicks the latest dialog's positive button. */
    protected static void confirm() {
        click(find(android.R.id.button1));
    }

    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks the tree depth first, parent before children, and includes the root itself when it
        // matches.
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
