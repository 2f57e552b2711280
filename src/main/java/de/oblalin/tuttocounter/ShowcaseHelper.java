/*
 * Runs a chain of AlertDialogs for steps 0 to 4, where each OK button builds the next step and
 * cancelling any step ends the chain early. Every dialog is pinned to the top of the window and
 * pushed down to sit just under its target view. The end action runs once, after step 4 or on
 * cancel. It first runs cleanup when the caller created a temporary card, then runs onFinish.
 */
package de.oblalin.tuttocounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The tutorial: one dialog a step, placed just below the control it explains (the add-player
 * action, the overflow menu, the first card, its edit icon and the winner button).
 */
public class ShowcaseHelper {

    public static void showFullTutorial(Activity activity, RecyclerView recyclerView, Toolbar toolbar,
                                        boolean tempCardCreated, Runnable cleanup, Runnable onFinish) {
        showStep(activity, recyclerView, toolbar, 0, () -> {
            if (tempCardCreated)
                cleanup.run();
            onFinish.run();
        });
    }

    private static void showStep(Activity activity, RecyclerView recyclerView, Toolbar toolbar, int step, Runnable end) {
        // With no cards shown yet, the whole list stands in as the target for the card steps.
        View card = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : recyclerView;
        View target;
        int title;
        int description;
        switch (step) {
            case 0:
                View addPlayer = toolbar.findViewById(R.id.action_add_player);
                // findViewById returns null when the item is not shown as an action view, so the
                // toolbar is used instead.
                target = addPlayer != null ? addPlayer : toolbar;
                title = R.string.add_player;
                description = R.string.here_you_can_add_new_players;
                break;
            case 1:
                target = toolbar;
                title = R.string.menu;
                description = R.string.here_you_can_start_a_new_game;
                break;
            case 2:
                target = card;
                title = R.string.players;
                description = R.string.these_are_the_players;
                break;
            case 3:
                View editIcon = card.findViewById(R.id.card_edit_icon);
                target = editIcon != null ? editIcon : card;
                title = R.string.edit_player;
                description = R.string.here_you_can_edit;
                break;
            case 4:
                target = activity.findViewById(R.id.winningButton);
                title = R.string.win_button;
                description = R.string.if_you_have_a_winner;
                break;
            // Step 5 is reached after the last OK, and it ends the tutorial.
            default:
                end.run();
                return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.RoundedAlertDialogTheme)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(R.string.ok, (d, which) -> showStep(activity, recyclerView, toolbar, step + 1, end))
                .setOnCancelListener(d -> end.run())
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            // Gravity.TOP makes y an offset from the window's top. A target at y 120 with height
            // 56 therefore puts the dialog's top at 176, just below it.
            params.y = location[1] + target.getHeight();
            window.setAttributes(params);
        }
        dialog.show();
    }
}
