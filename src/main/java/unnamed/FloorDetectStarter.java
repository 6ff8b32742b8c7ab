/*
 * Starts floor detection at most once: while the receiver has no task, it creates a Timer and
 * schedules a FloorDetectTask with a two-second delay, repeating every mTimerDelay milliseconds.
 */
package unnamed;

import com.prirarix.indoorsdk.algorithm.WifiBroadcastReceiver;

import java.util.Timer;

public class FloorDetectStarter implements Runnable {

    final WifiBroadcastReceiver receiver;

    public FloorDetectStarter(WifiBroadcastReceiver wifiBroadcastReceiver) {
        this.receiver = wifiBroadcastReceiver;
    }

    @Override
    public void run() {
        if (receiver.fidtTask == null) {
            receiver.fidtTimer = new Timer();
            receiver.fidtTask = new FloorDetectTask(this);
            receiver.fidtTimer.schedule(receiver.fidtTask, 2 * 1000, receiver.mTimerDelay);
        }
    }
}
