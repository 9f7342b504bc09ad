package datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ActivityDataStoreTest {

    static class Recorder implements DataReceiver {
        final List<Object> received = new ArrayList<>();

        @Override
        public void onDataReceived(Class tClass, Object data) {
            received.add(data);
        }
    }

    @Test
    public void handsDataToTheReceiverOfThatClassOnly() {
        ActivityDataStore store = ActivityDataStore.getInstance();
        Recorder list = new Recorder();
        Recorder other = new Recorder();
        store.register(String.class, list);
        store.register(Integer.class, other);

        store.putData(String.class, "reflesh");
        assertEquals(List.of("reflesh"), list.received);
        assertTrue(other.received.isEmpty());

        store.unregister(String.class, list);
        store.putData(String.class, "again");
        assertEquals(1, list.received.size());
        store.unregister(Integer.class, other);
    }
}
