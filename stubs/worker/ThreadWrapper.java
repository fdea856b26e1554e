// Stand-in for the Thread subclass of Glide's GlideExecutor.DefaultPriorityThreadFactory (private in Glide 4.16): runs its task at background priority, a little more favourable.
package worker;

import android.os.Process;

public class ThreadWrapper extends Thread {
    public ThreadWrapper(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        super.run();
    }
}
