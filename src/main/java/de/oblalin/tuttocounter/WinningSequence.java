/*
 * Wires the winner button so that each click starts the konfetti parties for the celebration type
 * fixed when the button was prepared, then opens dialog_winner listing the current winners. The
 * dialog's close button only dismisses it, while its new-game button dismisses it and then runs
 * the caller's action. A changed celebration type only takes effect after prepareWinButton is
 * called again.
 */
package de.oblalin.tuttocounter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Angle;
import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.Spread;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * The winner button: a click celebrates with konfetti and shows the winners in dialog_winner.
 */
public class WinningSequence {

    public void prepareWinButton(FloatingActionButton button, KonfettiView konfettiView, int celebrationType,
                                 CardManager cardManager, Runnable newGame) {
        button.setOnClickListener(v -> {
            konfettiView.start(celebration(celebrationType));
            showWinnerDialog(button, cardManager, newGame);
        });
    }

    /**
     * 1 explodes from the middle, 2 shoots from both sides, 3 rains from the top, 4 does all three.
     */
    private static List<Party> celebration(int celebrationType) {
        // Any type other than 1 to 4 leaves the list empty, so the click starts nothing; types 1
        // to 4 give 1, 2, 1 and 4 parties.
        List<Party> parties = new ArrayList<>();
        // A single 100 ms burst of at most 100 particles flies in all directions from the
        // horizontal middle, 30% down the view.
        if (celebrationType == 1 || celebrationType == 4)
            parties.add(new PartyFactory(new Emitter(100, TimeUnit.MILLISECONDS).max(100))
                    .spread(360).setSpeedBetween(0f, 30f).position(0.5, 0.3).build());
        if (celebrationType == 2 || celebrationType == 4) {
            // Two three-second streams at 30 particles per second, one from each side edge at mid
            // height, each tilted 45 degrees off the horizontal.
            parties.add(new PartyFactory(new Emitter(3, TimeUnit.SECONDS).perSecond(30))
                    .angle(Angle.RIGHT - 45).spread(Spread.WIDE).position(0.0, 0.5).build());
            parties.add(new PartyFactory(new Emitter(3, TimeUnit.SECONDS).perSecond(30))
                    .angle(Angle.LEFT + 45).spread(Spread.WIDE).position(1.0, 0.5).build());
        }
        // Five seconds at 100 particles per second, spawned anywhere along the top edge from (0,0)
        // to (1,0) and aimed downward.
        if (celebrationType == 3 || celebrationType == 4)
            parties.add(new PartyFactory(new Emitter(5, TimeUnit.SECONDS).perSecond(100))
                    .angle(Angle.BOTTOM).spread(Spread.ROUND).setSpeedBetween(0f, 15f)
                    .position(new Position.Relative(0.0, 0.0).between(new Position.Relative(1.0, 0.0))).build());
        return parties;
    }

    private static void showWinnerDialog(View anchor, CardManager cardManager, Runnable newGame) {
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.dialog_winner, null);
        List<CardItem> winners = cardManager.getWinners();
        StringBuilder names = new StringBuilder();
        for (CardItem winner : winners)
            names.append(names.length() == 0 ? "" : ", ").append(winner.getName());
        ((TextView) view.findViewById(R.id.winnerNameText)).setText(names);
        // The score is read from the first winner; with no winners the score text keeps its layout
        // value.
        if (!winners.isEmpty())
            ((TextView) view.findViewById(R.id.winnerScoreText)).setText(
                    anchor.getContext().getString(R.string.points) + " " + winners.get(0).getNumber());

        AlertDialog dialog = new AlertDialog.Builder(anchor.getContext(), R.style.RoundedAlertDialogTheme)
                .setTitle(R.string.winner_available)
                .setView(view)
                .create();
        view.findViewById(R.id.closeWinnerDialogButton).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.newGameButton).setOnClickListener(v -> {
            dialog.dismiss();
            // This dialog is dismissed before newGame runs, and in the tests newGame then asks for
            // its own confirmation.
            newGame.run();
        });
        dialog.show();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(anchor.getContext(), R.drawable.dialog_background));
    }
}
