/*
 * Holds a shared c_2 key named internal-stub-type, created once when the class loads. The static
 * initializer first reads the GRPC_CLIENT_CALL_REJECT_RUNNABLE environment variable.
 */
package app.stub;

import java.util.logging.Logger;

import x4.c_2;

public abstract class StubDefaults {
    public static final c_2 internalStubType;

    static {
        Logger.getLogger(StubDefaults.class.getName());
        String v = System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE");
        // When the variable is unset or empty, the boolean parse is skipped.
        if (!com.google.common.base.Strings.isNullOrEmpty(v)) {
            Boolean.parseBoolean(System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"));
        }
        // Created last in the initializer, after the environment read.
        internalStubType = new c_2("internal-stub-type", 0);
    }
}
