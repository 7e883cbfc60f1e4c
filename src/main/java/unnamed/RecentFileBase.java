package unnamed;

/** The base of the recent-file records shown on the home page. */
public class RecentFileBase {
}
