package com.rendanor.www.bsaAssociatorApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command's run (see AppLauncher): the manifest's launcher activity with the backend
 * stand-in, its hand-off to the main window, and each of the main window's four tabs as its bottom
 * button opens it. Prints the texts of each screen; a subclass with native graphics also saves PNGs.
 */
public class AppStart extends AppTestBase {

    protected boolean savePngs() {
        return false;
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().visible().get();
        show(splash, "1-start");
        Intent next = next(splash);
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        int[] buttons = { R.id.home_home_blow, R.id.home_work_message, R.id.home_work_blow, R.id.home_person_blow };
        String[] names = { "2-home", "3-bookshelf", "4-community", "5-me" };
        for (int i = 0; i < buttons.length; i++) {
            tap(main, buttons[i]);
            idle(2000);
            show(main, names[i]);
        }
    }

    private void show(Activity activity, String name) throws IOException {
        settle(activity);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + String.join(" | ", texts(activity)).replace("\n", " "));
        if (savePngs()) {
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
        }
    }
}
