/*
 * Wraps one MediaPlayer built from a raw resource id. initPlayer must run before any other method,
 * since each of them dereferences the player it creates.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class MedioPlayerUtil {
    private MediaPlayer mediaPlayer;
    private int raw;
    private Context context;

    public MedioPlayerUtil(int raw, Context context) {
        this.raw = raw;
        this.context = context;
    }

    public void initPlayer(){
        mediaPlayer = MediaPlayer.create(context,raw);
    }

    public void release(){mediaPlayer.release();}

    public void reset(){
        mediaPlayer.reset();
    }

    /**
     * When playback finishes, the player is stopped and released, so initPlayer must run again
     * before it is started a second time.
     */
    public void setListener(){
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });
    }

    public void start(){
        mediaPlayer.start();
    }

    public void stop(){
        mediaPlayer.stop();
    }
}
