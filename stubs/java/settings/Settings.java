// Stand-in for a library's settings read from a settings file: how long they stay cached.
package settings;

public final class Settings {
    public static final long DEFAULT_CACHE_DURATION = 3600;

    public final long cacheDurationSeconds;

    public Settings(long cacheDurationSeconds) {
        this.cacheDurationSeconds = cacheDurationSeconds;
    }
}
