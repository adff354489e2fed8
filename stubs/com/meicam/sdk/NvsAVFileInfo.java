/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: a file's duration and
   streams, read with Debian's ffprobe. */
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Scanner;

public class NvsAVFileInfo {
    private long duration;
    private NvsSize videoSize;
    private int rotation;
    boolean hasAudio;

    /** Returns null when ffprobe cannot read the file. */
    static NvsAVFileInfo probe(String path) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", path).start();
            String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            if (p.waitFor() != 0) return null;
            JSONObject json = new JSONObject(out);
            NvsAVFileInfo info = new NvsAVFileInfo();
            info.duration = (long) (json.getJSONObject("format").optDouble("duration", 0) * 1000000);
            JSONArray streams = json.optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                if ("audio".equals(s.optString("codec_type"))) {
                    info.hasAudio = true;
                } else if ("video".equals(s.optString("codec_type")) && info.videoSize == null) {
                    info.videoSize = new NvsSize(s.optInt("width"), s.optInt("height"));
                    JSONArray side = s.optJSONArray("side_data_list");
                    int degrees = s.has("tags") ? s.getJSONObject("tags").optInt("rotate") : 0;
                    if (side != null && side.length() > 0) degrees = -side.getJSONObject(0).optInt("rotation");
                    // quarter turns clockwise: 0..3
                    info.rotation = ((degrees % 360 + 360) % 360) / 90;
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The index is ignored: this stub answers for the first video stream ffprobe listed, or null
     * when there is none, while the Meishe engine returns the stream with that index.
     */
    public NvsSize getVideoStreamDimension(int index) {
        return videoSize;
    }

    public int getVideoStreamRotation(int index) {
        return rotation;
    }
}
