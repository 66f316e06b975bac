/*
 * Drives the Learn screen, MainActivity, under Robolectric: helpers set preferences and the volume
 * before the activity is built, give every clip a fixed length and record every MediaPlayer made,
 * so tests can follow which clip plays and that old players are released. Most tests move the main
 * looper's clock by clip lengths; only the autoplay test waits in real time. The Quiz and
 * Dashboard tests reuse these helpers.
 */
package norlatro.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    /**
     * Length, in ms, of every clip; idling the main looper this long plays one clip to its end.
     */
    static final int CLIP_MS = 2000;

    /**
     * Gives every clip a length, so the main looper's clock plays it to its end; longer than the
     * Quiz's slide animations, whose frames move that clock on while the screen opens.
     */
    static void clipsHaveLength() {
        // MediaInfo takes the duration and a preparation delay; a delay of 0 lets a clip be
        // prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
    }

    /** The raw resource name of the clip that the player holds. */
    static String clip(MediaPlayer player) {
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(player).getSourceResId());
    }

    /** Gathers every MediaPlayer made from now on. */
    static List<MediaPlayer> playersMade() {
        List<MediaPlayer> made = new ArrayList<>();
        // The create listener is one static hook, so each call replaces the one before.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        return made;
    }

    /** Every player made but the one in use has been released. */
    static void onlyInUseHeld(List<MediaPlayer> made, MediaPlayer inUse) {
        // ShadowMediaPlayer puts a released player in END; any other state means an unused clip
        // still holds its player.
        for (MediaPlayer player : made)
            if (player != inUse)
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    static void preference(String key, String value) {
        // Same file and mode as Settings, and commit writes at once, so a screen built right after
        // reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("Norlatro_PictureBook", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    static void muteMusic() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    static void idle(long ms) {
        // idleFor moves the main looper's clock by ms and runs all that falls due; idle(0) runs
        // only what is already due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits, in real time, for the autoplay timer to move the pager past a page. */
    static boolean movesPast(MainActivity learn, int page, long ms) throws InterruptedException {
        // The timer does not follow the looper's clock, so this polls in real time, idling the
        // main looper each pass so handed-over work runs before the page is read.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (learn.viewPager.getCurrentItem() > page)
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        clipsHaveLength();
    }

    static android.support.v4.app.FragmentPagerAdapter cards(MainActivity learn) {
        return (android.support.v4.app.FragmentPagerAdapter) learn.viewPager.getAdapter();
    }

    MainActivity learn() {
        // setup runs create, start, post-create and resume and makes the activity visible, so the
        // opening clip, with the speaker on, has already started when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(MyConstants.CLASS_MAINACTIVITY)).setup();
        return controller.get();
    }

    @Test
    public void cardsComeInListOrderAndASwipeSpeaksTheNewCard() {
        preference("speaker", "true");
        List<MediaPlayer> made = playersMade();
        MainActivity learn = learn();
        assertEquals("aeroplane", clip(learn.mMediaPlayer));
        // After each swipe the fragment transaction runs at once so the card's view exists; the
        // clip is the listed name in lower case, as raw resources are named.
        for (int i = 1; i < 5; i++) {
            learn.viewPager.setCurrentItem(i);
            learn.getSupportFragmentManager().executePendingTransactions();
            String name = MyConstants.picture_book[i];
            android.view.View card = cards(learn).getItem(i).getView();
            assertEquals(name, ((TextView) card.findViewById(R.id.picture_tv)).getText().toString());
            assertNotNull(((ImageView) card.findViewById(R.id.picture_iv)).getDrawable());
            assertEquals(name.toLowerCase(), clip(learn.mMediaPlayer));
            assertTrue(learn.mMediaPlayer.isPlaying());
            onlyInUseHeld(made, learn.mMediaPlayer);
        }
    }

    @Test
    public void randomOrderShufflesTheCards() {
        preference("random_prefs", "true");
        MainActivity learn = learn();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < cards(learn).getCount(); i++)
            cards.add(cards(learn).getItem(i).getArguments().getString("picture"));
        List<String> listed = Arrays.asList(MyConstants.picture_book);
        // Would also fail should a shuffle keep list order; sorting both lists then shows no card
        // was lost or repeated.
        assertNotEquals(listed, cards);
        Collections.sort(cards);
        List<String> sorted = new ArrayList<>(listed);
        Collections.sort(sorted);
        assertEquals(sorted, cards);
    }

    @Test
    public void autoplayMovesOnStopsOnPauseAndRestartsWithFocus() throws InterruptedException {
        preference("autoplay", "true");
        // An interval of one second, so the 5000 ms limits leave room for several ticks and the
        // 2500 ms pause check spans more than two.
        preference("interval", "1");
        MainActivity learn = learn();
        assertTrue(movesPast(learn, 0, 5000));
        controller.pause();
        idle(0);
        int paused = learn.viewPager.getCurrentItem();
        assertTrue(!movesPast(learn, paused, 2500));
        // Autoplay restarts with window focus, so focus is given after resume.
        controller.resume().windowFocusChanged(true);
        assertTrue(movesPast(learn, paused, 5000));
        controller.pause();
    }

    @Test
    public void tapWithAutoplayOffReplaysTheCard() {
        preference("speaker", "true");
        MainActivity learn = learn();
        // Lets the opening clip end, so isPlaying below can only be true from the replay.
        idle(CLIP_MS);
        assertTrue(!learn.mMediaPlayer.isPlaying());
        long now = SystemClock.uptimeMillis();
        learn.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        learn.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // A tap is confirmed as single only once the double-tap timeout passes without a second
        // tap, so the clock is moved just beyond it.
        idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertTrue(learn.scale_anim.hasStarted());
        assertEquals("aeroplane", clip(learn.mMediaPlayer));
        assertTrue(learn.mMediaPlayer.isPlaying());
    }

    @Test
    public void theLastCardStartsAgainAtTheFirst() {
        MainActivity learn = learn();
        // Asking for page MAX_CARDS lands on page 0, and currentPage follows.
        learn.viewPager.setCurrentItem(MyConstants.MAX_CARDS);
        assertEquals(0, learn.viewPager.getCurrentItem());
        assertEquals(0, learn.currentPage);
    }

    @Test
    public void mutedMusicAsksForVolume() {
        // Muted before the activity is built, since the check happens while it opens.
        muteMusic();
        preference("speaker", "true");
        learn();
        assertEquals("Please turn the Volume Up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyNameHasItsPictureAndClip() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (String name : MyConstants.picture_book) {
            // getIdentifier gives 0 when no resource has that name; the three quiz clips are
            // checked too.
            assertNotEquals(name, 0, res.getIdentifier(name.toLowerCase(), "drawable", pkg));
            assertNotEquals(name, 0, res.getIdentifier(name.toLowerCase(), "raw", pkg));
        }
        for (String clip : new String[]{"clickon", "correct", "wrong"})
            assertNotEquals(clip, 0, res.getIdentifier(clip, "raw", pkg));
    }

    @Test
    public void headerOpensSettingsAndHomeGoesBackWithNoAd() {
        MainActivity learn = learn();
        learn.findViewById(R.id.header_rightiv).performClick();
        Intent intent = shadowOf(learn).getNextStartedActivity();
        assertEquals(Settings.class.getName(),
                learn.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        learn.findViewById(R.id.header_leftiv).performClick();
        assertTrue(learn.isFinishing());
    }
}
