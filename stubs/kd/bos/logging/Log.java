/*
 * Stand-in for the host platform's logger: plain text through java.util.logging, "{}" filled in
 * order; a Throwable left after the filled values is logged with its stack trace.
 */
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void info(String message, Object... args) {
        log(Level.INFO, message, args);
    }

    public void warn(String message, Object... args) {
        log(Level.WARNING, message, args);
    }

    public void error(String message, Object... args) {
        log(Level.SEVERE, message, args);
    }

    public void error(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    private void log(Level level, String message, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int used = 0;
        for (int at = message.indexOf("{}"); at >= 0 && used < args.length; at = message.indexOf("{}", from)) {
            sb.append(message, from, at).append(args[used++]);
            from = at + 2;
        }
        sb.append(message.substring(from));
        Throwable thrown = used < args.length && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        logger.log(level, sb.toString(), thrown);
    }
}
