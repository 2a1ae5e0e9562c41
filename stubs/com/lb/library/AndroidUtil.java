// Stand-in for the outside library com.lb.library, which no registry serves: only the member this
// project calls, ending the screen.
package com.lb.library;

import android.app.Activity;

public class AndroidUtil {

    public static void end(Activity activity) {
        activity.finish();
    }
}
