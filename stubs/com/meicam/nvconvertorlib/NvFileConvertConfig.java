/* Stand-in for the Meishe file convertor (com.meicam.nvconvertorlib), which no registry serves.
   convertStart is the end of the range and convertEnd its start, in seconds. */
package com.meicam.nvconvertorlib;

public class NvFileConvertConfig {
    public int videoResolution;
    public float convertStart;
    public float convertEnd;
    public int gopsize;
}
