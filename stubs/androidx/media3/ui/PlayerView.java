// Stand-in for androidx.media3 (media3-ui; served only from Google's Maven repository, not Maven Central):
// the view a player draws into, here an empty frame that keeps its player and controller settings.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private boolean controllerAutoShow = true;
    private int controllerShowTimeoutMs = 5000;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setControllerAutoShow(boolean autoShow) {
        controllerAutoShow = autoShow;
    }

    public boolean getControllerAutoShow() {
        return controllerAutoShow;
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        controllerShowTimeoutMs = timeoutMs;
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }
}
