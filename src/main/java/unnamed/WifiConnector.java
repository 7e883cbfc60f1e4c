/*
 * Joins a Wi-Fi network from an SSID, a password and a capabilities string by choosing open, WEP
 * or WPA settings, replacing any saved network with the same SSID, adding the new configuration
 * and enabling it. connect must run first because it assigns the static WifiManager that
 * buildConfiguration and findConfiguredNetwork use.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.qihoo360.safescanner.SafeQRContext;

public final class WifiConnector {
    /**
     * wifi manager
     */
    private static WifiManager wifiManager;

    /**
     * 打开wifi配置页面
     */
    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * type 1 builds an open network, type 2 WEP and type 3 WPA-PSK; any other value leaves the key
     * management bits empty.
     */
    private static WifiConfiguration buildConfiguration(String ssid, String password, int type) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();

        // WifiConfiguration stores a text SSID wrapped in double quotes, so "Home" becomes
        // "\"Home\"".
        configuration.SSID = "\"" + ssid + "\"";

        // An existing entry for the same SSID is removed so the added configuration does not
        // duplicate it.
        WifiConfiguration existingConfig = findConfiguredNetwork(ssid);
        if (existingConfig != null) {
            wifiManager.removeNetwork(existingConfig.networkId);
        }

        // Open network: no key management and an empty first WEP key.
        if (type == 1) {
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        }

        if (type == 2) {
            configuration.hiddenSSID = true;
            // The quotes mark the password as an ASCII key rather than hex digits.
            configuration.wepKeys[0] = "\"" + password + "\"";
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        }

        if (type == 3) {
            // A quoted pre-shared key is read as a passphrase; both TKIP and CCMP are allowed for
            // group and pairwise ciphers.
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.status = WifiConfiguration.Status.ENABLED;
        }
        return configuration;
    }

    private static WifiConfiguration findConfiguredNetwork(String ssid) {
        // The list is null while Wi-Fi is off.
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : networks) {
            // Saved SSIDs are compared in their quoted form, matching the format used by
            // buildConfiguration.
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    public static void connect(String ssid, String password, String capabilities) {
        // This must be assigned before buildConfiguration runs, because that method and
        // findConfiguredNetwork read it.
        wifiManager = (WifiManager) SafeQRContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int securityType;
        // capabilities must not be null; lowercasing with Locale.ROOT keeps the matching
        // independent of the device language.
        capabilities = capabilities.toLowerCase(Locale.ROOT);
        if (capabilities.contains("wep")) {
            securityType = 2;
        } else {
            // WEP is checked first, then any WPA variant; for example "[WPA2-PSK-CCMP][ESS]"
            // contains "wpa" and yields type 3, while "[ESS]" yields open type 1.
            securityType = capabilities.contains("wpa") ? 3 : 1;
        }
        WifiConfiguration configuration = buildConfiguration(ssid, password, securityType);
        // addNetwork returns -1 when the network cannot be added, and that id is passed to
        // enableNetwork unchanged.
        int networkId = wifiManager.addNetwork(configuration);
        Logger2.logDebug("WifiProcessor", networkId, configuration);
        // The added network is joined, not only saved.
        wifiManager.enableNetwork(networkId, true);
    }
}
