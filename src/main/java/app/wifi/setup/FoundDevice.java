/*
 * Holds a discovered device's name, MAC address and a checked flag that starts false; equality
 * compares names only.
 */
package app.wifi.setup;

public class FoundDevice {
    public String name;
    public boolean checked;

    public String macAddress;

    public FoundDevice(String name) {
        this.name = name;
        this.checked = false;
    }

    @Override
    public boolean equals(Object obj){
        return obj instanceof FoundDevice && ((FoundDevice)obj).name.equals(name);
    }
}
