// Stand-in for the newbie-guide overlay library: lays guide pages over the activity's content and takes them away.
package app.town.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

public class GuideController {

    private final Activity activity;
    private final List<GuideStepBuilder> pages;
    private FrameLayout overlay;
    private int index;

    GuideController(Activity activity, List<GuideStepBuilder> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    void showPage(int index) {
        remove();
        if (index >= pages.size()) {
            return;
        }
        this.index = index;
        final GuideStepBuilder page = pages.get(index);
        final Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        overlay = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                int[] own = new int[2];
                getLocationOnScreen(own);
                int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawColor(0x99000000);
                for (View view : page.highLights.keySet()) {
                    Rect rect = screenRect(view);
                    rect.offset(-own[0], -own[1]);
                    canvas.drawRect(rect, clear);
                }
                canvas.restoreToCount(layer);
                super.dispatchDraw(canvas);
            }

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
        View view = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
        overlay.addView(view);
        for (int closeId : page.closeIds) {
            view.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(GuideController.this.index + 1);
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
