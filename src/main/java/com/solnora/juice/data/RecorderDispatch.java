package com.solnora.juice.data;

import kotlin.jvm.functions.Function0;

public final class RecorderDispatch implements Function0<Object> {
    public final int kind;
    public final Recorder recorder;

    public RecorderDispatch(Recorder recorder, int i) {
        this.kind = i;
        this.recorder = recorder;
    }

    /**
     * Kind 0 gives the design capacity, 1 the state of health and any other value the history
     * folder, all from the same recorder.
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
