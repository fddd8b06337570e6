package device;

/**
 * Stand-in (not the product's code) for the UHF module's native layer: the module on the
 * terminal's UART. It answers for the tags in InFront.
 */
public final class UhfModule {
    private static boolean opened = false;

    private UhfModule() {
    }

    /** @return 0 when the module answered on the port, -1 when none is attached */
    public static synchronized int open(String port) {
        opened = InFront.uhfModuleAttached;
        return opened ? 0 : -1;
    }

    public static synchronized void close() {
        opened = false;
    }

    /** One inventory round: the first tag that answers, as {EPC, TID, USER}; null when none does. */
    public static synchronized String[] inventorySingle() {
        if (!opened) return null;
        for (InFront.Tag tag : InFront.tags) {
            return new String[]{tag.epc, tag.tid, tag.user};
        }
        return null;
    }
}
