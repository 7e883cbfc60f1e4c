package unnamed;

/** What a proxy stands for. */
public interface ProxyTarget {
}
