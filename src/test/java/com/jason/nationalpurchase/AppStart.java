package com.jason.nationalpurchase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;



import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the server stand-in, points the app at it, launches the
 * launcher activity, waits for the home tab's goods, prints the texts on the screen and writes a
 * screenshot to target/app-start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTestCase {
    @Test
    public void start() throws Exception {
        Activity main = launch();
        RecyclerView goods = main.findViewById(R.id.recyclerView);
        waitFor("the home tab's goods", () -> rows(goods) > 1);
        View screen = main.getWindow().getDecorView();
        System.out.println("== screen texts");
        for (String t : texts(screen)) System.out.println(t);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/app-start.png");
    }
}
