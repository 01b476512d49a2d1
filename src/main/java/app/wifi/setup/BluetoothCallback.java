/*
 * Receives progress notices, errors and the go-ahead to search from the Bluetooth permission and
 * state checks.
 */
package app.wifi.setup;

public interface BluetoothCallback {
    void showMessage(String msg);
    void showError(String msg);
    void openSearch();
}
