// Stand-in for Minecraft's MinecraftClient (class_310).
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The local player; the game types it as its subclass class_746. */
    public class_742 field_1724;
    public class_638 field_1687;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Queues the task for the client thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, as the client thread does on its next tick. */
    public void runTasks() {
        // Here only this call runs queued tasks.
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
