/*
 * Opens Settings twice around a round of clicks to check that each change lands under the key
 * Learn reads and is shown again on the next open, and that ticking autoplay alone leaves Learn
 * able to start its timer.
 */
package norlatro.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final int[] BOXES = {R.id.speaker_cb, R.id.autoplay_cb, R.id.random_cb};

    Settings openSettings() {
        return Robolectric.buildActivity(Settings.class, new Intent(MyConstants.CLASS_SETTINGSACTIVITY)).setup().get();
    }

    String stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Norlatro_PictureBook", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    @Test
    public void storesWhatLearnReadsAndShowsItAgain() {
        Settings settings = openSettings();
        for (int box : BOXES) {
            // A fresh run has no stored keys, so every box starts unticked and one click ticks it.
            assertFalse(((CheckBox) settings.findViewById(box)).isChecked());
            settings.findViewById(box).performClick();
        }
        ((Spinner) settings.findViewById(R.id.interval_sp)).setSelection(2);
        // The spinner reports a selection through the main looper, so it is idled before the
        // stored values are read; position 2 is stored as "3".
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("true", stored("speaker"));
        assertEquals("true", stored("autoplay"));
        assertEquals("true", stored("random_prefs"));
        assertEquals("3", stored("interval"));

        settings = openSettings();
        for (int box : BOXES)
            assertTrue(((CheckBox) settings.findViewById(box)).isChecked());
        assertEquals("3", ((Spinner) settings.findViewById(R.id.interval_sp)).getSelectedItem());
    }

    @Test
    public void learnOpensAfterAutoplayIsTickedAlone() {
        openSettings().findViewById(R.id.autoplay_cb).performClick();
        // Only autoplay is stored by a click; the interval relies on what Settings stores when it
        // opens, and a non-null timer shows autoplay started, which is then cancelled.
        MainActivity learn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(learn.timer != null);
        learn.timer.cancel();
    }
}
