/**
 * Receives the action code and data of an activated MenuItem.
 */
public interface TradeListener {
    void onResult(int action, Object data);
}
