// Stand-in for the newbie-guide overlay library: told when a guide page's layout is laid over the activity.
package app.town.core;

import android.view.View;

public interface GuideInflateListener {

    void onLayoutInflated(View view, GuideController controller);
}
