/*
 * Walks the app screen by screen, starting from the package's launch intent. Each activity is
 * built and set up, and its visible texts are printed. The run then waits until the screen either
 * starts another activity or fills its reView list. A started intent becomes the next screen to
 * build; a screen that only fills its list gets its rows printed and ends the walk.
 */
package da.law.dsa;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher activity and prints what
 * each screen it reaches shows.
 */
@RunWith(SandboxRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Support.start();
        Intent intent = Support.app().getPackageManager().getLaunchIntentForPackage(Support.app().getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== " + type.getSimpleName());
            Support.texts(screen.getWindow().getDecorView()).forEach(text -> System.out.println("   " + text));
            RecyclerView list = screen.findViewById(R.id.reView);
            // A one-slot array lets the polling lambda hand back the intent it took, since a
            // captured local must stay effectively final. The intent is kept because
            // getNextStartedActivity removes it from the shadow's queue.
            Intent[] next = new Intent[1];
            Support.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                    || list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            if (next[0] == null) {
                list.measure(0, 0);
                // The tall frame lets the list bind rows far below a normal screen before their
                // texts are printed.
                list.layout(0, 0, 1080, 20000);
                System.out.println("== " + type.getSimpleName() + ", its rows");
                Support.texts(list).forEach(text -> System.out.println("   " + text));
            }
            intent = next[0];
        }
    }
}
