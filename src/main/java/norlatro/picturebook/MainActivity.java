/*
 * Runs the picture-card screen. It copies MyConstants.picture_book, shuffles the copy when the
 * stored "random_prefs" is "true", and puts one MainActivity_Fragment per name in a pager.
 * Selecting a page, a single tap when autoplay is off, and resuming the screen each play the raw
 * sound named by the lowercased card name. An optional Timer advances pages on the UI thread. The
 * pager listener, tap listener, timer task and focus handler all share currentPage and the
 * preference strings. onPause cancels the timer and onWindowFocusChanged restarts it.
 */
package norlatro.picturebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows every picture name as a swipeable card, optionally shuffled, spoken aloud and
 * auto-advanced according to the settings stored in the "Norlatro_PictureBook" preferences.
 */
public class MainActivity extends FragmentActivity {
    SmoothViewPager viewPager;
    MyPageAdapter pageAdapter;
    MediaPlayer mMediaPlayer;
    AdView adView;
    /**
     * currentPage is the position the timer shows next and the one a tap replays; myIndex only
     * remembers the last selected page so onResume can replay it.
     */
    int currentPage, currentVolume;
    Timer timer = null;
    /**
     * Card names in display order. Positions from the pager index this list, not
     * MyConstants.picture_book, because it may be shuffled.
     */
    ArrayList<String> pictureDB;
    Typeface face;
    ImageView header_homeiv;
    /**
     * A missing key reads back as LoadPreferences' default, which is not "true", so each option
     * stays off until it is stored as "true".
     */
    String speaker, autoplay_prefs, interval_prefs, random_prefs;
    Animation scale_anim;
    private InterstitialAd mInterstitialAd;
    int myIndex;
    TextView header_name;
    private static Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        context = getApplicationContext();
        face = Typeface.createFromAsset(context.getAssets(), "fonts/CFRiseofNations.ttf");
        // Arrays.asList is fixed-size and writes through to the constant array, so the new
        // ArrayList gives the shuffle a private copy to reorder.
        pictureDB = new ArrayList<>(Arrays.asList(MyConstants.picture_book));

        //Loading the pictures with a check whether it is random or sequential
        random_prefs = LoadPreferences("random_prefs");
        if (random_prefs != null && random_prefs.equals("true")) {
            long seed = System.nanoTime();
            Collections.shuffle(pictureDB, new Random(seed));
        }

        mMediaPlayer = new MediaPlayer();

        scale_anim = AnimationUtils.loadAnimation(context, R.anim.scale);

        //Show ads on the bottom of the device
        showAds();

        //TextView for the header
        TextView header_home = findViewById(R.id.header_name);
        header_home.setText("Learn");
        header_home.setTypeface(face);

