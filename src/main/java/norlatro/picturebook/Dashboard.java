/*
 * Home screen that inflates the dashboard layout and gives its two buttons click listeners, each
 * starting an activity from an intent that carries only an action string from MyConstants, so the
 * manifest's intent filters decide which screen opens.
 */
package norlatro.picturebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: opens Learn or the Quiz.
 */
public class Dashboard extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        findViewById(R.id.learn_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyConstants.CLASS_MAINACTIVITY));
            }
        });
        findViewById(R.id.quiz_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyConstants.CLASS_QUIZACTIVITY));
            }
        });
    }
}
