/*
 * Draws the activity's whole decor view into an ARGB bitmap, writes it as a PNG into a cache
 * subfolder and hands a content URI for it to a share chooser with read permission granted. Any
 * I/O or argument failure along that path is logged and reported with a short toast instead of
 * propagating.
 */
package de.oblalin.tuttocounter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a screenshot of the activity as a PNG from the app's cache through the FileProvider.
 */
public class ScreenshotSharer {

    private final Activity activity;

    public ScreenshotSharer(Activity activity) {
        this.activity = activity;
    }

    public void shareScreenshot() {
        try {
            View root = activity.getWindow().getDecorView().getRootView();
            // A view that has not been laid out yet has width or height 0, which makes
            // createBitmap throw IllegalArgumentException; the catch below handles it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));

            // The folder is the one that R.xml.file_paths shares.
            File folder = new File(activity.getCacheDir(), "screenshots");
            // mkdirs() returns false for a folder that already exists, so it is only called when
            // the folder is missing.
            if (!folder.isDirectory() && !folder.mkdirs())
                throw new IOException("cannot create " + folder);
            File file = new File(folder, "scores.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            // The authority must match the provider declared for this package, and a file outside
            // its shared paths makes getUriForFile throw IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_score)));
        } catch (IOException | IllegalArgumentException e) {
            Log.e("TuttoError", String.valueOf(e.getLocalizedMessage()));
            Toast.makeText(activity, R.string.error_creating_screenshot, Toast.LENGTH_SHORT).show();
        }
    }
}
