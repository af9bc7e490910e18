/*
 * One callback through which the screen receives the seconds to display.
 */
package app.lcd.core.callback;

/**
 * The stopwatch screen as its service callbacks see it.
 */
public interface StopWatchView {

    void updateDisplay(int seconds);
}
