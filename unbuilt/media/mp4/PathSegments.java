/*
 * Holds a list of segments with a current index and a depth, plus two shared splitter constants
 * built for ':' and '*'.
 */
package media.mp4;

import camera.CameraProperties;

import java.util.ArrayList;

public final class PathSegments {
    public static final CameraProperties colonSplitter = CameraProperties.of(':');
    public static final CameraProperties starSplitter = CameraProperties.of('*');
    public int depth;
    public int index;
    public final ArrayList segments;

    public PathSegments() {
        this.segments = new ArrayList();
        // The index starts at 0 and depth keeps its default 0, so a new instance points at the
        // first segment.
        this.index = 0;
    }
}
