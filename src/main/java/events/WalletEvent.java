/*
 * An empty marker type; only its class carries meaning to receivers.
 */
package events;

public class WalletEvent {
}
