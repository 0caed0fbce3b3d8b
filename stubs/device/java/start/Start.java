// The start: runs the game as a phone would under Robolectric and plays a player's script (see README).
// mvn -B -q test -Dtest=Start -Dscript=FILE [-Dfree_cash=N] [-Dfree_vipcash=N]
package start;

import android.content.Intent;

import com.jalbeza.app.clicker.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class);
        for (String extra : new String[]{"free_cash", "free_vipcash"}) {
            String value = System.getProperty(extra);
            if (value != null && !value.isEmpty()) intent.putExtra(extra, value);
        }
        Player player = new Player(intent, System.out);
        player.realTime = true;
        try (Reader script = new FileReader(System.getProperty("script"))) {
            player.play(script);
        }
        player.finish();
    }
}
