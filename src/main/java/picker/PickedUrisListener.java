/*
 * Callback for the photo picker's result, handed every picked URI in one list.
 */
package picker;

import android.net.Uri;

import java.util.List;

/** Receives the pictures picked with the system photo picker (one or more content URIs). */
public interface PickedUrisListener {
    void onPicked(List<Uri> uris);
}
