/*
 * The callback ActivityDataStore calls with the class key and its data.
 */
package datastore;

public interface DataReceiver {
    void onDataReceived(Class tClass, Object data);
}
