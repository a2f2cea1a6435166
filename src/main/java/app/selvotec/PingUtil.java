package app.selvotec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the system's ping and hands back what it printed.
 */
public class PingUtil {

    /** Pings dst count times, waiting timeout seconds for each reply; empty when ping cannot run. */
    public static String ping(String dst, int count, int timeout) {
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-W", String.valueOf(timeout), dst)
                    .redirectErrorStream(true)
                    .start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            process.waitFor();
            return out.toString();
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }
}
