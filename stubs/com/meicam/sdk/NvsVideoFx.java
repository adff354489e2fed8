/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
package com.meicam.sdk;

public class NvsVideoFx extends NvsFx {
    NvsVideoFx(String name) {
        super(name);
    }
}
