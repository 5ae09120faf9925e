/*
 * Accumulates load, pause and play durations and records a start and an end timestamp.
 * getTotalTime combines them, and reset zeroes all five fields so the timer can be reused.
 */
package app.timing;

public final class PlaybackTimer {
    private long startTime;
    private long endTime;
    private long pauseTime;
    private long loadTime;
    private long playTime;

    public final void addPlayTime(long playTime) {
        this.playTime += playTime;
    }

    public final void addLoadTime(long loadTime) {
        this.loadTime += loadTime;
    }

    public final void addPauseTime(long pauseTime) {
        this.pauseTime += pauseTime;
    }

    public final void setStartTime(long time) {
        startTime = time;
    }

    public final void setEndTime(long time) {
        endTime = time;
    }

    public final long getLoadTime() {
        return loadTime;
    }

    public final long getPauseTime() {
        return pauseTime;
    }

    // The later of the two timestamps plus all accumulated durations.
    public final long getTotalTime() {
        // For example, start 100, end 250, load 10, pause 5 and play 40 give 250 + 10 + 5 + 40 =
        // 305.
        return Math.max(startTime, endTime) + loadTime + pauseTime + playTime;
    }

    public final long getPlayTime() {
        return playTime;
    }

    public final void reset() {
        startTime = 0L;
        endTime = 0;
        loadTime = 0L;
        pauseTime = 0L;
        playTime = 0L;
    }
}
