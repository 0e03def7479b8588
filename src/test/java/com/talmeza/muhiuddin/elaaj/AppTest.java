/*
 * Base for the screen tests. start runs an activity through its whole lifecycle and then drains
 * the main looper. nextStarted reads what the app launched, and doctor with addDoctors seed the
 * DrList node. AsyncTask work is made to run inline before each test, and clearProcessState resets
 * leftover state after it.
 */
package com.talmeza.muhiuddin.elaaj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with Globals as the manifest's Application. The app keeps its
 * database and remote config version in statics, which outlive one test: they are cleared after
 * each, so every test starts from an empty database as a new install does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void runBackgroundWorkInline() {
        // The background half of each AsyncTask then runs at once on the calling thread; what it
        // posts back to the main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void clearProcessState() throws Exception {
        // Set by FirebaseJobsTest.publishVersion; if it were left in place, a later test's config
        // fetch would read that version.
        System.clearProperty("update_message_version");
        setStatic(Globals.class, "database", null);
        setStatic(Globals.class, "configVersion", 0);
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(FirebaseRemoteConfig.class, "instance", null);
    }

    /**
     * A renamed field makes getDeclaredField throw NoSuchFieldException, which fails the test this
     * cleanup follows.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Globals app() {
        return (Globals) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks due on the main looper, such as listener callbacks; call it after any write
     * or click whose effect is posted rather than immediate.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    static Intent nextStarted() {
        // Pops the oldest launched intent not yet read, or gives null once none is left; tests use
        // the null to show a click started nothing.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** A doctor whose other fields are filled alike. */
    static ClinicInfo doctor(String name, String sp, String area) {
        // The padded address lets tests see where trimming happens: "12 Mall Road, Model Town" on
        // the detail screen but "12 Mall Road , Model Town" on the map screen.
        return new ClinicInfo("12 Mall Road ", area, "City Clinic", "Sun", "Male", 29.395, 71.683,
                name, "ڈاکٹر " + name, "0621234567, 0300111222", "Mon=9-5,Tue=10-2", sp, "ماہر",
                " 5pm-9pm ", "Allopathic", "Doctor");
    }

    /** Writes doctors under DrList, as the database's owner fills it. */
    static void addDoctors(ClinicInfo... doctors) {
        for (ClinicInfo doctor : doctors) {
            // push() gives every write a fresh key, so adding the same doctor twice makes two
            // children.
            Globals.getDatabase().getReference("DrList").push().setValue(doctor);
        }
    }
}
