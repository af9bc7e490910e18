// Stand-in for the crash reporter's start (not served): starts with the app and its kits, and
// writes the stack trace of an uncaught crash to crash.log in the app's files before the crash goes
// on as before.
package c.a.a.a;

import android.content.Context;

import b.f.a.a_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class f_2 {
    public static volatile File logFile;
    public static a_2[] kits;
    private static boolean handlerSet;

    public static synchronized void a(Context context, a_2... startKits) {
        logFile = new File(context.getFilesDir(), "crash.log");
        kits = startKits;
        if (handlerSet) {
            return;
        }
        handlerSet = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
                e.printStackTrace(out);
            } catch (IOException ignored) {
                // the crash goes on unreported
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
