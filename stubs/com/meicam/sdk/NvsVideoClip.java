/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: a video clip keeps its
   effects and pan and scan; only its audio is rendered. */
package com.meicam.sdk;

public class NvsVideoClip extends NvsClip {
    private NvsPanAndScan panAndScan = new NvsPanAndScan(0, 0);

    NvsVideoClip(String filePath, NvsAVFileInfo info) {
        super(filePath, info);
    }

    public NvsVideoFx appendBuiltinFx(String name) {
        NvsVideoFx fx = new NvsVideoFx(name);
        fxList.add(fx);
        return fx;
    }

    public NvsVideoFx getFxByIndex(int index) {
        return index < 0 || index >= fxList.size() ? null : (NvsVideoFx) fxList.get(index);
    }

    public void setPanAndScan(float pan, float scan) {
        panAndScan = new NvsPanAndScan(pan, scan);
    }

    public NvsPanAndScan getPanAndScan() {
        return panAndScan;
    }
}
