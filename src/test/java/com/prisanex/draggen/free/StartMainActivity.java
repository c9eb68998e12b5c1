/*
 * Starts the app the way the launcher would, by resolving the launcher activity from the manifest
 * instead of naming a class. It then prints every visible text, draws the decor view into a PNG
 * and prints the ranking server's full ranking fetched through ATaskAskInternet. The only
 * assertion is that btnSettings exists, so an absent server shows as "no answer" and does not fail
 * the test.
 */
package com.prisanex.draggen.free;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.prisanex.draggen.core.android.ATaskAskInternet;
import com.prisanex.draggen.core.android.Internet;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app's launcher activity as Android does, prints the texts on screen and
 * writes a picture of it to target/screen.png, then asks the ranking server (draggen.url) for the
 * ranking. Run it with: mvn test -Dtest=StartMainActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainActivity {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own activities. get(0) takes the first match
        // and throws if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Setting the class name makes the intent explicit, so the activity receives the same
        // intent the launcher would deliver.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle() + " (" + info.activityInfo.name + ")");
        printTexts(root);
        // setup() must already have laid out the decor view, since a zero width or height makes
        // createBitmap throw. NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there or
        // the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/screen.png");
        String ranking = new ATaskAskInternet().execute(Internet.REQ_GET_FULL_CLASSEMENT).get(30, TimeUnit.SECONDS);
        System.out.println("== ranking server " + Internet.REQ_GET_FULL_CLASSEMENT + ": "
                + (ranking == null ? "no answer" : "\n" + ranking));
        assertNotNull(activity.findViewById(R.id.btnSettings));
    }

    /**
     * Walks the tree depth first and prints only TextViews that are shown, so button labels appear
     * too, because Button extends TextView.
     */
    private static void printTexts(View view_p) {
        if (view_p instanceof TextView && view_p.isShown())
            System.out.println("[" + ((TextView) view_p).getText() + "]");
        if (view_p instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view_p).getChildCount(); i++)
                printTexts(((ViewGroup) view_p).getChildAt(i));
    }
}
