package nc.core.systemutil.utils;

import java.io.IOException;
import java.util.List;

/**
 * Helpers for starting operating system processes.
 */
public class ProcessUtils {

    private ProcessUtils() {
    }

    /** Returns a process builder for the command. */
    public static ProcessBuilder newProcessBuilder(List<String> command) {
        return new ProcessBuilder(command);
    }

    /** Starts the process described by the builder. */
    public static Process startProcess(ProcessBuilder processBuilder) throws IOException {
        // Throws IOException when the command cannot be started, e.g. when the program is not
        // found.
        return processBuilder.start();
    }
}
