/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
package com.meicam.sdk;

public class NvsPanAndScan {
    public float pan;
    public float scan;

    public NvsPanAndScan(float pan, float scan) {
        this.pan = pan;
        this.scan = scan;
    }
}
