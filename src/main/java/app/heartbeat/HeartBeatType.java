/*
 * Four heartbeat kinds, each with a fixed code from 0 to 3 that getCode returns.
 */
package app.heartbeat;

public enum HeartBeatType {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);
    
    private final int code;

    HeartBeatType(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
