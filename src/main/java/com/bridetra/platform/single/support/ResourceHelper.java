/*
 * Resolves SDK resources by name through the host app's Resources, under the app's own package.
 * Every typed getter is a one-line call into getIdentifier that passes its resource type, so all
 * lookups share the same rule for missing names.
 */
package com.bridetra.platform.single.support;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK needs no R class of its own.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    private static int getIdentifier(Context ctx, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so a misspelt
        // name gives id 0 rather than an exception.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getLayoutId(Context ctx, String name) {
        return getIdentifier(ctx, name, "layout");
    }

    public static int getViewId(Context ctx, String name) {
        return getIdentifier(ctx, name, "id");
    }

    public static int getDrawableId(Context ctx, String name) {
        return getIdentifier(ctx, name, "drawable");
    }

    public static int getStringId(Context ctx, String name) {
        return getIdentifier(ctx, name, "string");
    }

    public static String getString(Context ctx, String name) {
        // With id 0 from a missing name, Context.getString throws Resources.NotFoundException.
        return ctx.getString(getStringId(ctx, name));
    }

    public static int getColorId(Context ctx, String name) {
        return getIdentifier(ctx, name, "color");
    }

    // the colour value, not its id
    @SuppressWarnings("deprecation")
    public static int getColor(Context ctx, String name) {
        // The one-argument getColor is deprecated, hence the annotation; a missing name throws
        // NotFoundException, as with strings.
        return ctx.getResources().getColor(getColorId(ctx, name));
    }

    public static int getStyleId(Context ctx, String name) {
        return getIdentifier(ctx, name, "style");
    }
}
