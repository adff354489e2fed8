/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
