// Stand-in for the newbie-guide overlay library: builds and shows an activity's guide, once per label unless alwaysShow.
package app.town.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GuideBuilder {

    private final Activity activity;
    private GuideStepBuilder page;
    private String label;
    private boolean alwaysShow;

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideBuilder addGuidePage(GuideStepBuilder page) {
        this.page = page;
        return this;
    }

    public GuideController show() {
        GuideController controller = new GuideController(activity, page);
        SharedPreferences shown = activity.getSharedPreferences("guide_labels", Context.MODE_PRIVATE);
        if (alwaysShow || !shown.getBoolean(label, false)) {
            shown.edit().putBoolean(label, true).apply();
            controller.show();
        }
        return controller;
    }
}
