package com.solnora.juice.data;

import Y4.a_2;

public final class RecorderDispatch implements a_2 {
    public final int kind;
    public final Recorder recorder;

    public RecorderDispatch(Recorder recorder, int i) {
        this.kind = i;
        this.recorder = recorder;
    }

    /**
     * Kind 0 creates the dao, 1 the reader and any other value the prefs, all from the same
     * recorder.
     */
    @Override
    public final Object invoke() {
        Recorder recorder = this.recorder;
        switch (this.kind) {
            case 0:
                return Recorder.createDao(recorder);
            case 1:
                return Recorder.createReader(recorder);
            default:
                return Recorder.createPrefs(recorder);
        }
    }
}
