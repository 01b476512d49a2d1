// Stand-in: the activity base class that the app's activities extend. No served package has this
// name; it is a plain android.app.Activity.
package a.b.c;

import android.app.Activity;

public class e extends Activity {
}
