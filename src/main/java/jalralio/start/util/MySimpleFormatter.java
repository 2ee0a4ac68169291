package jalralio.start.util;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Puts the running version, read when each record is formatted, before every log record.
 */
public class MySimpleFormatter extends SimpleFormatter {

    public static String version = "";

    @Override
    public String format(LogRecord record) {
        return version + " " + super.format(record);
    }
}
