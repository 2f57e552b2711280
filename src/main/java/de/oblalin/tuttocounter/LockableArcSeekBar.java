/*
 * ArcSeekBar that can be locked: while interaction is disabled, every touch event is refused and
 * the view is drawn at reduced opacity.
 */
package de.oblalin.tuttocounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.king.view.arcseekbar.ArcSeekBar;

public class LockableArcSeekBar extends ArcSeekBar {

    private boolean interactionEnabled = true;


    public LockableArcSeekBar(Context context) {
        super(context);
    }

    public LockableArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInteractionEnabled(boolean enabled) {
        this.interactionEnabled = enabled;
        // Alpha 0.4 dims the locked bar, and re-enabling restores full opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactionEnabled) {
            // Returning false leaves the event unconsumed, so it passes on to the parent views.
            return false; // alle Touches blockieren
        }
        return super.onTouchEvent(event);
    }
}
