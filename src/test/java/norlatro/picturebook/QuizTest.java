/*
 * Tests the Quiz round under Robolectric's looper clock: every clip lasts CLIP_MS, so idling by
 * that amount ends one clip and lets the next in the chain start. askedNamePlays is the shared
 * checkpoint for the start of a round, "clickon" then the asked name, with taps refused until both
 * end; the other tests tap a picture and follow the clips that come after.
 */
package norlatro.picturebook;

import static norlatro.picturebook.LearnTest.CLIP_MS;
import static norlatro.picturebook.LearnTest.clip;
import static norlatro.picturebook.LearnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    Quiz quiz;
    ImageView[] pictures;
    /**
     * Every player the quiz makes; filled from setUp on, so it is hooked before openQuiz.
     */
    List<MediaPlayer> made;

    @Before
    public void setUp() {
        LearnTest.clipsHaveLength();
        made = LearnTest.playersMade();
    }

    void openQuiz() {
        quiz = Robolectric.buildActivity(Quiz.class, new Intent(MyConstants.CLASS_QUIZACTIVITY)).setup().get();
        pictures = new ImageView[]{quiz.alp1, quiz.alp2, quiz.alp3, quiz.alp4};
    }

    /**
     * True only when all four pictures are clickable; the quiz holds taps off while it speaks.
     */
    boolean takesTaps() {
        for (ImageView picture : pictures)
            if (!picture.isClickable())
                return false;
        return true;
    }

    /** Plays "clickon", then the asked name, after which the pictures take taps. */
    void askedNamePlays() {
        assertEquals("clickon", clip(quiz.mMediaPlayer));
        assertFalse(takesTaps());
        idle(CLIP_MS);
        assertEquals(quiz.question.toLowerCase(), clip(quiz.mMediaPlayer));
        // Starting the name clip must have released the clickon player.
        LearnTest.onlyInUseHeld(made, quiz.mMediaPlayer);
        assertFalse(takesTaps());
        idle(CLIP_MS);
        assertTrue(takesTaps());
    }

    /**
     * Tags hold picture names; true finds the asked picture, false the first other one, and null
     * comes back only if none matches.
     */
    View picture(boolean right) {
        for (ImageView picture : pictures)
            if (picture.getTag().equals(quiz.question) == right)
                return picture;
        return null;
    }

    @Test
    public void asksForOneOfFourDifferentPictures() {
        openQuiz();
        Set<Object> names = new HashSet<>();
        for (ImageView picture : pictures) {
            names.add(picture.getTag());
            assertNotNull(picture.getDrawable());
        }
        // Four different tags means no name is shown twice.
        assertEquals(4, names.size());
        assertTrue(names.contains(quiz.question));
        askedNamePlays();
    }

    @Test
    public void rightTapPlaysCorrectThenAsksANewQuestion() {
        openQuiz();
        askedNamePlays();
        picture(true).performClick();
        assertEquals("correct", clip(quiz.mMediaPlayer));
        // Once "correct" ends, a new round begins with "clickon" again.
        idle(CLIP_MS);
        askedNamePlays();
    }

    @Test
    public void wrongTapShakesPlaysWrongThenTheTappedName() {
        openQuiz();
        askedNamePlays();
        String question = quiz.question;
        View wrong = picture(false);
        wrong.performClick();
        // The tapped picture runs the quiz's shake animation.
        assertEquals(quiz.anim_wrongAns, wrong.getAnimation());
        assertEquals("wrong", clip(quiz.mMediaPlayer));
        idle(CLIP_MS);
        assertEquals(wrong.getTag().toString().toLowerCase(), clip(quiz.mMediaPlayer));
        LearnTest.onlyInUseHeld(made, quiz.mMediaPlayer);
        // A wrong tap keeps the same question.
        assertEquals(question, quiz.question);
        idle(CLIP_MS);
        assertTrue(takesTaps());
    }

    @Test
    public void questionButtonAsksAgain() {
        openQuiz();
        // Two clip lengths let the opening "clickon" and name end before the question button is
        // pressed.
        idle(2 * CLIP_MS);
        quiz.findViewById(R.id.ques_img).performClick();
        assertEquals("clickon", clip(quiz.mMediaPlayer));
        idle(CLIP_MS);
        assertEquals(quiz.question.toLowerCase(), clip(quiz.mMediaPlayer));
    }

    @Test
    public void mutedMusicAsksForVolume() {
        LearnTest.muteMusic();
        openQuiz();
        // Muted before the quiz is built, as the check runs while it opens.
        assertEquals("Please turn the Volume Up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerLeftGoesBack() {
        openQuiz();
        View back = quiz.findViewById(R.id.header_leftiv);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(quiz.isFinishing());
    }
}
