/*
 * Forwards a throwable to the Umeng analytics error report with its message prefixed "cet4:" and
 * its cause kept; a null context or error is ignored.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class ErrorReporter {

    public static void reportError(Context appContext, Throwable error) {
        if (appContext == null) {
            return;
        }
        if (error == null) {
            return;
        }
        MobclickAgent.reportError(appContext, new Throwable("cet4:" + error.getMessage(), error.getCause()));
    }
}
