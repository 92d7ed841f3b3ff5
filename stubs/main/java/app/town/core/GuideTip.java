// Stand-in for the newbie-guide overlay library: what a tap on a highlighted view does.
package app.town.core;

import android.view.View;

public class GuideTip {

    View.OnClickListener onClickListener;

    public static class GuideTipBuilder {

        private final GuideTip tip = new GuideTip();

        public GuideTipBuilder setOnClickListener(View.OnClickListener listener) {
            tip.onClickListener = listener;
            return this;
        }

        public GuideTip build() {
            return tip;
        }
    }
}
