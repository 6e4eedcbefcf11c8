// Plays Unity's part for the plug-in, with Robolectric as the Android host: starts the plug-in, calls
// its methods by name as Unity's scripts do, one line of the calls file (-Dcalls=FILE) each, and
// prints what reached Unity and each toast. "Answer91 code [uin nickname]" is the person's answer at
// the open 91 log-in screen. Each activity that the plug-in starts is built as Android would.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.milelix.sangopoker.sc_91.SangoPoker_PlugIn_SCActivity;
import com.nd.commplatform.NdCommplatform;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlugInExample {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private int heard;
	private int toasts;

	@Test
	public void run() throws Exception {
		ActivityController<SangoPoker_PlugIn_SCActivity> plugIn = Robolectric.buildActivity(SangoPoker_PlugIn_SCActivity.class);
		plugIn.create().start().resume();
		screens.add(plugIn);
		settle();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			if (words[0].equals("Answer91")) {
				NdCommplatform.getInstance().ndAnswerLogin(Integer.parseInt(words[1]),
						words.length > 2 ? words[2] : null, words.length > 3 ? words[3] : null);
			} else {
				call(plugIn.get(), words);
			}
			settle();
		}
	}

	private static void call(Object target, String[] words) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(words[0]) && types.length == words.length - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					String word = words[i + 1];
					args[i] = types[i] == int.class ? (Object) Integer.valueOf(word)
							: types[i] == boolean.class ? (Object) Boolean.valueOf(word) : word;
				}
				method.invoke(target, args);
				return;
			}
		}
		System.out.println("  no method " + words[0] + " with " + (words.length - 1) + " arguments");
	}

	// Runs the main looper, builds each started activity, ends the finished ones and prints what is new.
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("  started " + intent.getComponent().getClassName() + " " + intent.getExtras());
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screens.add(Robolectric.buildActivity(screen, intent).setup());
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
			if (screen.get().isFinishing()) {
				System.out.println("  finished " + screen.get().getClass().getName());
				screen.pause().stop().destroy();
				screens.remove(screen);
			}
		}
		List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag(UnityPlayer.TAG);
		for (; heard < unity.size(); heard++) {
			System.out.println("  Unity <- " + unity.get(heard).msg);
		}
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
		}
	}
}
