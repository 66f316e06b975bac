/*
 * Runs a picture quiz one round at a time. genQuestions shuffles the card names, shows four
 * pictures in random slots and treats one of them as the answer. Audio drives the flow: playMedia
 * plays a cue and, when it ends, either starts the next round or speaks a card name and then
 * re-enables the pictures. clickMe checks the tapped view's tag against correctAns, and the
 * question button replays the prompt.
 */
package norlatro.picturebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class Quiz extends Activity {
    ImageView alp1, alp2, alp3, alp4;
    ImageButton ques;
    ArrayList<String> quizDB;
    static Typeface face;
    /**
     * correctAns and question are both set in genQuestions to the same name; each picture view
     * carries its own name as a tag for clickMe.
     */
    String correctAns, categoryClicked, question;
    ArrayList<String> quesDB, questionsCategory;
    int currentVolume, randomNumber;
    MediaPlayer mMediaPlayer;
    AdView adView;
    Animation anim_correctAns,anim_wrongAns;
    private static Context context;
    Animation animationSlideFromLeft, animationSlideFromRight;
    boolean curr_question = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        context = getApplicationContext();
        face = Typeface.createFromAsset(context.getAssets(), "fonts/CFRiseofNations.ttf");
        getIntent();

        TextView header_home = findViewById(R.id.header_name);
        header_home.setText("Quiz");
        header_home.setTypeface(face);

        ImageView header_backiv = findViewById(R.id.header_leftiv);
        header_backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quiz.super.onBackPressed();
            }
        });

        alp1 = findViewById(R.id.alp1);
        alp2 = findViewById(R.id.alp2);
        alp3 = findViewById(R.id.alp3);
        alp4 = findViewById(R.id.alp4);

        animationSlideFromLeft = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left);
        animationSlideFromLeft.setDuration(1000);
        animationSlideFromRight = AnimationUtils.loadAnimation(this,
                R.anim.slideright_left);
        animationSlideFromRight.setDuration(1000);

        anim_correctAns = AnimationUtils.loadAnimation(context, R.anim.scale);
        anim_wrongAns =  AnimationUtils.loadAnimation(context,R.anim.shake);

        genQuestions();

        ques = findViewById(R.id.ques_img);
        // Replays the prompt cue followed by the target name.
        ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia("clickon", question);
            }
        });
        showAds();
    }

    private void showAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * A correct tap scales the picture and plays "correct", after which a new round begins. A
     * wrong tap shakes it and plays "wrong" followed by the name of the picture tapped.
     */
    public void clickMe(View v) {
        if (v.getTag().equals(correctAns))
        {
            v.startAnimation(anim_correctAns);
            playMedia("correct", "next");
        }
        else
        {
            curr_question = true;
            v.startAnimation(anim_wrongAns);
            playMedia("wrong", v.getTag().toString());
        }
    }

    /**
     * genQuestions turns the taps off, and the end of a spoken name turns them back on.
     */
    private void enableDisableClick(boolean mode) {
        alp1.setClickable(mode);
        alp2.setClickable(mode);
        alp3.setClickable(mode);
        alp4.setClickable(mode);
    }

    private int checkMusicVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return musicVolume;
    }

    public void genQuestions() {
        //Check Volume
        currentVolume = checkMusicVolume();
        if (currentVolume == 0)
        {
            Toast.makeText(getApplicationContext(), "Please turn the Volume Up", Toast.LENGTH_LONG).show();
        }

        //genRandom question and get 3 more options
        randomNumber = randInt(0, 5);

        quizDB = new ArrayList<>(Arrays.asList(MyConstants.picture_book));
        // Dropping the repeated last "Aeroplane" leaves 101 distinct names, so the four options
        // always differ.
        quizDB.remove(quizDB.size()-1);
        enableDisableClick(false);
        quesDB = new ArrayList<>();
        long seed = System.nanoTime();
        Collections.shuffle(quizDB, new Random(seed));

        // The first four shuffled names become the options, and the first of them is the answer.
        quesDB.add(quizDB.get(0));
        quesDB.add(quizDB.get(1));
        quesDB.add(quizDB.get(2));
        quesDB.add(quizDB.get(3));
        correctAns = quesDB.get(0);

        question = quizDB.get(0);
        Log.v("Question", question);
        // Reshuffles the four so that the answer can land in any slot.
        Collections.shuffle(quesDB, new Random(seed));

        alp1.setImageResource(getResID(quesDB.get(0)));
        // Slots 1 and 3 slide in from the left, 2 and 4 from the right; each Animation object is
        // shared by two views.
        alp1.startAnimation(animationSlideFromLeft);
        alp1.setTag(quesDB.get(0));

        alp2.setImageResource(getResID(quesDB.get(1)));
        alp2.startAnimation(animationSlideFromRight);
        alp2.setTag(quesDB.get(1));

        alp3.setImageResource(getResID(quesDB.get(2)));
        alp3.startAnimation(animationSlideFromLeft);
        alp3.setTag(quesDB.get(2));

        alp4.setImageResource(getResID(quesDB.get(3)));
        alp4.startAnimation(animationSlideFromRight);
        alp4.setTag(quesDB.get(3));

        playMedia("clickon", question);
    }

    private int getResID(String alp) {
        // Card names map to drawables in lowercase, e.g. "TeddyBear" to "teddybear".
        return getResources().getIdentifier(alp.toLowerCase(), "drawable", context.getPackageName());
    }

    /**
     * mode names the first raw clip. When it ends, an alp of "next" starts a new round. Any other
     * alp is lowercased with spaces removed to name a second clip, and the pictures become
     * tappable only after that clip ends.
     */
    private void playMedia(String mode, final String alp) {
        try {
            stopPlaying();
            int resID = getResources().getIdentifier(mode,
                    "raw", getPackageName());
            mMediaPlayer = MediaPlayer.create(this, resID);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    // Releases the finished cue before the next round or the spoken name.
                    stopPlaying();
                    if (alp.equals("next"))
                    {
                        enableDisableClick(false);
                        genQuestions();
                    }
                    else
                    {
                        String ct = alp.toLowerCase().replace(" ", "");
                        int alp_resID = getResources().getIdentifier(ct,"raw", getPackageName());
                        mMediaPlayer = MediaPlayer.create(getApplicationContext(), alp_resID);
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.setLooping(false);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                enableDisableClick(true);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void stopPlaying() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
        super.onResume();
    }
    @Override
    public void onDestroy() {
        stopPlaying();
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Stops any clip and pauses the banner while the screen is hidden.
        stopPlaying();
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Returns a uniform int from min to max inclusive: randInt(0, 5) calls nextInt(6) and can
     * return 0 to 5. max must be at least min, or nextInt throws.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
}
