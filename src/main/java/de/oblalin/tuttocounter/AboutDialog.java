/*
 * Builds a themed AlertDialog around the inflated about_dialog layout with one close button, shows
 * it, then swaps the window background for the drawable resource the caller passes in.
 */
package de.oblalin.tuttocounter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * Shows about_dialog, whose text view holds R.string.about_text.
 */
public class AboutDialog {

    public static void show(Context context, int backgroundRes) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.RoundedAlertDialogTheme)
                .setTitle(R.string.about)
                .setView(LayoutInflater.from(context).inflate(R.layout.about_dialog, null))
                .setPositiveButton(R.string.close, null)
                .create();
        dialog.show();

        // getWindow() may return null, and the theme's own background then stays.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundRes));
        }
    }
}
