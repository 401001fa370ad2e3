package zenvenor;

import java.util.LinkedHashMap;

/**
 * getSectionVariables.java
 *
 * The values of one section of an input file, in the order they were written. Each non-blank
 * line holds values separated by spc2, then spc10 and a comment. A line with nothing before its
 * spc10 gives one empty value, so an empty field keeps its place.
 */
public class getSectionVariables extends LinkedHashMap<Integer, String> {

    public getSectionVariables(String spc2, String spc10, String text) {
        for (String line : text.split("\r\n|\r|\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int index = line.indexOf(spc10);
            String values = (index > -1) ? line.substring(0, index).trim() : line.trim();
            for (String value : values.split(spc2)) {
                put(size(), value.trim());
            }
        }
    }
}
