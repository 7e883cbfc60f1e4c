// Stand-in for the host browser's app configuration, which the plug-in reads for the host's
// distribution channel; this host is installed from no channel, so the channel is empty.
package unnamed;

public final class AppConfigHolder {

    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    public final Config config = new Config();

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public static final class Config {
        public String getChannel() {
            return "";
        }
    }
}
