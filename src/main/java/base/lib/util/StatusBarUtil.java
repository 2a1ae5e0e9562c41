package base.lib.util;

import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    /** Gives the view the height of the system status bar. */
    public static void applyStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }
}
