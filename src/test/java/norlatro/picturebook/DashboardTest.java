/*
 * Resolves the launcher intent through the manifest, builds that activity and clicks each button;
 * open() turns each started intent back into a class the same way, so a wrong action string or
 * intent filter fails the test.
 */
package norlatro.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app from its launcher, as Android does, and opens Learn and the Quiz from it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Clicks the button and starts the screen that its intent resolves to. */
    static Activity open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // resolveActivity gives null when no filter matches, which makes the next line throw, so
        // an unmatched action fails the test.
        ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launcherOpensDashboardWhichOpensLearnAndQuiz() throws Exception {
        // Clips need a length before any screen opens, since both Learn and the Quiz start playing
        // on open.
        LearnTest.clipsHaveLength();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Dashboard.class.getName(), info.activityInfo.name);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launcher).setup().get();

        MainActivity learn = (MainActivity) open(dashboard, R.id.learn_btn);
        assertEquals("Learn", ((TextView) learn.findViewById(R.id.header_name)).getText().toString());
        // Runs what is queued on the main looper so the pager's first card is laid out before its
        // label is read.
        ShadowLooper.idleMainLooper();
        TextView firstLabel = learn.viewPager.getChildAt(0).findViewById(R.id.picture_tv);
        assertEquals("Aeroplane", firstLabel.getText().toString());
        // Being shown with a height above zero proves the label is laid out on screen, not merely
        // given its text.
        assertTrue(firstLabel.isShown() && firstLabel.getHeight() > 0);

        Quiz quiz = (Quiz) open(dashboard, R.id.quiz_btn);
        for (ImageView picture : new ImageView[]{quiz.alp1, quiz.alp2, quiz.alp3, quiz.alp4})
            assertTrue(picture.getDrawable() != null && picture.getHeight() > 0);
    }
}
