/*
 * Shows text as a short toast, for callers that hold a resolved string rather than a resource
 * name.
 */
package com.bridetra.platform.single.support;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
