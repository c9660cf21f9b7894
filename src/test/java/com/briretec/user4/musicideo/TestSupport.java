package com.briretec.user4.musicideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the server stand-in on a free port, media made with ffmpeg, waiting. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts stubs/server on a free loopback port and points ApiEndpoints at it. */
    static Process startServer(File mediaDir) throws Exception {
        Process server = new ProcessBuilder("java", "stubs/server/MusicideoServer.java", "0", mediaDir.getPath())
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String port = line.substring(line.lastIndexOf(' ') + 1);
        System.setProperty("musicideo.api", "http://127.0.0.1:" + port + "/");
        return server;
    }

    /** Runs the machine's ffmpeg, e.g. to make a clip: args after "ffmpeg -y". */
    static void ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0)
            throw new AssertionError("ffmpeg failed: " + cmd);
    }

    /** A 2 s 160x120 test picture with a sine sound track. */
    static File clip(File dir, String name) throws Exception {
        File out = new File(dir, name);
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", out.getPath());
        return out;
    }

    /** A sine mp3 of the given seconds. */
    static File song(File dir, String name, int seconds) throws Exception {
        File out = new File(dir, name);
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds, out.getPath());
        return out;
    }

    /** Runs a command (e.g. ffprobe) and returns its output. */
    static String output(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = in.readLine()) != null; )
            out.append(line).append('\n');
        p.waitFor();
        return out.toString();
    }

    /** The file's duration in seconds, by ffprobe. */
    static double duration(String path) throws Exception {
        return Double.parseDouble(output("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", path).trim());
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