        //Home icon for the header
        header_homeiv = findViewById(R.id.header_leftiv);
        header_homeiv.setVisibility(View.VISIBLE);
        // A loaded interstitial defers navigation to its onAdClosed, which opens the dashboard;
        // with no ad loaded, the back behaviour leaves at once.
        header_homeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show ads if loaded
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // Let user go back if no ad is loaded
                    MainActivity.super.onBackPressed();
                }
            }
        });

        //Settings icon for the header
        ImageView settingsIcon = findViewById(R.id.header_rightiv);
        settingsIcon.setImageResource(R.drawable.settings);
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoplay, interval and random are read only during onCreate, while playMedia
                // rereads "speaker" on every call, so only the speaker setting applies without
                // recreating this screen.
                Intent intent = new Intent(MyConstants.CLASS_SETTINGSACTIVITY);
                startActivity(intent);
            }
        });

        //Display all pictures with their corresponding names to the user
        showFlashcards();

        //Checking the volume level
        if (speaker != null && speaker.equals("true")) {
            // speaker is already loaded here because showFlashcards ended with playMedia(0), which
            // reads it.
            currentVolume = checkMusicVolume();
            if (currentVolume == 0)
                Toast.makeText(getApplicationContext(), "Please turn the Volume Up", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getFragments calls this, so each time the card list is built the interstitial is replaced by
     * a freshly loading one.
     */
    private void createInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_admob_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                //Take the user to the dashboard once the ad is closed
                Intent intent = new Intent(MyConstants.CLASS_DASHBOARDACTIVITY);
                startActivity(intent);
            }
        });
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    /**
     * Rebuilds all card fragments and sets a new adapter on the same pager. It resets currentPage
     * to 0 and keeps myIndex and the listeners set up by showFlashcards.
     */
    private void loadFragmentPictures() {
        currentPage = 0;
        List<Fragment> fragments = getFragments();
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager = findViewById(R.id.main_viewpager);
        viewPager.setAdapter(pageAdapter);
    }

    private void showAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private int checkMusicVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return musicVolume;
    }


    public void showFlashcards() {
        currentPage = 0;
        myIndex = 0;

        autoplay_prefs = LoadPreferences("autoplay");
        // When autoplay is "true", the stored interval must be a whole number of seconds, because
        // it goes through Integer.parseInt before the timer starts; "3" gives a 3000 ms period.
        interval_prefs = LoadPreferences("interval");

        List<Fragment> fragments = getFragments();
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager = findViewById(R.id.main_viewpager);
        // Keeps two built pages on each side, so neighbouring cards are ready when swiped or
        // auto-advanced.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pageAdapter);
        PageListener pageListener = new PageListener();
        viewPager.setOnPageChangeListener(pageListener);
        final GestureDetector tapGestureDetector = new GestureDetector(this, new TapGestureListener());
        // The detector only watches the events; returning false leaves them to the pager, so
        // swipes still work.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        //Checking if autoplay is set
        if (autoplay_prefs != null && autoplay_prefs.equals("true")) {
            //Play autoplay mode based on the settings on a specific interval
            pageSwitcher(Integer.parseInt(interval_prefs));
        }

        //Playing the media for the first time
        playMedia(0);
    }

    /**
     * A confirmed single tap (not part of a double tap) animates the pager and replays the current
     * card, but only when autoplay is off, so in autoplay mode only page changes trigger speech.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) { //Speaking when user clicks once on the screen when there is no autoplay
            if (autoplay_prefs != null && !autoplay_prefs.equals("true")) {
                viewPager.startAnimation(scale_anim);
                playMedia(currentPage);
            }
            return false;
        }
    }

    /**
     * Makes one fragment per name in pictureDB's current order, 102 for the shown list.
     */
    private List<Fragment> getFragments() {
        createInterstitialAd();
        List<Fragment> fList = new ArrayList<Fragment>();
        for (int i = 0; i < pictureDB.size(); i++) {
            fList.add(MainActivity_Fragment.newInstance(pictureDB.get(i)));
        }
        return fList;
    }

    private class MyPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Keeps currentPage and myIndex on the shown page, whether a swipe or the timer chose it, and
     * speaks it. Selecting MAX_CARDS (101, the last index) rebuilds the pager.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        //Triggered whenever a new picture is selected
        public void onPageSelected(int position) {
            myIndex = position;
            currentPage = position;
            playMedia(position);

            //Check if the pictures to display has reached the max item
            if (currentPage == MyConstants.MAX_CARDS)
                loadFragmentPictures();
        }
    }

    /**
     * The name is lowercased to find a raw clip, so "TeddyBear" plays raw "teddybear". The
     * previous player is released first, so only one sound runs. Any failure, such as a name with
     * no raw resource, lands in the catch and nothing plays.
     */
    private void playMedia(int position) {
        //Enable speaker when the speaker is enabled by the user
        speaker = LoadPreferences("speaker");
        if (speaker != null && speaker.equals("true")) {
            //check the volume of the sound
            if (checkMusicVolume() == 0)
                Toast.makeText(getApplicationContext(), "Please turn the Volume Up", Toast.LENGTH_LONG).show();
            try {
                String play_track = pictureDB.get(position);
                play_track = play_track.toLowerCase();
                Log.v("playtrack", play_track);
                stopPlaying();
                int resID = getResources().getIdentifier(play_track, "raw", getPackageName());

                //play the media corresponding to the name of the chosen fragment
                mMediaPlayer = MediaPlayer.create(this, resID);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            } catch (Exception e) { //show exceptions as may be necessary
                e.printStackTrace();
            }
        }
    }

    //Stop playing the media currently running
    private void stopPlaying() {
        // The field is null after a release, so later calls from playMedia, onPause or onDestroy
        // do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        // Replays the last selected card, which onPause silenced; the timer restarts in
        // onWindowFocusChanged instead.
        playMedia(myIndex);
        if (adView != null)
            adView.resume();
        Log.v("Checking here", "Coming here");
        super.onResume();
    }

    @Override
    public void onPause() {
        stopPlaying();
        if (adView != null)
            adView.pause();
        // A cancelled Timer cannot be scheduled again, which is why pageSwitcher always creates a
        // new one.
        if (timer != null)
            timer.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopPlaying();
        if (adView != null)
            adView.destroy();
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * Cancels any running timer so that only one advances the pager, then starts ticking with no
     * delay. seconds must be positive, since scheduleAtFixedRate throws IllegalArgumentException
     * for a period of 0 or less.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // delay; period
    }

    /**
     * Each tick shows currentPage and then moves it forward, wrapping to the first page once it
     * reaches pictureDB.size(). With currentPage 5, a tick shows page 5 and leaves 6 for the next
     * tick.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // As the TimerTask run on a separate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (currentPage >= pictureDB.size()) {
                        // Start again from the first picture
                        viewPager.setCurrentItem(currentPage = 0);
                    } else {
                        viewPager.setCurrentItem(currentPage);
                        currentPage++;
                    }
                }
            });
        }
    }

    /**
     * Restarts autoplay when focus returns, for example after onPause cancelled the timer.
     * Stepping back one makes the immediate first tick show the page already on screen: after page
     * 5, currentPage 6 becomes 5.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //Check if there is an autoplay
        if (hasFocus) {
            if (autoplay_prefs != null && autoplay_prefs.equals("true")) {
                currentPage--;
                pageSwitcher(Integer.parseInt(interval_prefs));
            }
        }
    }

    /**
     * Uses the same private "Norlatro_PictureBook" file that LoadPreferences reads; commit writes
     * before returning.
     */
    public void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Norlatro_PictureBook", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String LoadPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Norlatro_PictureBook", MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }
}
