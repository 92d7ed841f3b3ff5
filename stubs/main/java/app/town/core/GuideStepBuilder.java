// Stand-in for the newbie-guide overlay library: one guide page (layout, close ids, highlighted views).
package app.town.core;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class GuideStepBuilder {

    final Map<View, GuideTip> highLights = new LinkedHashMap<>();
    boolean everywhereCancelable = true;
    int layoutRes;
    int[] closeIds;
    GuideInflateListener inflateListener;

    public static GuideStepBuilder newInstance() {
        return new GuideStepBuilder();
    }

    public GuideStepBuilder addHighLight(View view, GuideTip tip) {
        highLights.put(view, tip);
        return this;
    }

    public GuideStepBuilder setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuideStepBuilder setLayoutRes(int layoutRes, int... closeIds) {
        this.layoutRes = layoutRes;
        this.closeIds = closeIds;
        return this;
    }

    public GuideStepBuilder setOnLayoutInflatedListener(GuideInflateListener listener) {
        inflateListener = listener;
        return this;
    }
}
