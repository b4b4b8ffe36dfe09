/*
 * Fallback adapter that getAdapter caches when a name cannot be loaded; it keeps the base
 * initialisation but ignores every extension call.
 */
package com.norvofen.union.platform.ext;

import android.app.Activity;
import android.app.Application;

import com.norvofen.union.common.DefaultCallback;

public class NorvofenExtNull extends NorvofenAdapterExt {
    @Override
    public void initApp(Application application) {
        super.initApp(application);
    }

    @Override
    public void onCreate(final Activity activity, DefaultCallback callback) {
        super.onCreate(activity, callback);
    }

    /**
     * Never invokes the callback, so a caller waiting on it gets no reply.
     */
    @Override
    public void extension(String function_name, String param, final DefaultCallback callback) {
    }
}
