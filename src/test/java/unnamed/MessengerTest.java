/*
 * Checks a messenger working inside one process. A server stores its served object's binder in a
 * shared ChannelRegistry, and a client builds a proxy for an interface from the same registry.
 * Calls then travel through that binder, including a callback interface passed as an argument.
 * Once the server is released, the proxy returns default values. The file also checks ReMessenger
 * finding a served object by name, and M2Provider reading a device id from a fake service binder,
 * with null when no binder is set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Client;
import com.qihoo.messenger.MessengerBuilder;
import com.qihoo.messenger.Server;
import com.qihoo.messenger.annotation.Keep;
import com.qihoo.messenger.replugin.ReMessenger;
import com.qihoo360.mobilesafe.svcmanager.QihooServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessengerTest {

    @Keep
    public interface Listener {
        void onValue(int value);
    }

    @Keep
    public interface Calculator {
        int add(int a, int b);

        String greet(String name);

        void count(int to, Listener listener);
    }

    public static class Adder implements Calculator {
        public int add(int a, int b) {
            return a + b;
        }

        public String greet(String name) {
            return "hi " + name;
        }

        public void count(int to, Listener listener) {
            for (int i = 1; i <= to; i++) listener.onValue(i);
        }
    }

    public static class Collector implements Listener {
        final List<Integer> values = new ArrayList<>();

        public void onValue(int value) {
            values.add(value);
        }
    }

    /**
     * An in-memory registry holding one binder; set always succeeds and overwrites, so a server
     * and a client built on the same Slot meet through it.
     */
    static class Slot implements ChannelRegistry {
        IBinder binder;

        public boolean set(IBinder binder) {
            this.binder = binder;
            return true;
        }

        public IBinder get() {
            return binder;
        }
    }

    @Test
    public void aServedObjectIsCalledThroughItsInterfaceUntilReleased() {
        Slot slot = new Slot();
        // The server is built first, so the Slot holds its binder when the client is created.
        Server server = MessengerBuilder.create().registry(slot).asServer().serve(new Adder());
        Calculator calculator = MessengerBuilder.create().registry(slot).asClient().of(Calculator.class);

        assertEquals(5, calculator.add(2, 3));
        assertEquals("hi scan", calculator.greet("scan"));
        Collector collector = new Collector();
        // The Collector crosses as a callback, and its values arrive as 1, 2, 3 before count
        // returns.
        calculator.count(3, collector);
        assertEquals(List.of(1, 2, 3), collector.values);

        // After release, the proxy yields 0 for int and null for String instead of throwing.
        server.release();
        assertEquals(0, calculator.add(2, 3));
        assertNull(calculator.greet("scan"));
    }

    @Test
    public void reMessengerFindsAPluginsServerThroughTheHostsGlobalBinders() {
        // No registry is given here; the client finds the served Adder by the name scanner alone.
        new ReMessenger().asServer().serve(new Adder());
        Client client = new ReMessenger().asClient("scanner");
        assertEquals(9, client.of(Calculator.class).add(4, 5));
    }

    @Test
    public void theDeviceIdComesFromTheBylawServiceElseTheHostApi() {
        // With the service manager's static binder cleared, getM2 returns null.
        QihooServiceManager.service = null;
        assertNull(M2Provider.getM2(RuntimeEnvironment.getApplication()));

        QihooServiceManager.service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Answers only transaction code 2 and enforces that interface token, so the
                // assertion below holds only if getM2 sends both; the reply is a no-exception
                // marker followed by the id string.
                if (code != 2) return false;
                data.enforceInterface("com.qihoo360.bylaw.IBylawSdk");
                reply.writeNoException();
                reply.writeString("m2-device");
                return true;
            }
        };
        assertEquals("m2-device", M2Provider.getM2(RuntimeEnvironment.getApplication()));
        // BylawSdkPlugin.getM2 must then also yield a value beginning with m2.
        assertTrue(BylawSdkPlugin.getM2().startsWith("m2"));
    }
}
