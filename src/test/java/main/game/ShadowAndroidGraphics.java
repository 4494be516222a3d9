/*
 * Shadows libGDX's AndroidGraphics so that the Android backend can be set up on the JVM under
 * Robolectric. checkGL20 answers from gl20Available and counts its calls. onSurfaceCreated skips
 * the real method's opening steps and goes straight to the real object's setupGL with the GL10 it
 * is given.
 */
package main.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Needs @Config(instrumentedPackages = "com.badlogic.gdx.backends.android"). */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Static and volatile, so a test can change the answer from any thread; a value set here holds
     * for later tests until it is set back.
     */
    public static volatile boolean gl20Available = true;
    /**
     * Counts calls to checkGL20; nothing here resets it.
     */
    public static volatile int checkGL20Calls;

    /**
     * The AndroidGraphics instance this shadow stands for, injected by Robolectric. It is typed
     * Object because the class is named only by string.
     */
    @RealObject Object realGraphics;

    /** The real one calls EGLContext.getEGL() -> native EGLImpl (UnsatisfiedLinkError on the JVM). */
    @Implementation
    protected boolean checkGL20() {
        checkGL20Calls++;
        return gl20Available;
    }

    /** The real one starts with EGLContext.getEGL().eglGetCurrentContext() and logConfig (EGL again). */
    @Implementation
    protected void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl,
                                    javax.microedition.khronos.egl.EGLConfig config) {
        // Called by reflection, because only an Object reference is at hand. GL10 is given as the
        // declared parameter type so that setupGL is found, and the config argument is not passed
        // on.
        ReflectionHelpers.callInstanceMethod(realGraphics, "setupGL",
            ClassParameter.from(javax.microedition.khronos.opengles.GL10.class, gl));
    }
}
