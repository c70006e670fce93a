package app.provider;

import G0.j_2;

public interface DefaultConfigProvider extends j_2 {
    /**
     * Implementations get Config.DEFAULT unless they override this method.
     */
    default Config getDefaultValue() {
        return Config.DEFAULT;
    }
}
