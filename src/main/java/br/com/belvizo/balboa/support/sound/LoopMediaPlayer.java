package br.com.belvizo.balboa.support.sound;

import android.content.Context;
import android.media.MediaPlayer;

public class LoopMediaPlayer {
    private Context mContext = null;
    private int mResId = 0;

    private MediaPlayer mPlayer1 = null;
    private MediaPlayer mPlayer2 = null;

    private boolean hasInitialize;
    private float mVolume = 1;

    /**
     * When the current player finishes it is released, the prepared next player becomes current,
     * and a new next player is chained after it, so the loop never ends on its own.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
            mPlayer1 = mPlayer2;
            createNextMediaPlayer();
        }
    };

    public LoopMediaPlayer(Context context, int resId) {

        mContext = context;
        mResId = resId;

        // Always false here, since a new instance has not yet set the flag; the reset branch never
        // runs from the constructor.
        if (hasInitialize)
            mPlayer1.reset();
        mPlayer1 = MediaPlayer.create(mContext, mResId);
        createNextMediaPlayer();
        hasInitialize = true;
    }

    // Chains a fresh player after the current one so playback loops without a gap.
    private void createNextMediaPlayer() {
        mPlayer2 = MediaPlayer.create(mContext, mResId);
        mPlayer2.setVolume(mVolume, mVolume);

        mPlayer1.setNextMediaPlayer(mPlayer2);
        mPlayer1.setOnCompletionListener(onCompletionListener);
    }

    public void pausePlayer() {

        if (mPlayer1.isPlaying()) {
            mPlayer1.pause();
        }
    }

    public void playPlayer() {
        if (!mPlayer1.isPlaying()) {
            mPlayer1.start();
        }
    }

    /**
     * Both players are set so the volume carries over when the chained player takes over; the
     * volume is kept for the players the completion listener chains later.
     */
    public void setVolume(boolean soundOn) {
        mVolume = soundOn ? 1 : 0;
        mPlayer1.setVolume(mVolume, mVolume);
        mPlayer2.setVolume(mVolume, mVolume);
    }

    // Frees both players; the owner calls it when it is done with the loop.
    public void release() {
        mPlayer1.release();
        mPlayer2.release();
    }
}
