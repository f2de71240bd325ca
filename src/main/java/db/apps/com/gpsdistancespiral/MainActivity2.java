package db.apps.com.gpsdistancespiral;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Draws three touching horizontal segments at y=100 onto an in-memory bitmap, red, then blue, then
 * red, and shows it in the ImageView.
 */
public class MainActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Create a Bitmap with specified width and height
        Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        // ARGB_8888 uses 4 bytes per pixel, so this bitmap holds 500 × 500 × 4 = 1,000,000 bytes.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setStrokeWidth(5); // Set line width
        paint.setAntiAlias(true); // Enable anti-aliasing for smoother lines

        // Draw red line from (50, 100) to (150, 100)
        paint.setColor(Color.rgb(255, 0, 0)); // Red color
        canvas.drawLine(50, 100, 150, 100, paint);

        // Draw blue line from (150, 100) to (200, 100)
        paint.setColor(Color.rgb(0, 0, 255)); // Blue color
        // The segments share endpoints at x=150 and x=200, so together they form one 250 px line
        // from x=50 to x=300.
        canvas.drawLine(150, 100, 200, 100, paint);

        // Draw red line from (200, 100) to (300, 100)
        paint.setColor(Color.rgb(255, 0, 0)); // Red color
        canvas.drawLine(200, 100, 300, 100, paint);

        // Set the drawn bitmap to an ImageView
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageBitmap(bitmap);
    }
}
