package app.wifi.setup;

import java.util.Comparator;

public class DeviceNameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2){
        FoundDevice d1 = (FoundDevice)o1;
        FoundDevice d2 = (FoundDevice)o2;
        return d1.name.compareTo(d2.name);
    }
}
