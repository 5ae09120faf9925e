/*
 * A layout that owns a list of SineTestButtons and passes equalization and stop requests on to all
 * of them. addButton links each button back to this parent. The button's onClick calls stopOthers
 * here, and its stopTone reads count as the audio session the equalizer returns to.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solleria.headphonetools.items.Equalization;

import java.util.ArrayList;
import java.util.Iterator;

public class TestButtonsParent extends LinearLayout {

    private ArrayList<SineTestButton> buttons = new ArrayList<>();
    /**
     * Read by SineTestButton.stopTone as an audio session id.
     */
    public int count;

    public TestButtonsParent(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public TestButtonsParent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The parent is set before the button can be clicked, because onClick and stopTone dereference
     * it.
     */
    public final void addButton(SineTestButton sineTestButton) {
        sineTestButton.setParent(this);
        this.buttons.add(sineTestButton);
        addView(sineTestButton);
    }

    public final boolean isAnyPlaying() {
        Iterator it = this.buttons.iterator();
        while (it.hasNext()) {
            if (((SineTestButton) it.next()).playing) {
                return true;
            }
        }
        return false;
    }

    public final void applyEqualization(Equalization equalization) {
        Iterator it = this.buttons.iterator();
        while (it.hasNext()) {
            ((SineTestButton) it.next()).applyEqualization(equalization);
        }
    }

    public final void stopOthers(SineTestButton sineTestButton) {
        Iterator it = this.buttons.iterator();
        while (it.hasNext()) {
            SineTestButton sineTestButton2 = (SineTestButton) it.next();
            // Buttons are compared by identity, so the clicked button is left alone.
            if (sineTestButton2 != sineTestButton) {
                sineTestButton2.stopIfPlaying();
            }
        }
    }

    /**
     * Each stopTone also sets stopRequested and moves the equalizer to count, once per button.
     */
    public final void stopAll() {
        Iterator it = this.buttons.iterator();
        while (it.hasNext()) {
            ((SineTestButton) it.next()).stopTone();
        }
    }
}
