package com.brireza.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import app.core.Layouts;

/**
 * Only the layout differs from AudioPlayerView, and it is supplied through getLayout.
 */
public class AudioPlayerViewRight extends AudioPlayerView {
    public AudioPlayerViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return Layouts.audio_player_view_right;
    }
}
