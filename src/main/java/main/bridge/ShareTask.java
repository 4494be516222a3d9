/*
 * Runnable that DeviceInfo.shareImage starts on its own thread. It wraps the image file at the
 * given path in a SEND intent typed as PNG and opens the system chooser. The chooser title is
 * picked from AppSettings.language.
 */
package main.bridge;

import game.core.AppSettings;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import main.game.MainActivity;

final class ShareTask implements Runnable {
    private final String imagePath;
    final DeviceInfo deviceInfo;

    ShareTask(DeviceInfo deviceInfo, String imagePath) {
        this.deviceInfo = deviceInfo;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("android.intent.action.SEND");
        // The file URI is passed as the stream extra, so the receiving app reads the image from
        // that path.
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(imagePath)));
        intent.setType("image/png");

        if(AppSettings.language == "zh") {
            MainActivity.instance.startActivity(Intent.createChooser(intent, "分享到"));
        } else {
            MainActivity.instance.startActivity(Intent.createChooser(intent, "Share to"));
        }
    }
}
