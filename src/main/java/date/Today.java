/*
 * Formats the current wall-clock time as a 24-hour HH:mm:ss string, for example 14:05:09.
 */
package date;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Today {

    public static String getNowTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
