/*
 * Holds the string fragments a caption storyboard is built from, and turns timed text into start
 * times. XML_HEADER opens the storyboard. Each caption is a CAPTION_TEMPLATE copy, optionally
 * followed by one of the style blocks and closed by CAPTION_END. XML_FOOTER then closes the whole
 * storyboard. Parsing reads the whole file first, then matches each trimmed line against one
 * pattern, so the returned list keeps the file's order.
 */
package com.example.jokecaptionlib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pieces of the caption storyboard XML NvBuildJokeDesc writes, and the parsing of timed lines
 * ("[mm:ss.xx]text", as in lyric files) into one-entry maps of start time (ms, Long) to text.
 */
class Constants {
    static final String SLIDE_EFFECT = "slide";
    static final String ZOOM_EFFECT = "zoom";

    static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<storyboard>\n";
    static final String XML_FOOTER = "</storyboard>\n";
    /**
     * NvBuildJokeDesc replaces placeholder, height="60", fontFamily="", color="1,1,1,1",
     * clipStart="0", posX="0" and clipDuration="3600000" in each copy.
     */
    static final String CAPTION_TEMPLATE = "\t<track clipStart=\"0\" clipDuration=\"3600000\">\n"
            + "\t\t<text value=\"placeholder\" height=\"60\" fontFamily=\"\" color=\"1,1,1,1\" posX=\"0\"/>\n";
    /**
     * Closes the track that CAPTION_TEMPLATE opens, so a caption's effect blocks go between the
     * two.
     */
    static final String CAPTION_END = "\t</track>\n";

    /**
     * The fragments nest effect, then param, then key lines, and each level is closed by its
     * matching END string.
     */
    static final String EFFECT_START = "\t\t<effect name=\"transform\">\n";
    static final String EFFECT_END = "\t\t</effect>\n";
    static final String OPACITY_KEYS_START = "\t\t\t<param name=\"opacity\">\n";
    static final String TRANS_X_KEYS_START = "\t\t\t<param name=\"transX\">\n";
    static final String TRANS_Y_KEYS_START = "\t\t\t<param name=\"transY\">\n";
    static final String ROTATION_KEYS_START = "\t\t\t<param name=\"rotationZ\">\n";
    static final String SCALE_X_KEYS_START = "\t\t\t<param name=\"scaleX\">\n";
    static final String SCALE_Y_KEYS_START = "\t\t\t<param name=\"scaleY\">\n";
    static final String KEYS_END = "\t\t\t</param>\n";

    /**
     * Default caption animations: fade in, grow in, slide in from the left.
     */
    static final String CAPTION_STYLE_1 = EFFECT_START + OPACITY_KEYS_START
            + "\t\t\t\t<key time=\"0\" value=\"0\"/>\n\t\t\t\t<key time=\"300\" value=\"1\"/>\n" + KEYS_END + EFFECT_END;
    /**
     * Keys scaleX and scaleY in the same way, from 0 to 1 by time 300, so width and height grow
     * together.
     */
    static final String CAPTION_STYLE_2 = EFFECT_START + SCALE_X_KEYS_START
            + "\t\t\t\t<key time=\"0\" value=\"0\"/>\n\t\t\t\t<key time=\"300\" value=\"1\"/>\n" + KEYS_END + SCALE_Y_KEYS_START
            + "\t\t\t\t<key time=\"0\" value=\"0\"/>\n\t\t\t\t<key time=\"300\" value=\"1\"/>\n" + KEYS_END + EFFECT_END;
    /**
     * Keys transX from -720 to 0 by time 300, so the caption ends at its normal x position.
     */
    static final String CAPTION_STYLE_3 = EFFECT_START + TRANS_X_KEYS_START
            + "\t\t\t\t<key time=\"0\" value=\"-720\"/>\n\t\t\t\t<key time=\"300\" value=\"0\"/>\n" + KEYS_END + EFFECT_END;

    /**
     * Group 1 is minutes, group 2 is seconds with an optional fraction, group 3 is the rest of the
     * line; for example, [01:02.50]Hi gives 1, 2.50 and Hi.
     */
    private static final Pattern TIMED_LINE = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\](.*)");

    /**
     * An unreadable file gives an empty list.
     */
    static List parseJokeFile(String path) {
        // All lines are gathered first; if an IOException happens part way through, the lines read
        // so far are still parsed.
        ArrayList<String> lines = new ArrayList<>();
        // try-with-resources closes the reader even when a read fails.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file could not be opened, lines is empty and so is the result.
        return parseJokeList(lines);
    }

    /**
     * Lines that are not timed are skipped.
     */
    static List parseJokeList(ArrayList list) {
        // Each timed line gets its own one-entry map, so two lines with the same time stay
        // separate entries.
        ArrayList<Map<Long, String>> result = new ArrayList<>();
        for (Object item : list) {
            // String.valueOf accepts any element type and turns null into the text null, which
            // does not match; trimming lets spaces around the line still match.
            Matcher m = TIMED_LINE.matcher(String.valueOf(item).trim());
            if (m.matches()) {
                Map<Long, String> map = new HashMap<>();
                // Milliseconds are minutes times 60000 plus seconds times 1000, rounded:
                // [01:02.50] gives 60000 + 2500 = 62500. Seconds are not capped at 59, so [00:75]
                // gives 75000. Minute digits too long for a long throw NumberFormatException.
                map.put(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000), m.group(3));
                result.add(map);
            }
        }
        return result;
    }
}
