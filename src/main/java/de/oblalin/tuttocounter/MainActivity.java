/*
 * Hosts the scoring screen: a RecyclerView of player cards backed by CardManager, a win button
 * driven by WinningSequence, and an options menu that routes to dialogs and helpers. onCreate
 * builds the managers in dependency order before wiring up the adapter and the win button. After
 * most data changes the code calls refreshCards, which rebinds all rows and then calls
 * cardManager.adaptWinnerButton. Score edits instead animate the visible numbers first and
 * schedule the full refresh 600 ms later, after the 500 ms animations have finished.
 */
package de.oblalin.tuttocounter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Random;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CardAdapter adapter;
    private CardManager cardManager;
    private ColorManager colorManager;
    private NameManager nameManager;
    private WinningSequence winningSequence;
    private TuttoSettings tuttoSettings;
    /**
     * Celebration variant set once in onCreate and passed to WinningSequence in prepareWinButton.
     */
    public int celebration_type;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        colorManager = new ColorManager();
        tuttoSettings = new TuttoSettings(this);
        nameManager = new NameManager(this);
        // TuttoSettings must exist before CardManager, which receives it, and CardManager must
        // exist before the adapter that reads from it.
        cardManager = new CardManager(this, tuttoSettings);
        winningSequence = new WinningSequence();
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardAdapter(this, cardManager);
        recyclerView.setAdapter(adapter);
        // The drag callback reads the adapter field, so it is attached only after the adapter is
        // set.
        enableDragAndDrop();
        EdgeToEdge.enable(this);
        // nextInt(4) returns 0..3, so the type falls in 1..4; for example, a draw of 2 gives type
        // 3.
        celebration_type = new Random().nextInt(4) + 1;
        // Needs celebration_type and cardManager, both assigned above.
        prepareWinButton();
        restoreCards();
        // EdgeToEdge lets content draw under the system bars, so the root view is padded by their
        // insets to keep the cards and toolbar clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The screen-on flag is read once at creation, and both branches set it explicitly so the
        // window matches the stored setting.
        boolean keepOn = tuttoSettings.getDisplayAlwaysOnStatus();

        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    public void prepareWinButton() {
        FloatingActionButton btnWin = findViewById(R.id.winningButton);
        KonfettiView konfettiView = findViewById(R.id.konfettiView);

        // new_game is passed as the callback, so the reset confirmation is what WinningSequence
        // can trigger.
        winningSequence.prepareWinButton(
                btnWin,
                konfettiView,
                celebration_type,
                cardManager,
                this::new_game
        );
    }

    private void enableDragAndDrop() {
        // Drag directions are up and down, and swipe directions are 0, so onSwiped is never
        // reached.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // onMove fires as the dragged row crosses other rows; returning true tells
                // ItemTouchHelper that the adapter has applied the move.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                adapter.moveItem(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Swipe wird nicht benötigt
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Only for a menu whose runtime class is named MenuBuilder, setOptionalIconsVisible(true)
        // is called through reflection so overflow items show their icons. Any failure is logged,
        // and the menu still opens via super.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                Log.e("TuttoError", Objects.requireNonNull(e.getLocalizedMessage()));
            }
        }
        return super.onMenuOpened(featureId, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item id returns true to mark the event consumed; any other id falls through
        // to the superclass.
        if (item.getItemId() == R.id.action_add_player) {
            addNewCard();
            return true;
        } else if (item.getItemId() == R.id.delete_playernames) {
            deleteAllCards();
            return true;
        } else if (item.getItemId() == R.id.quit_app) {
            // Finishes the activity and removes its task from the recent-apps list.
            finishAndRemoveTask();
            return true;
        } else if (item.getItemId() == R.id.undo) {
            undo();
            return true;
        } else if (item.getItemId() == R.id.new_game) {
            new_game();
            return true;
        } else if (item.getItemId() == R.id.show_game_progress) {
            showProgressChartDialog();
            return true;
        } else if (item.getItemId() == R.id.action_history) {
            showLastChangesDialog();
            return true;
        } else if (item.getItemId() == R.id.settings) {
            showSettingsDialog();
            return true;
        } else if (item.getItemId() == R.id.help) {
            startTutorial();
            return true;
        } else if (item.getItemId() == R.id.action_share_scores) {
            // A new ScreenshotSharer is created on each selection.
            ScreenshotSharer screenshotSharer = new ScreenshotSharer(this);
            screenshotSharer.shareScreenshot();
            return true;
        } else if (item.getItemId() == R.id.about) {
            showAboutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startTutorial() {
        // With no cards the tutorial would have nothing to point at, so a temporary card is added,
        // and the flag tells ShowcaseHelper that it was created here.
        boolean tempCardCreated = false;
        if (adapter.getItemCount() == 0) {
            tempCardCreated = true;
            addNewCard();
        }

        ShowcaseHelper.showFullTutorial(
                this,
                recyclerView,
                toolbar,
                tempCardCreated,
                () -> {
                    // This callback clears every card and refreshes; the second callback only
                    // recalculates the win button.
                    cardManager.deleteAllCards();
                    refreshCards();
                },
                () -> cardManager.adaptWinnerButton()
        );
    }

    private void showSettingsDialog() {
        SettingsDialog.show(this, R.drawable.dialog_background);
    }

    private void showLastChangesDialog() {
        LastChangesDialog.show(this, R.drawable.dialog_background);
    }

    private void showProgressChartDialog() {
        ProgressChartDialog.show(this, R.drawable.dialog_background);
    }

    private void showAboutDialog() {
        AboutDialog.show(this, R.drawable.dialog_background);
    }

    public void new_game() {
        ConfirmationDialogHelper confirmationDialogHelper = new ConfirmationDialogHelper(this);
        // Nothing changes until the user confirms. On confirm, every card's number is set to 0
        // while names and colors stay; then the history is deleted and the cards are saved before
        // the screen is refreshed, so the stored state matches what is shown.
        confirmationDialogHelper.show(
                getString(R.string.reallyReset),
                () -> {
                    for (CardItem item : cardManager.getCardItems()) {
                        item.setNumber(0);
                    }
                    cardManager.deleteHistory();
                    cardManager.saveCards();
                    refreshCards();
                },
                R.string.confirm,
                R.string.abortButton,
                R.color.my_positive_color,
                R.color.my_negative_color,
                R.drawable.dialog_background
        );
    }


    /**
     * Full rebind of every row followed by a win-button update, used after changes whose affected
     * rows are not tracked.
     */
    private void refreshCards() {
        refreshAdapter();
        cardManager.adaptWinnerButton();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void undo() {
        // The refresh after undoLast redraws whatever state the undo left in CardManager.
        cardManager.undoLast();
        refreshCards();
    }

    private void restoreCards() {
        // Only redraws the rows and the win button from CardManager's current list.
        refreshCards();
    }

    /**
     * Animiert die Änderung des numerischen Wertes in einer TextView.
     *
     * @param tv        Die TextView zur Anzeige der Zahl.
     * @param newValue  Der Zielwert der Animation.
     * @param onEnd     Ein Callback, der nach Abschluss der Animation ausgeführt wird.
     */
    private void animateScoreChange(TextView tv, int newValue, Runnable onEnd) {
        // The start value is parsed from the text currently shown, so a row showing "12" and
        // animating to 30 counts through the integers in between over 500 ms. Unparsable text
        // skips the animation: the final value is set and onEnd runs at once.
        int currentValue;
        try {
            currentValue = Integer.parseInt(tv.getText().toString());
        } catch (NumberFormatException e) {
            // Fehler beim Parsen, zeige den neuen Wert ohne Animation
            tv.setText(String.valueOf(newValue));
            if (onEnd != null) onEnd.run();
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(currentValue, newValue);
        animator.setDuration(500); // Animationsdauer in ms
        animator.addUpdateListener(animation ->
                tv.setText(String.valueOf(animation.getAnimatedValue())));

        // onEnd is attached only when it is given, and it runs after the last frame.
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onEnd.run();
                }
            });
        }
        animator.start();
    }

    /**
     * Animates only the rows currently on screen, then posts refreshCards on the main looper 600
     * ms later. That is 100 ms after the 500 ms animations end, so the rebind does not cut them
     * off.
     */
    private void animateAllVisibleChanges() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Without a layout manager, or with no visible row, there is nothing to animate, so the
        // full refresh runs immediately.
        if (layoutManager == null) {
            refreshCards();
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            refreshCards();
            return;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            // Positions that are off screen or not yet bound return null and are skipped; the
            // delayed full refresh covers them.
            CardAdapter.CardViewHolder holder = (CardAdapter.CardViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                // Adapter position i is used as the index into getCardItems, so the two orders
                // must match.
                CardItem cardItem = cardManager.getCardItems().get(i);
                int newValue = cardItem.getNumber();

                try {
                    int currentValue = Integer.parseInt(holder.numberView.getText().toString());
                    // Only rows whose shown number differs from the model are animated; rows that
                    // already match are left as they are.
                    if (currentValue != newValue) {
                        animateScoreChange(holder.numberView, newValue, null);
                    }
                } catch (NumberFormatException e) {
                    // Fallback, falls der Text ungültig war
                    holder.numberView.setText(String.valueOf(newValue));
                }
            }
        }

        // Nach der Animation die Liste komplett aktualisieren
        new Handler(Looper.getMainLooper()).postDelayed(this::refreshCards, 600);
    }

    public void showEditDialog(CardItem card, TextView numberView) {
        // animateAllVisibleChanges is the update callback, so point edits animate instead of
        // rebinding at once.
        AddPointsDialog.showEditDialog(this, card, numberView, cardManager, this::animateAllVisibleChanges);
    }

    public void showNameAndColorEditDialog(CardItem card, TextView nameView, CardView cardView) {
        // Name, color and value edits refresh all rows directly, without animation.
        NameAndColorDialog.showNameAndColorEditDialog(this, cardManager, card, nameView, cardView,
                () -> this.refreshCards(), R.drawable.dialog_background);
    }

    private void addNewCard() {
        // Name, color and index come from their managers, and the score starts at 0. Only the last
        // adapter position is notified, and the win button is not updated.
        String newName = nameManager.getNextName();
        int newColor = colorManager.getNextColor();
        int newIndex = cardManager.getNextIndex();
        CardItem newCard = new CardItem(newName, 0, newColor, newIndex);
        cardManager.addNewCard(newCard);
        adapter.notifyItemInserted(cardManager.getCardItems().size() - 1);
    }

    private void deleteAllCards() {
        ConfirmationDialogHelper confirmationDialogHelper = new ConfirmationDialogHelper(this);
        // On confirm, all cards are deleted through CardManager and the screen is refreshed;
        // cancelling leaves them untouched.
        confirmationDialogHelper.show(
                this.getString(R.string.reallydelete),
                () -> {
                    cardManager.deleteAllCards();
                    refreshCards();
                },
                R.string.confirm,
                R.string.abortButton,
                R.color.my_positive_color,
                R.color.my_negative_color,
                R.drawable.dialog_background
        );
    }

    public void setWinningValue() {
        SetWinningValueDialog setWinningValueDialog = new SetWinningValueDialog(this);
        // After confirmation, only the win button is recalculated; the dialog receives
        // tuttoSettings.
        setWinningValueDialog.show(this.getString(R.string.set_value_for_winning_the_game), () -> cardManager.adaptWinnerButton(),
                R.string.confirm, R.string.abortButton, R.color.my_positive_color, R.color.my_negative_color, R.drawable.dialog_background, tuttoSettings);
    }

    public void setPossibleNames() {
        // The callback replaces nameManager with a new instance, so cards added later draw their
        // names from a freshly built NameManager.
        new SetPossibleNamesDialog(this).show(this.getString(R.string.setPossibleNames), () -> nameManager = new NameManager(this),
                R.string.confirm, R.string.abortButton, R.color.my_positive_color, R.color.my_negative_color, R.drawable.dialog_background, tuttoSettings);
    }

    /**
     * Exposes the settings instance created in onCreate to other classes.
     */
    public TuttoSettings getTuttoSettings() {
        return tuttoSettings;
    }
}
