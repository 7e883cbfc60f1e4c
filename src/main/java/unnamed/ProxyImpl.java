/*
 * Concrete subclass that only passes its target on to ProxyBase.
 */
package unnamed;

final class ProxyImpl extends ProxyBase {

	public ProxyImpl(ProxyTarget target) {
		super(target);
	}
}
