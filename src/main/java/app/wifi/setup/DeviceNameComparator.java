/*
 * Orders FoundDevice entries by name with String.compareTo, which is case-sensitive; both names
 * must be non-null.
 */
package app.wifi.setup;

import java.util.Comparator;

public class DeviceNameComparator implements Comparator<FoundDevice> {
    @Override
    public int compare(FoundDevice d1, FoundDevice d2){
        return d1.name.compareTo(d2.name);
    }
}
