package com.meicam.sdk;

/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
public class NvsVideoFx extends NvsFx {
    NvsVideoFx(String name) {
        super(name);
    }
}
