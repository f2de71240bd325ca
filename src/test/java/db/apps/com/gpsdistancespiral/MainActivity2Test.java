/*
 * Checks that MainActivity2, once set up, shows a bitmap in its image view whose row y = 100 reads
 * red, then blue, then red, and is transparent further right.
 */
package db.apps.com.gpsdistancespiral;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivity2Test {

    @Test
    public void drawsRedBlueRedSegmentsAtY100() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        ImageView imageView = activity.findViewById(R.id.imageView);
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        assertEquals(Color.RED, bitmap.getPixel(100, 100));
        // x = 175 lies between the two red samples at 100 and 250, and x = 400 lies past the last
        // segment.
        assertEquals(Color.BLUE, bitmap.getPixel(175, 100));
        assertEquals(Color.RED, bitmap.getPixel(250, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(400, 100));
    }
}
