/*
 * Wraps the previous uncaught-exception handler and decides for each crash whether to pass it on.
 * Only Exception instances, not Errors, thrown on threads whose name starts with "Fatal" are
 * inspected. Their stack frames are scanned, and the crash is dropped with a printed message when
 * a frame's class name matches.
 */
package com.elrivo.equaliser;

/**
 * Filters application crashes occurring in Equalizer.
 */
class CrashFilterHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Must be non-null, since every crash that is not dropped is handed to it.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    final MainActivity_Equalizer activity;

    CrashFilterHandler(MainActivity_Equalizer activity, Thread.UncaughtExceptionHandler defaultHandler) {
        this.activity = activity;
        this.defaultHandler = defaultHandler;
    }

    /**
     * Filters application crashes occurring in Equalizer.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if ((ex instanceof Exception) && thread.getName().startsWith("Fatal")) {
            final StackTraceElement[] stack = ex.getStackTrace();
            for (final StackTraceElement trace : stack) {
                final String className = trace.getClassName();
                // One matching frame swallows the crash. "elrivo.equaliser" matches every class in
                // this package.
                if (className.contains("FinalizerDaemon") ||
                        className.contains("Visualizer") ||
                        className.contains("elrivo.equaliser")) {
                    System.out.println("exception caught");
                    return;
                }
            }
        }
        // Also reached when no frame matches or the stack trace is empty.
        defaultHandler.uncaughtException(thread, ex);
    }
}
