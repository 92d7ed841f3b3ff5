// Stand-in for the Tongdun fraud-check SDK helper: logs the account action.
package app.town.core;

import android.content.Context;
import android.util.Log;

public class TongdunHelper {

    public static void handleAccountAction(Context context, String tongdunInfo) {
        Log.d("TongdunHelper", "handleAccountAction " + tongdunInfo);
    }
}
