/* Stand-in for the Meishe file convertor (com.meicam.nvconvertorlib), which no registry serves: it
   cuts the configured range of a file with Debian's ffmpeg on its own thread. */
package com.meicam.nvconvertorlib;

import java.util.Locale;

public class NvFileConvertProcess {

    public interface NvFileConvertProcessNotify {
        void convertComplete(String outputPath);
    }

    public interface NvFileConvertProgressNotify {
        void convertProgress(int progress);
    }

    private final NvFileConvertProcessNotify notify;
    private NvFileConvertProgressNotify progressNotify;
    private ProcessBuilder builder;
    private String output;
    private volatile Process process;

    public NvFileConvertProcess(NvFileConvertProcessNotify notify) {
        this.notify = notify;
    }

    public void SetProgressNotify(NvFileConvertProgressNotify progressNotify) {
        this.progressNotify = progressNotify;
    }

    /** Returns -1 when the source is missing. */
    public int Open(String src, String dst, NvFileConvertConfig config) {
        if (!new java.io.File(src).isFile()) return -1;
        output = dst;
        builder = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-nostdin", "-v", "error", "-ss", String.format(Locale.US, "%.6f", config.convertEnd),
                "-to", String.format(Locale.US, "%.6f", config.convertStart), "-i", src, "-g", String.valueOf(config.gopsize), "-f", "mp4", dst)
                .redirectErrorStream(true);
        return 0;
    }

    public int Start() {
        try {
            final Process p = process = builder.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (p.getInputStream().read() != -1) ;
                        if (p.waitFor() == 0 && process == p) {
                            // Progress reaches the notify only here, once, as 100 just before
                            // completion, while the Meishe convertor reports it as the conversion
                            // runs.
                            if (progressNotify != null) progressNotify.convertProgress(100);
                            notify.convertComplete(output);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }).start();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public void cancle() {
        Process p = process;
        process = null;
        if (p != null) p.destroy();
    }

    public void Close() {
        builder = null;
    }
}
