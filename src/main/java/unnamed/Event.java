package unnamed;

/**
 * An update passed down a widget tree (NodeGroup.dispatchUpdate); it carries nothing yet.
 */
public final class Event {
}
