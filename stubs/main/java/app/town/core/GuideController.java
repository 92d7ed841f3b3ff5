// Stand-in for the newbie-guide overlay library: lays a guide page over the activity's content and takes it away.
package app.town.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class GuideController {

    private final Activity activity;
    private final GuideStepBuilder page;
    private FrameLayout overlay;

    GuideController(Activity activity, GuideStepBuilder page) {
        this.activity = activity;
        this.page = page;
    }

    void show() {
        overlay = new FrameLayout(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (Map.Entry<View, GuideTip> highLight : page.highLights.entrySet()) {
                        if (screenRect(highLight.getKey()).contains((int) event.getRawX(), (int) event.getRawY())) {
                            highLight.getValue().onClickListener.onClick(highLight.getKey());
                            return true;
                        }
                    }
                    if (page.everywhereCancelable) {
                        remove();
                    }
                }
                return true;
            }
        };
        overlay.setBackgroundColor(0x66000000);
        View view = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
        overlay.addView(view);
        for (int closeId : page.closeIds) {
            view.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        page.inflateListener.onLayoutInflated(view, this);
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private static Rect screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
