// Stand-in for the rewarded-video ad manager: with no ad network, a video is reported shown, started, watched and closed.
package app.town.core;

import android.os.Handler;
import android.os.Looper;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public static String getSlotId() {
        return "reward_video";
    }

    public void init() {
    }

    public void preload() {
    }

    public void showVideo(final AdListener listener, final String slotId, String extra) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShow(slotId);
                listener.onStart(slotId);
                listener.onResult(slotId, true);
                listener.onClose(slotId);
            }
        });
    }

    public interface AdListener {
        void onShow(String slotId);

        void onStart(String slotId);

        void onResult(String slotId, boolean isSuccess);

        void onClose(String slotId);
    }
}
