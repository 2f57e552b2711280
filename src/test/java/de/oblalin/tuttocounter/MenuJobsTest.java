/*
 * Robolectric tests that drive MainActivity's menu items through the TuttoTestBase helpers and
 * check what each one shows or stores: the progress chart, the change list, settings, the winner
 * celebration, screenshot sharing, the tutorial, about and quit. Errors are checked through
 * ShadowToast, and stored state through the "settings" and "CardData" preferences.
 */
package de.oblalin.tuttocounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public class MenuJobsTest extends TuttoTestBase {

    /**
     * Opens the progress chart and keys its data sets by label, which is the player name, so two
     * players with the same name would overwrite each other.
     */
    private Map<String, ILineDataSet> chartLines() {
        menu(R.id.show_game_progress);
        Map<String, ILineDataSet> lines = new HashMap<>();
        for (ILineDataSet line : ((LineChart) find(R.id.lineChart)).getData().getDataSets())
            lines.put(line.getLabel(), line);
        return lines;
    }

    @Test
    public void gameProgressDrawsOneLineAPlayerWithAPointASnapshot() {
        start();
        CardItem a = addPlayer(), b = addPlayer();
        score(a, 300);
        score(b, 500);
        Map<String, ILineDataSet> lines = chartLines();
        assertEquals(2, lines.size());
        ILineDataSet lineA = lines.get(a.getName()), lineB = lines.get(b.getName());
        // A snapshot is taken after each addPlayer and each score. So a appears in all four (0, 0,
        // 300, 300), and b joins at the second (0, 0, 500).
        assertEquals(4, lineA.getEntries().size());
        assertEquals(3, lineB.getEntries().size());
        assertEquals(300f, lineA.getEntries().get(3).getY(), 0f);
        assertEquals(500f, lineB.getEntries().get(2).getY(), 0f);
        assertEquals(a.getColor(), lineA.getColor());
        assertEquals(b.getColor(), lineB.getColor());
    }

    @Test
    public void aPlayerWithoutACurrentCardIsDrawnGray() {
        start();
        CardItem a = addPlayer(), b = addPlayer();
        // b stays in the stored snapshots but no longer has a current card, and that is what turns
        // its line gray.
        cardManager().removeCard(b);
        Map<String, ILineDataSet> lines = chartLines();
        assertEquals(Color.GRAY, lines.get(b.getName()).getColor());
        assertEquals(a.getColor(), lines.get(a.getName()).getColor());
    }

    @Test
    public void malformedStoredJsonShowsTheErrorToasts() {
        start();
        // commit() writes the broken JSON synchronously, so both dialogs read it straight away.
        activity.getSharedPreferences("CardData", Context.MODE_PRIVATE).edit().putString("cardHistory", "{").commit();
        menu(R.id.show_game_progress);
        assertEquals(activity.getString(R.string.error_loading_history), ShadowToast.getTextOfLatestToast());
        menu(R.id.action_history);
        assertEquals(activity.getString(R.string.error_loading_changes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastChangesListsEachChangeNewestFirstInGreenAndRed() {
        start();
        CardItem a = addPlayer();
        addPlayer();
        // score sets a total, so going to 1150 and then to 150 gives changes of +1150 and -1000.
        // The two addPlayer snapshots change no score and add no rows.
        score(a, 1150);
        score(a, 150);
        menu(R.id.action_history);
        LinearLayout rows = find(R.id.changeListContainer);
        assertEquals(2, rows.getChildCount());
        TextView newest = rows.getChildAt(0).findViewById(R.id.changeAmount);
        TextView oldest = rows.getChildAt(1).findViewById(R.id.changeAmount);
        assertEquals(Arrays.asList("-1000", 0xFFFF0000, "+1150", 0xFF00FF00), Arrays.asList(newest.getText().toString(),
                newest.getCurrentTextColor(), oldest.getText().toString(), oldest.getCurrentTextColor()));
        assertEquals(a.getName(), ((TextView) rows.getChildAt(0).findViewById(R.id.cardName)).getText().toString());
        assertEquals(a.getColor(), ((ColorDrawable) rows.getChildAt(0).findViewById(R.id.colorStrip).getBackground()).getColor());
    }

    private boolean screenKeptOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void settingsKeepTheScreenOnAndSwitchToTheArcKnob() {
        start();
        menu(R.id.settings);
        click(find(R.id.switchDisplayAlwaysOn));
        assertTrue(screenKeptOn());
        // start() recreates the activity, so the flag must now come from the stored setting.
        start();
        assertTrue(screenKeptOn());
        menu(R.id.settings);
        click(find(R.id.switchDisplayAlwaysOn));
        assertFalse(screenKeptOn());

        // With legacy input on, tapping a card opens the arc knob dialog instead of the slider.
        click(find(R.id.switchLegacyInput));
        addPlayer();
        click(cardView(0));
        assertTrue(find(R.id.arcSeekBar) instanceof LockableArcSeekBar);
    }

    private void setWinningValue(String value) {
        menu(R.id.settings);
        click(find(R.id.setWinningValueButton));
        // The first EditText in the winning value dialog takes the new value.
        all(dialog().getWindow().getDecorView(), EditText.class).get(0).setText(value);
        confirm();
    }

    @Test
    public void winningValueIsStoredAndMovesTheWinnerButton() {
        start();
        score(addPlayer(), 500);
        View win = activity.findViewById(R.id.winningButton);
        assertEquals(View.GONE, win.getVisibility());
        // The button shows once a score reaches the value, and 500 against 500 is enough.
        setWinningValue("500");
        assertEquals(500, new TuttoSettings(activity).getWinningValue());
        assertEquals(View.VISIBLE, win.getVisibility());

        // An empty entry is rejected with a toast, and the stored 500 is kept.
        setWinningValue("");
        assertEquals(activity.getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());
        assertEquals(500, new TuttoSettings(activity).getWinningValue());
    }

    @Test
    public void nameCategoriesFeedTheNextNamesAndCancelStoresNothing() {
        start();
        menu(R.id.settings);
        click(find(R.id.setPossibleNamesButton));
        // Turning off six of the seven categories leaves sports as the only name source.
        for (int chip : new int[]{R.id.animalChip, R.id.fruitsChip, R.id.vegetablesChip, R.id.citiesChip,
                R.id.countriesChip, R.id.carsChip})
            click(find(chip));
        confirm();
        List<String> sports = Arrays.asList(activity.getResources().getStringArray(R.array.sports));
        assertTrue(sports.contains(addPlayer().getName()));

        menu(R.id.settings);
        click(find(R.id.setPossibleNamesButton));
        click(find(R.id.sportsChip));
        // button2 is the negative button, so this toggle is dropped. SPORTS was stored as true by
        // the earlier confirm, which writes every category.
        click(find(android.R.id.button2));
        assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("SPORTS", false));
    }

    @Test
    public void nameChipsShowAndStoreTheCategoryState() {
        start();
        menu(R.id.settings);
        click(find(R.id.setPossibleNamesButton));
        Chip animals = find(R.id.animalChip);
        assertTrue(animals.isChecked());
        click(animals);
        assertFalse(animals.isChecked());
        // An unchecked chip takes my_negative_color as its background.
        assertEquals(ContextCompat.getColor(activity, R.color.my_negative_color), animals.getChipBackgroundColor().getDefaultColor());
        confirm();
        assertFalse(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("ANIMALS", true));

        menu(R.id.settings);
        click(find(R.id.setPossibleNamesButton));
        assertFalse(((Chip) find(R.id.animalChip)).isChecked());
        for (int chip : new int[]{R.id.fruitsChip, R.id.vegetablesChip, R.id.citiesChip, R.id.countriesChip,
                R.id.carsChip, R.id.sportsChip})
            assertTrue(((Chip) find(chip)).isChecked());

        // Cancel drops a toggle, so the next dialog shows the stored state again.
        click(find(R.id.fruitsChip));
        click(dialog().findViewById(android.R.id.button2));
        menu(R.id.settings);
        click(find(R.id.setPossibleNamesButton));
        assertTrue(((Chip) find(R.id.fruitsChip)).isChecked());
    }

    @Test
    public void winnerButtonCelebratesNamesTheWinnersAndStartsANewGame() {
        start();
        CardItem a = addPlayer(), b = addPlayer();
        // Both players tie at 6000, so both names must appear and the score text must hold 6000.
        score(a, 6000);
        score(b, 6000);
        View win = activity.findViewById(R.id.winningButton);
        assertEquals(View.VISIBLE, win.getVisibility());
        click(win);
        assertTrue(((KonfettiView) activity.findViewById(R.id.konfettiView)).isActive());
        String names = ((TextView) find(R.id.winnerNameText)).getText().toString();
        assertTrue(names.contains(a.getName()) && names.contains(b.getName()));
        assertTrue(((TextView) find(R.id.winnerScoreText)).getText().toString().contains("6000"));

        click(find(R.id.newGameButton));
        // The new game button asks for confirmation before every score goes back to 0.
        confirm();
        assertEquals(Arrays.asList(0, 0), Arrays.asList(a.getNumber(), b.getNumber()));
    }

    /**
     * Gives the number of parties the celebration builds for a type. Types 1 and 3 both give one,
     * so only these counts can be told apart, not the types themselves.
     */
    private static int parties(int celebrationType) {
        return celebrationType == 2 ? 2 : celebrationType == 4 ? 4 : 1;
    }

    @Test
    public void theCelebrationPickedOnAWinnerUpdateIsTheOneTheButtonStarts() {
        start();
        int pickedOnCreate = activity.celebration_type;
        CardItem a = addPlayer();
        // Scores the winner again, up to 200 times, until the re-picked type yields a different
        // party count from the one at start.
        for (int i = 0; i < 200 && parties(activity.celebration_type) == parties(pickedOnCreate); i++)
            score(a, 6000 + i);
        assertTrue(parties(activity.celebration_type) != parties(pickedOnCreate));
        click(activity.findViewById(R.id.winningButton));
        KonfettiView konfetti = activity.findViewById(R.id.konfettiView);
        // The active systems must match the latest type, which proves the button was prepared
        // again after the update.
        assertEquals(parties(activity.celebration_type), konfetti.getActiveSystems().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareScoresSendsAScreenshotThroughTheFileProvider() {
        start();
        addPlayer();
        menu(R.id.action_share_scores);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI's last segment is the file name inside the cache's screenshots folder.
        File png = new File(activity.getCacheDir(), "screenshots/" + uri.getLastPathSegment());
        assertTrue(png.length() > 0);
    }

    @Test
    public void tutorialRunsToTheEndAndRemovesItsTemporaryCard() {
        start();
        menu(R.id.help);
        // With no players, the tutorial adds a temporary card so the card steps have something to
        // point at.
        assertEquals(1, cards().size());
        // Each of the five steps must show its title before OK moves on to the next.
        for (int title : new int[]{R.string.add_player, R.string.menu, R.string.players, R.string.edit_player, R.string.win_button}) {
            assertTrue(all(dialog().getWindow().getDecorView(), TextView.class).stream()
                    .anyMatch(view -> view.getText().toString().equals(activity.getString(title))));
            confirm();
        }
        // After the last step the temporary card is gone and no dialog is left showing.
        assertTrue(cards().isEmpty());
        assertFalse(dialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.winningButton).getVisibility());
    }

    @Test
    public void aboutShowsTheAboutText() {
        start();
        menu(R.id.about);
        assertEquals(activity.getString(R.string.about_text), ((TextView) find(R.id.about_text)).getText().toString());
    }

    @Test
    public void quitFinishesTheActivity() {
        start();
        menu(R.id.quit_app);
        assertTrue(activity.isFinishing());
    }
}
