/*
 * Wraps two MediaPlayer instances and is the listener for both. primaryPlayer plays URLs and
 * one-shot raw resources; secondaryPlayer plays a raw resource in a loop. Each player starts
 * itself in onPrepared once prepareAsync is done. onCompletion restarts the URL and the raw loop
 * while the single looping flag is set and state is not paused. getInstance and getBgInstance
 * lazily create two shared instances, each with its own players and flags. URL playback is posted
 * to a HandlerThread, while descriptor playback runs on the caller's thread.
 */
package app.town.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.liquid.box.BaseApplication;

import java.io.IOException;
import java.util.Timer;

/**
 * 通用音频播放器
 *
 */
public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Built lazily by getInstance; getBgInstance keeps a separate instance in bgInstance.
     */
    private static MusicPlayer instance;
    private static MusicPlayer bgInstance;
    private static MusicPlayer defaultInstance;


    /**
     * Used by playUrl, playDescriptor and playRawResource.
     */
    public MediaPlayer primaryPlayer;

    /**
     * Used by playSecondaryDescriptor, playRawLooping and pause.
     */
    public MediaPlayer secondaryPlayer;

    /**
     * Set by the constructor, release, pause and onPrepared; onCompletion reads it so that a pause
     * stops any restart.
     */
    public int state = 0;

    /**
     * The last URL accepted by playUrl; onCompletion replays it.
     */
    private String url;

    private AssetFileDescriptor fileDescriptor;

    /**
     * One monitor shared by both lazy getters for their double-checked creation.
     */
    private static final byte[] lock = new byte[0];

    private Timer timer;

    /**
     * 线程类，播放音乐
     */
    private HandlerThread handlerThread;

    /**
     * Runs the MSG_ codes on handlerThread's looper, and is created the first time it is needed.
     */
    private Handler playHandler;

    private Handler mainHandler;

    /**
     * 标记是否循环播放
     */
    private boolean looping = true;

    /**
     * rawResId and context are saved by playRawLooping so that onCompletion can reopen the same
     * resource.
     */
    private int rawResId;

    private Context context;

    public interface CompletionCallback {
        void onFinish();
    }

    /**
     * When set, it is called first on every completion of either player, before any restart.
     */
    private CompletionCallback completionCallback;


    /**
     * Message codes dispatched by playHandler on the handler thread.
     */
    private static final int MSG_PLAY = 101;
    private static final int MSG_DETACH_ALL = 102;
    private static final int MSG_RELEASE = 103;
    private static final int MSG_PREPARE_FOR_FILE = 105;

    /**
     * Both getters pass true, so the players exist at once and the handler thread only starts on
     * the first playUrl.
     */
    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MusicPlayer(true);
                }
            }
        }
        return instance;
    }

    /**
     * 0-已释放状态
     * 1-播放器初始状态，准备未播放状态
     * 3-正在播放状态
     * 5-播放 pause 状态
     */

    public MusicPlayer(boolean useMediaPlayers) {
        // With true, both players are built and wired on the calling thread; with false, only the
        // thread and the handler are made, and the players come later from ensurePlayers. state
        // becomes 1 even if building a player threw, because the inner catch absorbs the
        // exception.
        try {
            mainHandler = new Handler(Looper.getMainLooper());
            if (useMediaPlayers) {
                try {
                    primaryPlayer = new MediaPlayer();
                    primaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    primaryPlayer.setOnBufferingUpdateListener(this);
                    primaryPlayer.setOnPreparedListener(this);
                    primaryPlayer.setOnCompletionListener(this);
                    secondaryPlayer = new MediaPlayer();
                    secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    secondaryPlayer.setOnBufferingUpdateListener(this);
                    secondaryPlayer.setOnPreparedListener(this);
                    secondaryPlayer.setOnCompletionListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ensureHandlerThread();
                initPlayHandler();
            }
            state = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MusicPlayer getBgInstance() {
        if (bgInstance == null) {
            synchronized (lock) {
                if (bgInstance == null) {
                    bgInstance = new MusicPlayer(true);
                }
            }
        }
        return bgInstance;
    }

    /**
     * handlerThread must already be started, since its looper is read here; each caller runs
     * ensureHandlerThread first.
     */
    private void initPlayHandler() {
        if (playHandler == null) {
            playHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_PLAY:
                            playCurrentUrl();
                            break;
                        case MSG_DETACH_ALL:
                            detachListeners();
                            break;
                        case MSG_RELEASE:
                            release();
                            break;
                        case MSG_PREPARE_FOR_FILE:
                            prepareAndPlayFile();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }


    private void prepareAndPlayFile() {
        ensurePlayers();
        playFileOnPlayers();
    }


    /**
     * Stops, frees and drops both players and clears mainHandler. state becomes 0 only if a player
     * existed. Only playUrl recreates the players later, through ensurePlayers; the descriptor
     * methods do not.
     */
    public void release() {
        if (primaryPlayer != null) {
            try {
                primaryPlayer.stop();
                primaryPlayer.release();
                state = 0;
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                    fileDescriptor = null;
                }
            } catch (Exception e) {
            }

        }
        primaryPlayer = null;
        if (secondaryPlayer != null) {
            try {
                secondaryPlayer.stop();
                secondaryPlayer.release();
                state = 0;
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                    fileDescriptor = null;
                }
            } catch (Exception e) {
            }

        }
        secondaryPlayer = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes the prepared and completion listeners and stops both players, then drops them
     * without calling release(). The buffering listener stays in place.
     */
    private void detachListeners() {
        if (primaryPlayer != null) {
            primaryPlayer.setOnPreparedListener(null);
            primaryPlayer.setOnCompletionListener(null);
            try {
                primaryPlayer.stop();
            } catch (IllegalStateException ise) {
            }

        }
        primaryPlayer = null;


        if (secondaryPlayer != null) {
            secondaryPlayer.setOnPreparedListener(null);
            secondaryPlayer.setOnCompletionListener(null);
            try {
                secondaryPlayer.stop();
            } catch (IllegalStateException ise) {
            }

        }
        secondaryPlayer = null;

    }

    /**
     * Runs on the handler thread in response to MSG_PLAY.
     */
    private void playCurrentUrl() {
        ensurePlayers();
        loadUrl(url);
    }

    private void loadUrl(String url) {
        try {
            // stop and reset return the player to idle, which is the state setDataSource requires.
            // prepareAsync then leads to onPrepared, which starts playback.
            primaryPlayer.stop();
            primaryPlayer.reset();
            primaryPlayer.setDataSource(url);
            primaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Both players are prepared from the same descriptor. When none is set, the first return
     * leaves the method, so neither player is touched.
     */
    private void playFileOnPlayers() {
        try {
            AppLog.d("mediaPlayer MusicPlayer", "playFileMusic:" + (fileDescriptor == null));
            if (fileDescriptor == null) {
                return;
            }
            primaryPlayer.stop();
            primaryPlayer.reset();
            primaryPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppLog.d("mediaPlayer MusicPlayer", "playFileMusic:" + (fileDescriptor == null));
            if (fileDescriptor == null) {
                return;
            }
            secondaryPlayer.stop();
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Players recreated here get the three listeners but no stream type, unlike the ones the
     * constructor builds.
     */
    private void ensurePlayers() {
        if (primaryPlayer == null) {
            primaryPlayer = new MediaPlayer();
            primaryPlayer.setOnBufferingUpdateListener(this);
            primaryPlayer.setOnPreparedListener(this);
            primaryPlayer.setOnCompletionListener(this);
        }
        if (secondaryPlayer == null) {
            secondaryPlayer = new MediaPlayer();
            secondaryPlayer.setOnBufferingUpdateListener(this);
            secondaryPlayer.setOnPreparedListener(this);
            secondaryPlayer.setOnCompletionListener(this);
        }
    }

    private void ensureHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("playHandlerThread");
            handlerThread.start();
        }
    }

    /**
     * Sets looping to true, so when the URL completes it is replayed. An empty URL or no network
     * returns without storing it, and the previous url stays.
     */
    public void playUrl(String strUrl) {
        try {
            AppLog.d("mediaPlayer MusicPlayer", "playUrl");
            looping = true;
            if (TextUtils.isEmpty(strUrl) || !NetworkUtils.isConnected(BaseApplication.getContext())) {
                return;
            }
            url = strUrl;
            // The zero delay only moves playback onto the handler thread, started here when this
            // instance was built with its players.
            ensureHandlerThread();
            initPlayHandler();
            playHandler.sendEmptyMessageDelayed(MSG_PLAY, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs on the caller's thread and uses primaryPlayer directly; reset() is valid from any
     * state, so no stop() comes first. If the player is null the exception is caught and nothing
     * plays.
     */
    public void playDescriptor(AssetFileDescriptor descriptor, boolean isLooper) {
        try {
            AppLog.d("mediaPlayer MusicPlayer", "playUrl file isLooper " + isLooper);
            if (descriptor == null) {
                return;
            }
            looping = isLooper;
            primaryPlayer.reset();
            primaryPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSecondaryDescriptor(AssetFileDescriptor descriptor, boolean isLooper) {
        try {
            AppLog.d("mediaPlayer MusicPlayer", "playUrl file isLooper " + isLooper);
            if (descriptor == null) {
                return;
            }
            // looping is shared by both players, so this setting also decides whether the URL is
            // replayed.
            looping = isLooper;
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only secondaryPlayer. state 5 makes onCompletion skip every restart until onPrepared
     * sets state back to 3.
     */
    public void pause() {
        AppLog.d("mediaPlayer MusicPlayer", "playUrl pause");
        try {
            if (secondaryPlayer == null) {
                return;
            }
            state = 5;
            secondaryPlayer.pause();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("mediaPlayer MusicPlayer", "onPrepared " + mp.isPlaying());
        try {
            if (mp.isPlaying()) {
                return;
            }
            mp.start();
            state = 3;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Both restart checks test whether a player exists, not which player finished, so one
        // completion can restart the URL and the raw loop together. Example: after
        // playRawLooping(ctx, R) with no URL yet, when the loop ends playUrl(null) returns at its
        // empty check and R is reopened. A later playRawResource sets looping to false, so the
        // loop is not restarted.
        Log.d("mediaPlayer MusicPlayer", "onCompletion:" + state + "isLooper=" + looping);
        if (completionCallback != null) {
            completionCallback.onFinish();
        }
        try {
            if (state == 5 || state == 6) {
                return;
            }
            if (primaryPlayer != null && looping) {
                playUrl(url);
            }
            if (secondaryPlayer != null && looping) {
                playRawLooping(context, rawResId);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("mediaPlayer MusicPlayer", percent + " buffer");
    }

    /**
     * 播放 raw 里面资源
     */
    public void playRawResource(Context mContext, int resId) {
        try {
            // Plays once on primaryPlayer; because looping becomes false for the whole instance,
            // the raw loop also stops being restarted.
            AssetFileDescriptor fileDescriptor = mContext.getResources().openRawResourceFd(resId);
            try {
                playDescriptor(fileDescriptor, false);
                fileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 循环播放
     *
     * @param resId    循环播放 raw 里面资源
     */
    public void playRawLooping(Context mContext, int resId) {
        // Saved before the resource is opened, so onCompletion can reopen it even if opening fails
        // now.
        this.context = mContext;
        this.rawResId = resId;
        try {
            AssetFileDescriptor fileDescriptor = mContext.getResources().openRawResourceFd(resId);
            try {
                playSecondaryDescriptor(fileDescriptor, true);
                fileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
