// Stand-in server: prints each log line to the terminal as "[LEVEL logger] message" and keeps it for tests.
package standin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class StandInLogHandler extends Handler {
    private final List<String> lines;

    private StandInLogHandler(List<String> lines) {
        this.lines = lines;
    }

    /** Makes this the root logger's only handler, keeping lines in the given list. */
    static void install(List<String> lines) {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new StandInLogHandler(lines));
    }

    @Override
    public void publish(LogRecord record) {
        String message = record.getMessage();
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(trace));
            message += System.lineSeparator() + trace.toString().trim();
        }
        lines.add(message);
        System.out.println("[" + record.getLevel() + " " + record.getLoggerName() + "] " + message);
    }

    @Override
    public void flush() {
        System.out.flush();
    }

    @Override
    public void close() {
    }
}
