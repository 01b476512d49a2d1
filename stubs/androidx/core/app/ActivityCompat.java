// Stand-in for the one androidx.core member this app uses. androidx.core is served only as an AAR,
// which this Maven build cannot put on its class path.
package androidx.core.app;

public class ActivityCompat {

    public interface RequestPermissionsRequestCodeValidator {
        void validateRequestPermissionsRequestCode(int requestCode);
    }
}
