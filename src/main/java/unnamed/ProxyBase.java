package unnamed;

/** A proxy holding the target it stands for. */
abstract class ProxyBase {
    final ProxyTarget target;

    ProxyBase(ProxyTarget target) {
        this.target = target;
    }
}
