/*
 * Wraps one launcher registered in a constructor; the constructor chosen decides single or
 * multiple pick. launchPicker stores the listener in resultCallback and then launches. The
 * ResultDispatcher built with this holder delivers the picker's result. Every launch asks for
 * images only.
 */
package app.support;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.ads.ResultDispatcher;

/**
 * The system photo picker of a screen. Built with the screen only, it picks one picture and hands
 * it to a picker.PickedUrisListener; built with a count, it picks up to that many and hands the list
 * to an app.ads.ListResultCallback. Must be built while the screen is created (before it starts).
 */
public final class MediaServiceDependencies {
    /** Launches the picker with a PickVisualMediaRequest. */
    public final ActivityResultLauncher<PickVisualMediaRequest> launcher;

    /** Told the result; set before each launch. */
    public Object resultCallback;

    public MediaServiceDependencies(ComponentActivity activity) {
        this.launcher = activity.registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(), new ResultDispatcher(this, 0)::onActivityResult);
    }

    public MediaServiceDependencies(ComponentActivity activity, int maxItems) {
        // The multiple-pick contract rejects a limit below 2, so the limit is raised: maxItems 1
        // becomes 2, while 5 stays 5.
        this.launcher = activity.registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(Math.max(2, maxItems)),
                new ResultDispatcher(this, 1)::onActivityResult);
    }

    /** Opens the picker for images; listener receives what was picked. */
    public void launchPicker(ComponentActivity activity, Object listener) {
        // Stored before the launch because the result arrives later and must reach this listener;
        // a later launch replaces it.
        this.resultCallback = listener;
        this.launcher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }
}
