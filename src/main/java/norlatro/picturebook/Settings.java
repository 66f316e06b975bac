/*
 * Shows the stored Learn settings and writes each change back at once: onCreate reads every key
 * through LoadPreferences to set the spinner and the three check boxes, then attaches listeners
 * that call SavePreferences with the new value as a string. All values, booleans included, are
 * kept as strings in one private preferences file, so a box counts as ticked only when its stored
 * text is exactly "true".
 */
package norlatro.picturebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * Sets what Learn reads from the "Norlatro_PictureBook" preferences: speaker, autoplay, its
 * interval in seconds and random order. Each change is stored at once.
 */
public class Settings extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        Spinner interval_sp = findViewById(R.id.interval_sp);
        String[] intervals = getResources().getStringArray(R.array.intervals);
        // indexOf gives -1 when the stored interval is empty, as on first run, or is not among the
        // spinner's entries; Math.max turns that into 0, so the first entry is shown.
        interval_sp.setSelection(Math.max(0, Arrays.asList(intervals).indexOf(LoadPreferences("interval"))));
        // The spinner also reports its first selection when the screen is laid out, so the shown
        // interval is stored at once and Learn, which parses it whenever autoplay is on, finds a
        // whole number even when the user never touches it.
        interval_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SavePreferences("interval", parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        showCheckBox(R.id.speaker_cb, "speaker");
        showCheckBox(R.id.autoplay_cb, "autoplay");
        showCheckBox(R.id.random_cb, "random_prefs");
    }

    private void showCheckBox(int id, final String key) {
        CheckBox checkBox = findViewById(id);
        checkBox.setChecked(LoadPreferences(key).equals("true"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SavePreferences(key, String.valueOf(isChecked));
            }
        });
    }

    public void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Norlatro_PictureBook", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a screen opened right after, such as
        // Learn, reads the new value.
        editor.commit();
    }

    public String LoadPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Norlatro_PictureBook", MODE_PRIVATE);
        // A missing key gives "", never null, so callers can call equals on the result directly.
        return sharedPreferences.getString(key, "");
    }
}
