/*
 * Common base of the SDK screens: subclasses ask for a full-screen window before onCreate runs,
 * look up layouts, views, strings, drawables, colours and styles by resource name through
 * ResourceHelper, and end the screen with onSessionInvalid when a request reports the session
 * gone.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bridetra.platform.single.support.ResourceHelper;

/**
 * Base of the SDK's screens: resource lookups by name, the full-screen window and the end of an
 * invalid session.
 */
public class DKBaseActivity extends Activity {

    /**
     * False unless a subclass sets it, in which case the window keeps its normal title and
     * decorations.
     */
    private boolean fullScreen;

    // Read in onCreate, so subclasses call it before super.onCreate.
    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (fullScreen) {
            // Window features must be requested before any content is set, which is why this runs
            // ahead of super.onCreate and the subclass's setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    // Request error 1004: the session is no longer valid, so the screen says so and closes.
    protected void onSessionInvalid() {
        // The toast is built on this activity and shown before finish, and a toast stays on screen
        // after its activity closes.
        Toast.makeText(this, getStringRes("dk_session_invalid"), Toast.LENGTH_SHORT).show();
        finish();
    }

    protected int getLayoutId(String name) {
        return ResourceHelper.getLayoutId(this, name);
    }

    // A view id.
    protected int getId(String name) {
        return ResourceHelper.getViewId(this, name);
    }

    protected int getDrawableId(String name) {
        return ResourceHelper.getDrawableId(this, name);
    }

    // A string resource id.
    protected int getStringRes(String name) {
        return ResourceHelper.getStringId(this, name);
    }

    // The text of a string resource.
    protected String getResString(String name) {
        return ResourceHelper.getString(this, name);
    }

    // A colour value, not a resource id.
    protected int getColorValue(String name) {
        return ResourceHelper.getColor(this, name);
    }

    protected int getStyleId(String name) {
        return ResourceHelper.getStyleId(this, name);
    }
}
