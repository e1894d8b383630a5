/*
 * Release channels, each holding a fixed integer code; UNKNOWN carries -1 and is left out of
 * PUBLIC_CHANNELS.
 */
package app.release;

public enum ReleaseChannel {
    STABLE(0),
    BETA(1),
    ALPHA(2),
    UNKNOWN(-1);

    private static final ReleaseChannel[] PUBLIC_CHANNELS = new ReleaseChannel[] {
            STABLE, BETA, ALPHA
    };
    private final int code;

    ReleaseChannel(final int code) {
        this.code = code;
    }
}
