// Stand-in for the PremiumHelper SDK's startup timing tracker (ZipoApps), not available: records the start time only.
package com.zipoapps.premiumhelper.performance;

public final class StartupPerformanceTracker {
    private static final StartupPerformanceTracker INSTANCE = new StartupPerformanceTracker();
    public long startupStarted;

    public static StartupPerformanceTracker getInstance() {
        return INSTANCE;
    }

    public void onStartupStarted() {
        startupStarted = System.currentTimeMillis();
    }
}
