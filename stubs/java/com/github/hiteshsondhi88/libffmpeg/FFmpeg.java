// Stand-in for FFmpegAndroid's FFmpeg (its binary runs only on a device): runs the machine's
// `ffmpeg` program instead, with the callbacks on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private boolean running;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null)
            instance = new FFmpeg();
        return instance;
    }

    /** onSuccess when `ffmpeg -version` runs here, else onFailure. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean ok;
        try {
            ok = start(Arrays.asList("ffmpeg", "-version")).waitFor() == 0;
        } catch (Exception e) {
            ok = false;
        }
        final boolean loaded = ok;
        new Handler(Looper.getMainLooper()).post(() -> {
            handler.onStart();
            if (loaded)
                handler.onSuccess();
            else
                handler.onFailure();
            handler.onFinish();
        });
    }

    /** Runs `ffmpeg -nostdin cmd...` on a thread of its own; one command at a time. */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running)
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            running = true;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean ok = false;
            try {
                List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
                args.addAll(Arrays.asList(cmd));
                Process process = start(args);
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String progress = line;
                    output.append(line).append('\n');
                    main.post(() -> handler.onProgress(progress));
                }
                ok = process.waitFor() == 0;
            } catch (Exception e) {
                output.append(e);
            }
            synchronized (FFmpeg.this) {
                running = false;
            }
            final boolean success = ok;
            final String result = output.toString();
            main.post(() -> {
                if (success)
                    handler.onSuccess(result);
                else
                    handler.onFailure(result);
                handler.onFinish();
            });
        }).start();
    }

    // Output and errors on one stream; stdin empty so ffmpeg never waits on a prompt.
    private static Process start(List<String> args) throws java.io.IOException {
        return new ProcessBuilder(args).redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
    }
}
