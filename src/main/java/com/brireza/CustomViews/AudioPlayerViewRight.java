/*
 * Supplies its own layout resource through getLayout and leaves every other behavior to
 * AudioPlayerView.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.brireza.R;

public class AudioPlayerViewRight extends AudioPlayerView {
    public AudioPlayerViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.audio_player_view_right;
    }
}
